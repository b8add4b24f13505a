package com.software.museum.network

import com.software.museum.entity.FeedBackResult
import com.software.museum.entity.QryAdSwitchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Repository {

    /**
     * Any failure, including an unset callAdapterInstance, is logged and turned into a null result,
     * so callers must treat null as "no answer" rather than an error.
     */
    suspend fun qryAdSwitch(pkg:String,version:Int): QryAdSwitchResult? = withContext(Dispatchers.Main) {
        try {
            ApiSource.callAdapterInstance.qryAdSwitch(pkg,version).await()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }


    /**
     * Same contract as qryAdSwitch: a failed or unreachable request yields null instead of
     * throwing.
     */
    suspend fun feedBack(map:Map<String,String>): FeedBackResult? = withContext(Dispatchers.Main) {
        try {
            ApiSource.callAdapterInstance.feedBack(map.toMutableMap()).await()
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

}
