/*
 * Runs once per process before any activity: it loads the settings store, copies the server
 * address and the saved token into ApiSource, then builds the Retrofit service that the network
 * calls go through. The token is read only after LocalShared.initShared has run.
 */
package com.software.museum

import android.app.Application
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.software.museum.network.ApiSource
import com.software.museum.network.CallAdapterApiService
import com.software.museum.util.LocalShared
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import alretra.museum.free.R

/**
 * Sets up the settings store and the server client before any screen starts.
 */
class MuseumApp : Application() {
    override fun onCreate() {
        super.onCreate()
        LocalShared.initShared(this)
        // ServerClientTest starts its MockWebServer on this URL's port, so the app's calls reach
        // it.
        ApiSource.baseUrl = getString(R.string.base_url)
        ApiSource.sTOKEN = LocalShared.getToken()
        ApiSource.callAdapterInstance = Retrofit.Builder()
            .baseUrl(ApiSource.baseUrl)
            .client(ApiSource.builder.build())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
            .create(CallAdapterApiService::class.java)
    }
}
