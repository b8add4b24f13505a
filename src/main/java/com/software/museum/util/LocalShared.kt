/*
 * Keeps app-wide settings, namely the OCR access token, the login token, a first-login flag and
 * the ad switch, in one KvHelper store under fixed keys. initShared must run before any getter or
 * setter, because reading the unset lateinit helper throws UninitializedPropertyAccessException.
 */
package com.software.museum.util

import android.content.Context

object LocalShared {
    private lateinit var mKvHelper: KvHelper
    fun initShared( context: Context) {
        mKvHelper= KvHelper(context)
    }
    private const val OCR_ACCESS_TOKEN = "OCR_ACCESS_TOKEN"

    fun setAccessToken(accessToken: String) {
        mKvHelper.setString(OCR_ACCESS_TOKEN,accessToken )
    }
    fun getAccessToken(): String = mKvHelper.getString(OCR_ACCESS_TOKEN)


    private const val LOGIN_TOKEN = "LOGIN_TOKEN"

    fun setToken(token: String) {
        mKvHelper.setString(LOGIN_TOKEN,token )
    }
    fun getToken(): String = mKvHelper.getString(LOGIN_TOKEN)

    private const val KEY_FIRST_LOGIN = "KEY_FIRST_LOGIN"

    fun setFirstLogin(bool: Boolean) {
        mKvHelper.setBoolean(KEY_FIRST_LOGIN,bool )
    }
    /**
     * Defaults to true, so a fresh install counts as a first login until setFirstLogin(false) is
     * stored.
     */
    fun getFirstLogin(): Boolean = mKvHelper.getBoolean(KEY_FIRST_LOGIN,true)

    private const val AD_SWITCH = "AD_SWITCH"

    fun setAdSwitch(boolean: Boolean) {
        mKvHelper.setBoolean(AD_SWITCH,boolean )
    }
    fun getAdSwitch(): Boolean = mKvHelper.getBoolean(AD_SWITCH)


}
