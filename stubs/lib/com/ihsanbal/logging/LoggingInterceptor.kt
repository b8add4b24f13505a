/*
 * Stand-in for com.ihsanbal.logging's LoggingInterceptor and Level, which no registry here serves:
 * the members that ApiSource calls. The app asks for Level.NONE, so the request passes on unlogged.
 */
package com.ihsanbal.logging

import okhttp3.Interceptor
import okhttp3.Response

enum class Level { NONE }

class LoggingInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    class Builder {
        fun setLevel(level: Level) = this
        fun build() = LoggingInterceptor()
    }
}
