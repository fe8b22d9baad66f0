/*
 * Reads and clears a note's homepage publish state through blocking HTTP calls to the account's
 * discovery service. Each request carries the account token in an auth header. Both public calls
 * run the request on an IO thread and report on the main thread, turning every failure into
 * onFailure or false.
 */
package com.obnevio.supernote.note.handler

import com.obnevio.login.AppGlobals
import com.obnevio.supernote.note.publish.PaymentManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.HttpClientProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.IOException

/** The note screen's handler: the homepage publish state of the note, over the discovery service. */
class NoteHandlerImpl : PaymentManager {

    override fun unpublishNote(userName: String?, noteGuid: String?, onSuccess: () -> Any?, onFailure: () -> Any?) {
        Single.fromCallable {
            val body = JSONObject().put("noteGuid", noteGuid).toString()
            // A non-success response gives null, which becomes an IOException so that onFailure
            // runs.
            execute(request(PATH + "/unpublish").post(body.toRequestBody("application/json".toMediaType())))
                ?: throw IOException("unpublish refused")
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess() }, { onFailure() })
    }

    override fun fetchPublishState(noteGuid: String?, callback: (Boolean) -> Any?) {
        Single.fromCallable { isPublished(noteGuid) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { callback(false) })
    }

    companion object {
        private const val PATH = "/third/discovery/client/restful/public/blog-note"

        /** Asks the service whether the note is on the homepage; blocks, so off the main thread. */
        @JvmStatic
        fun isPublished(noteGuid: String?): Boolean {
            // toHttpUrl throws when the service URL is missing or malformed; through
            // fetchPublishState that also reports false.
            val url = (serviceUrl() + PATH + "/exists").toHttpUrl().newBuilder().addQueryParameter("noteGuid", noteGuid).build()
            val body = execute(Request.Builder().url(url).get().header("auth", authToken())) ?: return false
            // A success with an empty body counts as not published.
            return body.isNotEmpty() && JSONObject(body).optBoolean("exists", false)
        }

        /**
         * Trailing slashes are trimmed, so a base ending in one or more slashes still joins PATH
         * with exactly one.
         */
        private fun serviceUrl(): String = AppGlobals.accountManager().account.info().serviceUrl.orEmpty().trimEnd('/')

        private fun authToken(): String = AppGlobals.accountManager().account.info().authToken ?: ""

        private fun request(path: String): Request.Builder = Request.Builder().url(serviceUrl() + path).header("auth", authToken())

        /** The body of a successful response, null for a failed one. */
        private fun execute(builder: Request.Builder): String? =
            HttpClientProvider.getClient(true).newCall(builder.build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string() ?: "" else null
            }
    }
}
