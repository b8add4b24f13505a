/*
 * Declares two endpoints relative to the Retrofit base URL: a form-encoded feedback POST and a GET
 * that sends a package name and version as query parameters.
 */
package com.software.museum.network

import com.software.museum.entity.FeedBackResult
import com.software.museum.entity.QryAdSwitchResult

import kotlinx.coroutines.Deferred

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *@Desc:CallAdapter的接口类，接口方法返回Deferred<T>类型
 */
interface CallAdapterApiService {

    /**
     * Each map entry becomes one form field.
     */
    @POST("app/feedback")
    @FormUrlEncoded
    fun feedBack(@FieldMap map: MutableMap<String, String>): Deferred<FeedBackResult>

    @GET("app/getStatus")
    fun qryAdSwitch(@Query("package") pkg: String, @Query("version") version: Int): Deferred<QryAdSwitchResult>

}
