/*
 * Checks LocalShared and KvHelper under Robolectric. The first test reads the defaults of a fresh
 * install. The second writes values and checks that they are still there after initShared is
 * called again, which plays the part of a restart.
 */
package com.software.museum.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalSharedTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun freshInstallDefaults() {
        assertTrue(LocalShared.getFirstLogin())
        assertFalse(LocalShared.getAdSwitch())
        assertEquals("", LocalShared.getToken())
    }

    @Test
    fun valuesSurviveRestart() {
        LocalShared.setToken("token")
        LocalShared.setAccessToken("ocr")
        LocalShared.setFirstLogin(false)
        LocalShared.setAdSwitch(true)
        // 0.1 + 0.2 is 0.30000000000000004, so the zero tolerance below fails on any rounding in
        // storage, such as keeping the value as a float.
        KvHelper(app).setDouble("d", 0.1 + 0.2)
        LocalShared.initShared(app)
        assertEquals("token", LocalShared.getToken())
        assertEquals("ocr", LocalShared.getAccessToken())
        assertFalse(LocalShared.getFirstLogin())
        assertTrue(LocalShared.getAdSwitch())
        assertEquals(0.1 + 0.2, KvHelper(app).getDouble("d"), 0.0)
    }
}
