package com.obnevio.verse.main.ai.chat.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import pd.h_2

import retrofit2.Retrofit

import va.a_2

import com.obnevio.login.AppGlobals
import com.obnevio.privacy.FunctionConsumer

object AiChatClient {
    @Volatile
    private var api: AiChatApi? = null

    /**
     * retrofit api
     */
    fun getApi(): AiChatApi? {
        // Double-checked locking: the volatile field lets callers skip the lock once the api is
        // built.
        if (api == null) {
            synchronized(this) {
                // Registers a handler that swallows errors passed to a_2.h, so they do not crash
                // the process.
                a_2.h(FunctionConsumer(ErrorIgnorer, 3))
                // Nothing is built while logged out, so this returns null and the next call
                // retries.
                if (AppGlobals.accountManager.account().isLoggedIn()) {
                    val httpClientBuilder = OkHttpClient.Builder()
                    // Connect timeout is 60 s; the two following timeouts are 600000 ms, ten
                    // minutes, for long streamed replies.
                    httpClientBuilder.c(60000L, TimeUnit.MILLISECONDS)
                    httpClientBuilder.M(10 * 60 * 1000L, TimeUnit.MILLISECONDS)
                    httpClientBuilder.O(10 * 60 * 1000L, TimeUnit.MILLISECONDS)
                    val okHttpClient = OkHttpClient(httpClientBuilder)
                    val builder = Retrofit.Builder()
                    builder.client(okHttpClient)
                    builder.a(h_2.d())
                    builder.b(qd.a_2.c())
                    builder.baseUrl(
                        AppGlobals.accountManager.account().info().serviceUrl()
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
    private object ErrorIgnorer : Function1<Throwable, Unit> {
        override fun invoke(error: Throwable) {
            // ignore
        }
    }
}
