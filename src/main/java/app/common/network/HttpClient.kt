/*
 * Builds POST requests through a fluent builder and runs them asynchronously on the client from
 * HttpClientProvider, reporting to a ResponseHandler. A caller takes the single instance, calls
 * newPostRequest, sets url and optionally jsonBody and params, then calls enqueue. enqueue builds
 * the Request first. A build error is reported as failure code 0 and no call is made. Network
 * errors also report 0, while a finished response reports its HTTP status.
 */
package app.common.network

import network.HttpClientProvider
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

/** Builds requests to the app's REST endpoints and runs them on the shared HTTP client. */
class HttpClient private constructor() {

    /**
     * Each call returns a fresh builder, so url, body and parameters never carry over between
     * requests.
     */
    fun newPostRequest(): PostRequest = PostRequest()

    /** Told how a request ended: the status code and the body, or the failure. */
    interface ResponseHandler {
        fun onSuccess(code: Int, body: String?)

        // code is 0 when there is no HTTP status. Otherwise error is an IOException whose message
        // is the response body.
        fun onFailure(code: Int, error: Throwable?)
    }

    /** A POST with a JSON body, or else a form of the added parameters; parameters also go in the URL of a JSON post. */
    class PostRequest internal constructor() {
        private var url: String? = null
        private var json: JSONObject? = null
        /**
         * Insertion order is kept in the query or form. Adding a name again replaces its value in
         * place.
         */
        private val params = LinkedHashMap<String, String?>()

        fun url(url: String) = apply { this.url = url }

        fun jsonBody(json: JSONObject) = apply { this.json = json }

        fun addParam(name: String, value: String?) = apply { params[name] = value }

        fun enqueue(handler: ResponseHandler) {
            val request = try {
                build()
            } catch (e: IllegalArgumentException) {
                handler.onFailure(0, e)
                return
            }
            HttpClientProvider.getClient(true).newCall(request).enqueue(object : Callback {
                // OkHttp runs these callbacks on its own worker threads, not the caller's.
                override fun onFailure(call: Call, e: IOException) {
                    handler.onFailure(0, e)
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        val body = it.body?.string()
                        // isSuccessful covers statuses 200 to 299.
                        if (it.isSuccessful) handler.onSuccess(it.code, body) else handler.onFailure(it.code, IOException(body))
                    }
                }
            })
        }

        private fun build(): Request {
            val target = url ?: throw IllegalArgumentException("no url")
            val body = json
            return if (body != null) {
                val builder = target.toHttpUrl().newBuilder()
                for ((name, value) in params) {
                    // A null value adds the bare name: a→"1", b→null gives "?a=1&b".
                    builder.addQueryParameter(name, value)
                }
                Request.Builder().url(builder.build())
                    .post(body.toString().toRequestBody("application/json; charset=utf-8".toMediaType())).build()
            } else {
                val form = FormBody.Builder()
                for ((name, value) in params) {
                    // The form can't hold null, so b→null is sent as "b=".
                    form.add(name, value ?: "")
                }
                Request.Builder().url(target).post(form.build()).build()
            }
        }
    }

    companion object {
        private val INSTANCE = HttpClient()

        @JvmStatic
        fun getInstance(): HttpClient = INSTANCE
    }
}
