/*
 * Opens a screen with one of two fixed texts and a matching title. Callers go through
 * jumpShowTxtActivity, which puts the type in the intent. onCreate reads the type back and uses
 * that one choice for both the title and the body.
 */
package com.software.museum

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.software.museum.base.BaseAppCompatActivity
import com.software.museum.common.Common

import alretra.museum.free.R

/**
 * Shows the user agreement or the privacy policy, chosen by the type under Common.KEY_TYPE.
 */
class ShowTxtActivity : BaseAppCompatActivity() {

    companion object {
        fun jumpShowTxtActivity(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, ShowTxtActivity::class.java).putExtra(Common.KEY_TYPE, type))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_txt)
        // Any value other than FLAG_AGREEMENT shows the privacy policy, and so does a missing
        // extra, since the default is FLAG_PRIVACY.
        val agreement = intent.getIntExtra(Common.KEY_TYPE, Common.FLAG_PRIVACY) == Common.FLAG_AGREEMENT
        setTitle(if (agreement) R.string.agreement_title else R.string.privacy_title)
        findViewById<TextView>(R.id.txt).setText(if (agreement) R.string.agreement_text else R.string.privacy_text)
    }
}
