/*
 * Turns a Retrofit Call into a suspend function. The coroutine waits until the enqueued callback
 * resumes it with the body, or with an exception on an HTTP error or a transport failure.
 * Cancelling the coroutine cancels the call.
 */
package com.software.museum.network

import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

suspend fun <T : Any> Call<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            it?.printStackTrace()
            cancel()
        }
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    continuation.resume(response.body()!!)
                } else {
                    // A non-2xx code, such as 404, resumes with a Throwable whose message is the
                    // response's toString.
                    continuation.resumeWithException(Throwable(response.toString()))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) = continuation.resumeWithException(t)

        })
    }
}
