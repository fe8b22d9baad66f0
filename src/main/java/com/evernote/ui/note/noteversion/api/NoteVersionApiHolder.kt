package com.evernote.ui.note.noteversion.api

import com.evernote.ui.note.bean.NoteVersionResponse
import com.obnevio.login.AppGlobals
import network.HttpClientProvider
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The note history service: the saved versions of one note, newest first, a page at a time. */
interface NoteVersionApi {
    @GET("third/note/version/list")
    fun fetchVersions(
            @Query("shardId") shardId: String?,
            @Query("noteGuid") noteGuid: String,
            @Query("before") before: Long,
            @Query("size") size: Int,
            @Header("auth") authToken: String,
            @Query("accountType") accountType: Int
    ): Call<NoteVersionResponse>
}

/** Builds the history service against the signed-in account's service host. */
object NoteVersionApiHolder {
    fun get(): NoteVersionApi {
        val serviceUrl = AppGlobals.accountManager().account.info().serviceUrl.orEmpty().trimEnd('/')
        return Retrofit.Builder()
                .client(HttpClientProvider.getClient(true))
                .baseUrl("$serviceUrl/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NoteVersionApi::class.java)
    }
}
