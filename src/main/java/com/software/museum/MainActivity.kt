package com.software.museum

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.software.museum.base.BaseAppCompatActivity
import com.software.museum.common.Common
import com.software.museum.fragment.PrivacypolicyDialogFragment
import com.software.museum.network.Repository
import com.software.museum.util.LocalShared
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Launcher: asks for consent on first login; once given, asks the server for the ad switch.
 */
class MainActivity : BaseAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First login stays true until the user consents; refusing leaves it set, so the dialog
        // shows again on the next start.
        if (LocalShared.getFirstLogin()) {
            val dialog = PrivacypolicyDialogFragment()
            // The dialog finishes this activity when it goes, so consent starts a new one.
            dialog.setOnClickListener(View.OnClickListener {
                LocalShared.setFirstLogin(false)
                startActivity(Intent(this, MainActivity::class.java))
            })
            dialog.show(supportFragmentManager, Common.TAG_PRIVACY)
        } else {
            @Suppress("DEPRECATION")
            val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            MainScope().launch {
                // A failed call gives null and leaves the stored switch as it was; only data 1
                // turns ads on, and any other value turns them off.
                Repository.qryAdSwitch(packageName, versionCode)?.let { LocalShared.setAdSwitch(it.data == 1) }
            }
        }
    }
}
