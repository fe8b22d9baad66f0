/*
 * Builds Retrofit clients for the workspace service at the account's service URL, with the shared
 * HTTP client and Gson conversion; each call builds a new Retrofit instance.
 */
package com.evernote.util.client

import com.evernote.client.Account
import com.obnevio.network.GsonConverterFactory
import com.obnevio.retrofit.bean.cospace.CommonResponseBean
import network.HttpClientProvider
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Makes the clients of the workspace service on the account's service host.
 */
object ClientFactory {

    interface WorkspaceService {
        /**
         * The leading slash resolves against the host root, dropping any path in serviceUrl.
         */
        @POST("/third/workspace/leave")
        fun leaveWorkspace(@Header("auth") auth: String, @Body body: Map<String, String>): Call<CommonResponseBean>
    }

    /**
     * Throws NullPointerException when serviceUrl is null.
     */
    fun workspaceService(account: Account): WorkspaceService = Retrofit.Builder()
        .client(HttpClientProvider.getClient(true))
        .baseUrl(account.info().serviceUrl!!)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(WorkspaceService::class.java)
}
