/*
 * Robolectric tests of the first-launch consent flow, run as a real start. launch resolves the
 * launcher activity through the package manager, dialog finds the consent fragment by its tag, and
 * shown opens ShowTxtActivity from a recorded intent and reads back its title and text. One test
 * follows the policy links in the consent text and then cancels. The other compares refusing with
 * agreeing and checks the first-login flag that each one leaves.
 */
package com.software.museum

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.software.museum.common.Common
import com.software.museum.util.LocalShared
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import alretra.museum.free.R

/** Starts the app as Android does: the manifest's Application, then its MAIN/LAUNCHER activity. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch(): Activity {
        // The !! fails the test at once if the manifest declares no MAIN/LAUNCHER activity,
        // because the package manager then returns null.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() drives the activity through resume, so onCreate has already put up the consent
        // dialog when the test looks for it.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun dialog(activity: Activity) =
        (activity as MainActivity).supportFragmentManager.findFragmentByTag(Common.TAG_PRIVACY) as DialogFragment?

    private fun <T : android.view.View> dialogView(activity: Activity, id: Int) = dialog(activity)!!.requireDialog().findViewById<T>(id)

    /**
     * Asserts that the intent targets ShowTxtActivity, then starts that screen and returns its
     * title and body text as a pair to compare with the expected strings.
     */
    private fun shown(intent: Intent): Pair<String, String> {
        assertEquals(ShowTxtActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ShowTxtActivity::class.java, intent).setup().get()
        return screen.title.toString() to screen.findViewById<TextView>(R.id.txt).text.toString()
    }

    @Test
    fun freshInstallShowsConsentWhoseTextOpensEachPolicy() {
        assertTrue(app is MuseumApp)
        val main = launch()
        assertEquals(main.getString(alretra.museum.free.resources.R.string.app_name), main.title)
        assertTrue(dialog(main)!!.requireDialog().isShowing)
        val content = dialogView<TextView>(main, R.id.content)
        content.performClick()
        // nextStartedActivity takes the oldest recorded intent not yet consumed, so each check
        // sees the screen opened by the click just before it.
        assertEquals("隐私协议" to app.getString(R.string.privacy_text), shown(shadowOf(main).nextStartedActivity))
        val text = content.text as Spanned
        // single() fails unless the text holds exactly one ClickableSpan, and that span must cover
        // just the agreement title.
        val span = text.getSpans(0, text.length, ClickableSpan::class.java).single()
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())
        span.onClick(content)
        assertEquals("用户协议" to app.getString(R.string.agreement_text), shown(shadowOf(main).nextStartedActivity))
        // Cancelling the dialog must finish the activity, and idling the main looper lets the
        // dismissal run before the check.
        dialog(main)!!.requireDialog().cancel()
        shadowOf(getMainLooper()).idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun cancelClosesTheAppAndConfirmHandsOff() {
        val refused = launch()
        dialogView<TextView>(refused, R.id.cancelBtn).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(refused.isFinishing)
        // Refusing keeps the first-login flag set, so the dialog would appear again at the next
        // start.
        assertTrue(LocalShared.getFirstLogin())

        val agreed = launch()
        dialogView<TextView>(agreed, R.id.confirmBtn).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(agreed.isFinishing)
        assertFalse(LocalShared.getFirstLogin())
        // Agreeing clears the flag and starts a new MainActivity. When that activity is built from
        // the intent, it must show no dialog.
        val next = shadowOf(agreed).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertNull(dialog(Robolectric.buildActivity(MainActivity::class.java, next).setup().get()))
    }
}
