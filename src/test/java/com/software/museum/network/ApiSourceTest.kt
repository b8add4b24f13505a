/*
 * Tests two parts of the network layer on their own. The first is the OkHttp client from
 * ApiSource.builder, checked by sending plain requests to a MockWebServer and reading the headers
 * it received. The second is the await extension on a Retrofit Call. ApiSource's token and user
 * agent are global, so tearDown resets both after each test.
 */
package com.software.museum.network

import com.software.museum.entity.QryAdSwitchResult
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class ApiSourceTest {
    private val server = MockWebServer()

    @After
    fun tearDown() {
        ApiSource.sTOKEN = ""
        ApiSource.sUSER_AGENT = ""
        server.shutdown()
    }

    /**
     * Sends one GET carrying its own User-Agent through the client, closes the response to release
     * the connection, and returns what the server recorded.
     */
    private fun send() = server.enqueue(MockResponse()).let {
        ApiSource.builder.build().newCall(Request.Builder().url(server.url("/")).header("User-Agent", "own").build()).execute().close()
        server.takeRequest()
    }

    @Test
    fun tokenInterceptorSignsOnlyWithToken() {
        // With no token set, the client adds no Authorization header and keeps the caller's
        // User-Agent.
        val plain = send()
        assertNull(plain.getHeader("Authorization"))
        assertEquals("own", plain.getHeader("User-Agent"))
        ApiSource.sTOKEN = "abc"
        // The surrounding spaces are trimmed off, and the configured agent replaces the caller's
        // own.
        ApiSource.sUSER_AGENT = " museum/1 "
        val signed = send()
        assertEquals("Bearer abc", signed.getHeader("Authorization"))
        assertEquals("museum/1", signed.getHeader("User-Agent"))
    }

    interface Api {
        @GET("status")
        fun status(): Call<QryAdSwitchResult>
    }

    @Test
    fun awaitGivesBodyAndThrowsOnNon2xx() {
        server.enqueue(MockResponse().setBody("""{"status":200,"data":1}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val call = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
            .build().create(Api::class.java).status()
        assertEquals(1, runBlocking { call.await() }.data)
        // A Call runs only once, so clone() is needed for the second request, which gets the 500
        // and must throw.
        assertThrows(Throwable::class.java) { runBlocking { call.clone().await() } }
    }
}
