package com.obnevio.verse.main.ai.http

import androidx.compose.runtime.internal.StabilityInferred

import com.obnevio.login.AppGlobals

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import pd.h_2

import retrofit2.Retrofit

@StabilityInferred(parameters = 0)
object AiHttpClient {
    
    @Volatile
    private var service: AiSwitchApi? = null

    /**
     * A null result means no logged-in account was found when the service was first built. The
     * next call tries again.
     */
    fun getService(): AiSwitchApi? {
        if (service == null) {
            // The null check is done a second time inside the lock, so two threads that both saw
            // null can each build and overwrite the service.
            synchronized(this) {
                // Registers a handler that ignores the errors it receives
                va.a_2.h { NoOpErrorHandler(it) }
                val accountManager = AppGlobals.getAccountManager()
                // When logged out, nothing is cached, so the service stays null.
                if (accountManager.getAccountStateFlow().isLoggedIn()) {
                    // The timeouts are 60 000 ms (60 s) and 600 000 ms (10 min), all in
                    // milliseconds.
                    val okHttpClient = OkHttpClient.Builder()
                        .c(60000L, TimeUnit.MILLISECONDS)
                        .M(600000L, TimeUnit.MILLISECONDS)
                        .O(600000L, TimeUnit.MILLISECONDS)
                        .build()
                    // The base URL is read once from the account, and the service keeps it even if
                    // the account's service URL changes later.
                    service = Retrofit.Builder()
                        .e(okHttpClient)
                        .a(h_2.d())
                        .b(qd.a_2.c())
                        .baseUrl(AppGlobals.getAccountManager().getAccountStateFlow().getAccountInfo().getServiceUrl() ?: "https://app.service.example")
                        .build()
                        .create(AiSwitchApi::class.java)
                }
            }
        }
        return service
    }
}
