/*
 * Tests the Retrofit client that MuseumApp builds, end to end, against a MockWebServer bound to
 * the port of base_url. MainScope runs its work on the main looper, so onMain starts a block
 * there, and idleUntil drains the looper until the result is ready. The tests check the query sent
 * for the ad switch, the form sent as feedback, and the flag stored after a start that needs no
 * consent.
 */
package com.software.museum

import android.os.Looper.getMainLooper
import com.software.museum.network.Repository
import com.software.museum.util.LocalShared
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.URL

import alretra.museum.free.R

/** The server client as the app's start sets it up, against a MockWebServer on the setting's port. */
@RunWith(RobolectricTestRunner::class)
class ServerClientTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() = server.start(InetAddress.getByName("127.0.0.1"), URL(app.getString(R.string.base_url)).port)

    @After
    fun tearDown() = server.shutdown()

    /**
     * Polls up to 500 times, which is about 5 seconds of sleeping plus idling time, and runs
     * queued main-looper work each round. On timeout it returns quietly and leaves the following
     * assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 1..500) {
            if (done()) return
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T> onMain(block: suspend () -> T): T {
        // The block runs only as idleUntil drains the main looper, so it is checked for completion
        // rather than awaited at once.
        val result = MainScope().async { block() }
        idleUntil { result.isCompleted }
        // By this point the Deferred has finished, so runBlocking just unwraps it and rethrows any
        // failure of the block.
        return runBlocking { result.await() }
    }

    @Test
    fun qryAdSwitchSendsPackageAndVersion() {
        server.enqueue(MockResponse().setBody("""{"status":200,"data":1}"""))
        // The second response, a 500, shows that qryAdSwitch gives null on a server error instead
        // of throwing.
        server.enqueue(MockResponse().setResponseCode(500))
        assertEquals(1, onMain { Repository.qryAdSwitch("pkg", 3) }!!.data)
        val url = server.takeRequest().requestUrl!!
        assertEquals("/app/getStatus", url.encodedPath)
        assertEquals("pkg", url.queryParameter("package"))
        assertEquals("3", url.queryParameter("version"))
        assertNull(onMain { Repository.qryAdSwitch("pkg", 3) })
    }

    @Test
    fun feedBackPostsTheMapAsForm() {
        server.enqueue(MockResponse().setBody("""{"status":200,"msg":"got 2"}"""))
        assertEquals("got 2", onMain { Repository.feedBack(mapOf("content" to "hi", "contact" to "me")) }!!.msg)
        val request = server.takeRequest()
        assertEquals("POST /app/feedback HTTP/1.1", request.requestLine)
        // The fields go out form-encoded in the map's insertion order, content before contact.
        assertEquals("content=hi&contact=me", request.body.readUtf8())
    }

    @Test
    fun startAfterConsentStoresAdSwitch() {
        // Clearing first login skips the consent dialog, so onCreate goes straight to the ad
        // switch request.
        LocalShared.setFirstLogin(false)
        server.enqueue(MockResponse().setBody("""{"status":200,"data":1}"""))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // getAdSwitch turns true only after the launched coroutine has stored the server's data of
        // 1.
        idleUntil { LocalShared.getAdSwitch() }
        assertTrue(LocalShared.getAdSwitch())
        val url = server.takeRequest().requestUrl!!
        assertEquals(app.packageName, url.queryParameter("package"))
        // The version sent is the package's versionCode, which this test expects to be 1.
        assertEquals("1", url.queryParameter("version"))
    }
}
