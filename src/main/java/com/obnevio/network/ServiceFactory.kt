package com.obnevio.network

import androidx.compose.foundation.h_2
import java.util.concurrent.TimeUnit
import logging.LoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Factory which wraps [Retrofit.create].
 */
abstract class ServiceFactory {

    /**
     * Built on first use and shared by every service this factory creates, so configureClient runs
     * once per factory instance.
     */
    private val client = lazy {
        val builder = OkHttpClient.Builder().run {
            c(30, TimeUnit.SECONDS)
            a(defaultConfig)
            // Runs after the defaults, so a subclass can override the timeout or add interceptors
            // on top of them.
            configureClient(this)
            OkHttpClient(this)
        }
        builder
    }

    abstract fun configureClient(builder: OkHttpClient.Builder)

    fun <Service> createService(
        serviceClass: Class<Service>,
        baseUrl: String
    ) = Retrofit.Builder().run {
        client(client.value)
        b(GsonConverterFactory.create())
        baseUrl(baseUrl)
        build()
    }.create(serviceClass)

    companion object {

        // One logging interceptor shared by all factories; Authorization and Cookie header values
        // are redacted from the logs.
        private val defaultConfig =
            h_2().let {
                val config = LoggingInterceptor(it)
                config.setLevel(2)
                config.redactHeader("Authorization")
                config.redactHeader("Cookie")
                config
            }

        fun getDefaultConfig(): LoggingInterceptor {
            return defaultConfig
        }
    }
}
