/*
 * Lazily builds a single Retrofit-backed AiChatApi and hands it out through getApi, but only once
 * an account is logged in. The api field stays null until a logged-in call builds it, so every
 * caller must handle a null result.
 */
package com.obnevio.verse.main.ai.chat.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.converter.gson.GsonConverterFactory

import retrofit2.Retrofit

import io.reactivex.plugins.RxJavaPlugins

import com.obnevio.login.AppGlobals
import com.obnevio.privacy.FunctionConsumer

object AiChatClient {
    @Volatile
    private var api: AiChatApi? = null

    /**
     * retrofit api
     */
    fun getApi(): AiChatApi? {
        if (api == null) {
            synchronized(this) {
                // Registers a handler that swallows errors passed to RxJavaPlugins.setErrorHandler, so they do not crash
                // the process.
                RxJavaPlugins.setErrorHandler(FunctionConsumer(ErrorIgnorer, 3))
                // With no logged-in account nothing is built and null is returned. A later call
                // made after login tries again.
                if (AppGlobals.accountManager.account.isLoggedIn()) {
                    val httpClientBuilder = OkHttpClient.Builder()
                    httpClientBuilder.connectTimeout(60000L, TimeUnit.MILLISECONDS)
                    // Read and write timeouts are 10 * 60 * 1000 = 600000 ms, which is ten
                    // minutes. The connect timeout stays at 60 seconds.
                    httpClientBuilder.readTimeout(10 * 60 * 1000L, TimeUnit.MILLISECONDS)
                    httpClientBuilder.writeTimeout(10 * 60 * 1000L, TimeUnit.MILLISECONDS)
                    val okHttpClient = httpClientBuilder.build()
                    val builder = Retrofit.Builder()
                    builder.client(okHttpClient)
                    builder.addConverterFactory(GsonConverterFactory.create())
                    builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    // Falls back to the fixed host when the account has no serviceUrl. The URL is
                    // read only when the api is built, so a later change of serviceUrl does not
                    // reach the cached api.
                    builder.baseUrl(
                        AppGlobals.accountManager.account.info().serviceUrl
                            ?: "https://app.example"
                    )
                    val retrofit = builder.build()
                    api = retrofit.create(AiChatApi::class.java)
                }
            }
        }
        return api
    }

    /**
     * 错误忽略
     */
    private object ErrorIgnorer : Function1<Any?, Unit> {
        override fun invoke(error: Any?) {
            // ignore
        }
    }
}
