/*
 * Builds and caches one Retrofit-backed AiSwitchApi, but only while the account reports a
 * logged-in user, and otherwise returns null. getService installs a global RxJava error handler,
 * then wires an OkHttp client, the Gson converter and the RxJava2 call adapter to the account's
 * service URL.
 */
package com.obnevio.verse.main.ai.http

import androidx.compose.runtime.internal.StabilityInferred

import com.obnevio.login.AppGlobals

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.converter.gson.GsonConverterFactory

import retrofit2.Retrofit

@StabilityInferred(parameters = 0)
object AiHttpClient {
    
    /**
     * Volatile, so that threads checking outside the lock see a service assigned inside it.
     */
    @Volatile
    private var service: AiSwitchApi? = null

    /**
     * Nothing is cached while logged out, so each later call tries the build again.
     */
    fun getService(): AiSwitchApi? {
        if (service == null) {
            synchronized(this) {
                // Registers a handler that ignores the errors it receives
                io.reactivex.plugins.RxJavaPlugins.setErrorHandler { NoOpErrorHandler(it) }
                val accountManager = AppGlobals.accountManager
                if (accountManager.account.isLoggedIn()) {
                    // Connections time out after 60 seconds, and reads and writes after 600
                    // seconds.
                    val okHttpClient = OkHttpClient.Builder()
                        .connectTimeout(60000L, TimeUnit.MILLISECONDS)
                        .readTimeout(600000L, TimeUnit.MILLISECONDS)
                        .writeTimeout(600000L, TimeUnit.MILLISECONDS)
                        .build()
                    // Once the service is cached it is never rebuilt, so later changes to
                    // serviceUrl are not picked up; a null serviceUrl falls back to the fixed
                    // host.
                    service = Retrofit.Builder()
                        .client(okHttpClient)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                        .baseUrl(AppGlobals.accountManager.account.info().serviceUrl ?: "https://app.service.example")
                        .build()
                        .create(AiSwitchApi::class.java)
                }
            }
        }
        return service
    }
}
