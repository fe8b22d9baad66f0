package lib.common.api.client

import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.profile.bean.GetPublicLink
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import network.HttpClientProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** The note calls of the account's host that answer as a [Single]: asked in the background, answered on the main thread. */
class NoteApiClient {

    /** The note's share info: its public link (code 200 with the link), from the note sharing service. */
    fun requestShareInfo(guid: String): Single<GetPublicLink> = Single.fromCallable {
        val account = AppGlobals.accountManager().account
        val body = JSONObject().put("noteGuid", guid).put("type", "0").put("channel", "")
            .put("userId", account.userId.toString()).toString()
        val request = Request.Builder()
            .url(account.info().serviceUrl + "/third/profile/restful/note-sharing/get-public-link")
            .header("auth", account.authToken)
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        HttpClientProvider.getDefaultClient().newCall(request).execute().use { response ->
            val text = response.body?.string()
            val info = runCatching { Gson().fromJson(text, GetPublicLink::class.java) }.getOrNull() ?: GetPublicLink()
            info.httpCode = response.code
            info
        }
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
