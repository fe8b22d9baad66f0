/*
 * Fetches a note's summary. generate runs the blocking HTTP call in request on an io thread and
 * hands the outcome to the listener on the main thread. request builds a JSON POST from the
 * signed-in account's service URL and token, and returns an empty string when no summary comes
 * back. generate turns an empty string or any thrown error into onFailure, so every failure
 * reaches the listener the same way.
 */
package app.modules.summary

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obnevio.login.AppGlobals
import core.ServiceRegistry
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import network.HttpClientProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Asks the summary service (POST /client/summary/generateSummary on the account's service host) for
 * a note's summary. One instance lives in the [ServiceRegistry] until the note screen unregisters it.
 */
class SummaryGenerator {

    /**
     * Each generate call adds its subscription here, so one instance's requests can be disposed of
     * together.
     */
    private val requests = CompositeDisposable()

    fun generate(noteGuid: String?, shardId: String, globalId: String?, listener: SummaryListener) {
        // The callable blocks on the network, so it is subscribed on an io thread.
        requests.add(Single.fromCallable { request(noteGuid, shardId, globalId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ summary ->
                if (summary.isEmpty()) listener.onFailure() else listener.onSuccess(summary)
            }, { listener.onFailure() }))
    }

    private fun request(noteGuid: String?, shardId: String, globalId: String?): String {
        val info = AppGlobals.accountManager().account.info()
        val body = JsonObject().apply {
            addProperty("noteGuid", noteGuid)
            addProperty("shardId", shardId)
            addProperty("shareKeyOrGlobalId", globalId)
        }
        // Trailing slashes are trimmed, so a host with or without a final "/" gives the same path.
        // A missing URL leaves only the path, and a missing token is sent as an empty auth header.
        val request = Request.Builder()
            .url(info.serviceUrl.orEmpty().trimEnd('/') + "/client/summary/generateSummary")
            .header("auth", info.authToken ?: "")
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        // use closes the response on every path, the early returns included. An exception from
        // execute goes to generate's error branch.
        HttpClientProvider.getClient(true).newCall(request).execute().use { response ->
            val text = response.body?.string()
            // A failing status and an empty body both count as no summary.
            if (!response.isSuccessful || text.isNullOrEmpty()) {
                return ""
            }
            val reply = Gson().fromJson(text, JsonObject::class.java)
            // The reply must hold an object summaryInfo whose summary is a JSON primitive;
            // {"summaryInfo":{"summary":"Text"}} gives "Text".
            val info2 = reply?.getAsJsonObject("summaryInfo") ?: return ""
            return info2.get("summary")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        }
    }

    companion object {
        /**
         * Gives Java callers a static getter; the lambda builds the instance the registry hands
         * out.
         */
        @JvmStatic
        val instance: SummaryGenerator
            get() = ServiceRegistry.getInstance().get(SummaryGenerator::class.java) { SummaryGenerator() }
    }
}
