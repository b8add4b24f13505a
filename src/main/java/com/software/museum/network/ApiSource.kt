/*
 * Keeps process-wide network settings in a companion object: a logging interceptor that logs
 * nothing, the base URL, the token and User-Agent strings, and an OkHttpClient builder. The token
 * interceptor reads sTOKEN and sUSER_AGENT on every request, so values set later still apply. The
 * service instance must be assigned before use.
 */
package com.software.museum.network

import android.text.TextUtils
import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ApiSource {

    companion object {
        val httpLoggingInterceptor: LoggingInterceptor = LoggingInterceptor.Builder()
            .setLevel(Level.NONE)
            .build()
        var baseUrl: String = ""
        var sTOKEN: String = ""
        var sUSER_AGENT: String = ""
        /**
         * With an empty token the request goes out unchanged; otherwise it gets a Bearer
         * Authorization header and its User-Agent is replaced by the trimmed sUSER_AGENT.
         */
        var mTokenInterceptor: Interceptor = object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val request: Request = chain.request()
                if (TextUtils.isEmpty(sTOKEN)) {
                    return chain.proceed(request)
                } else {
                    val newRequest: Request = request.newBuilder()
                        .header("Authorization", "Bearer $sTOKEN")
                        .removeHeader("User-Agent")
                        .addHeader("User-Agent", sUSER_AGENT.trim())
                        .build()
                    return chain.proceed(newRequest)
                }

            }
        }
        /**
         * Application interceptors run in the order added, so the logger sees each request before
         * the token headers are set.
         */
        val builder = OkHttpClient.Builder()
            .addInterceptor(httpLoggingInterceptor)
            .addInterceptor(mTokenInterceptor)

        /**
         * Reading this before assignment throws UninitializedPropertyAccessException.
         */
        lateinit var callAdapterInstance: CallAdapterApiService
    }
}
