/*
 * Plain JUnit tests, without Robolectric, of the synchronous helpers on the RequestManager
 * singleton against a MockWebServer. They cover GET parameters appended to the URL, a form POST
 * with a user agent, JSON parsed into the class passed in, and null in place of a result for
 * non-2xx answers such as 500 and 404.
 */
package com.software.museum.util

import com.software.museum.entity.FeedBackResult
import com.software.museum.entity.QryAdSwitchResult
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RequestManagerTest {
    private val server = MockWebServer()
    private val manager = RequestManager.getInstance()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun getCarriesParametersAndParsesJson() {
        server.enqueue(MockResponse().setBody("""{"status":200,"data":7}"""))
        // The map's entries become query parameters, and the body is parsed into the class passed
        // as the third argument.
        val result = manager.requestGetBySyn(server.url("/q").toString(), hashMapOf("a" to "1", "b" to "2"), QryAdSwitchResult::class.java)
        assertEquals(7, result.data)
        val url = server.takeRequest().requestUrl!!
        assertEquals("1", url.queryParameter("a"))
        assertEquals("2", url.queryParameter("b"))
    }

    @Test
    fun getKeepsQueryOfUrlAndEncodesValues() {
        server.enqueue(MockResponse().setBody("""{"status":200,"data":1}"""))
        // The parameter is added to a URL that already has a query. The space, &, = and # in the
        // value must be encoded, so that a reads back whole, no extra parameter appears and
        // nothing is cut off as a fragment.
        manager.requestGetBySyn(server.url("/q?x=1").toString(), hashMapOf("a" to "b c&d=e#f"), QryAdSwitchResult::class.java)
        val url = server.takeRequest().requestUrl!!
        assertEquals("1", url.queryParameter("x"))
        assertEquals("b c&d=e#f", url.queryParameter("a"))
    }

    @Test
    fun formPostCarriesFieldsAndUserAgent() {
        server.enqueue(MockResponse().setBody("""{"status":200,"msg":"ok"}"""))
        // The last argument is sent as the User-Agent header.
        val result = manager.requestPostBySynWithForm(server.url("/f").toString(), hashMapOf("k" to "v"), FeedBackResult::class.java, "museum/1")
        assertEquals("ok", result.msg)
        val request = server.takeRequest()
        assertEquals("k=v", request.body.readUtf8())
        assertEquals("museum/1", request.getHeader("User-Agent"))
    }

    @Test
    fun non2xxGivesNull() {
        // Both error bodies are valid JSON of the expected shape, so the null results show that
        // the status code decides, not parsing.
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"status":500,"data":1}"""))
        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"status":404,"msg":"no"}"""))
        assertNull(manager.requestGetBySyn(server.url("/q").toString(), hashMapOf("a" to "1"), QryAdSwitchResult::class.java))
        assertNull(manager.requestPostBySynWithForm(server.url("/f").toString(), hashMapOf("k" to "v"), FeedBackResult::class.java, ""))
    }
}
