/*
 * Creates Retrofit service proxies that share one OkHttp client per factory instance, built lazily
 * on the first createService call. Every client gets the companion's single logging interceptor,
 * which logs headers with Authorization and Cookie redacted.
 */
package com.obnevio.network

import java.util.concurrent.TimeUnit
import logging.Logger
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Factory which wraps [Retrofit.create].
 */
abstract class ServiceFactory {

    private val client = lazy {
        val builder = OkHttpClient.Builder().run {
            connectTimeout(30, TimeUnit.SECONDS)
            addInterceptor(defaultConfig)
            // Runs after the default timeout and logging interceptor are set, so a subclass can
            // override that timeout. It is called once per factory, when the client is first
            // needed.
            configureClient(this)
            build()
        }
        builder
    }

    abstract fun configureClient(builder: OkHttpClient.Builder)

    fun <Service> createService(
        serviceClass: Class<Service>,
        baseUrl: String
    ) = Retrofit.Builder().run {
        client(client.value)
        addConverterFactory(GsonConverterFactory.create())
        baseUrl(baseUrl)
        build()
    }.create(serviceClass)

    companion object {

        private val defaultConfig =
            LoggingInterceptor.Logger { Logger("ServiceFactory").debug(it) }.let {
                val config = LoggingInterceptor(it)
                config.setLevel(LoggingInterceptor.Level.HEADERS)
                config.redactHeader("Authorization")
                config.redactHeader("Cookie")
                config
            }

        fun getDefaultConfig(): LoggingInterceptor {
            return defaultConfig
        }
    }
}
