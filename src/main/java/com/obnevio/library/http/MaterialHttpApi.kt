/*
 * Server calls for the library: a Retrofit interface that pulls metadata pages, and OkHttp
 * requests that upload, update, delete and download single materials. MaterialApi builds each
 * request with MaterialHttpApi.request, which adds the account's service URL, token and account
 * type, and then passes it to enqueue. enqueue keeps each running call so cancelAll can cancel it,
 * and reports the outcome to the given callback. Downloads report progress through the shared
 * downloadListener; each new download replaces it, and removeDownloadListener clears it.
 */
package com.obnevio.library.http

import com.google.gson.Gson
import com.obnevio.library.bean.Material
import com.obnevio.library.constants.MaterialDataType
import com.obnevio.library.util.MaterialPaths
import com.obnevio.login.AppGlobals
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.QueryMap
import vendor.json.model.JsonParams
import java.io.File
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

/** The library's metadata endpoint. */
interface MaterialService {
    /**
     * Here the caller passes the auth headers itself; on the OkHttp path, request adds them.
     */
    @GET("third/library/v1/materials")
    fun pullMaterials(
        @Header("yxbj-auth-token") token: String,
        @Header("yxbj-account-type") accountType: Int,
        @Header("yxbj-client-info") clientInfo: String,
        @QueryMap params: Map<String, String>
    ): retrofit2.Call<ResponseBody>
}

/** Told how a request about one material ended; downloads also tell their progress (0-100). */
interface MaterialRequestCallback {
    fun onSuccess(material: Material)

    fun onFailure(material: Material, error: Throwable?)

    /**
     * Does nothing by default, so only callers that show download progress override it.
     */
    fun onProgress(material: Material, progress: Int) {}
}

/** The library's server calls for the signed-in account. */
object MaterialHttpApi {
    /**
     * One client serves both the Retrofit service and the direct calls.
     */
    internal val client = OkHttpClient()
    /**
     * Copy-on-write, so cancelAll can iterate while callbacks on OkHttp threads remove finished
     * calls.
     */
    private val calls = CopyOnWriteArrayList<Call>()

    @JvmField
    val materialApi = MaterialApi()

    /**
     * Set on the caller's thread and read on OkHttp's thread during a download.
     */
    @Volatile
    internal var downloadListener: MaterialRequestCallback? = null

    /**
     * Read again for every request, so a change of account takes effect on the next call.
     */
    internal fun serviceUrl(): String = AppGlobals.accountManager().account.info().serviceUrl.orEmpty()

    internal fun token(): String = AppGlobals.accountManager().account.info().authToken.orEmpty()

    /**
     * A new Retrofit instance is built on each call. The added slash makes the base URL end in
     * "/", which Retrofit requires.
     */
    @JvmStatic
    fun getService(): MaterialService = Retrofit.Builder().baseUrl(serviceUrl() + "/").client(client).build()
        .create(MaterialService::class.java)

    /** Downloads stop telling their progress. */
    @JvmStatic
    fun removeDownloadListener() {
        downloadListener = null
    }

    /** Cancels every request still running. */
    @JvmStatic
    fun cancelAll() {
        // Cancelled calls still report through their callback's onFailure. The list is then
        // emptied.
        calls.forEach { it.cancel() }
        calls.clear()
    }

    /**
     * Returns a builder, not a built request: callers add the method and body. The path is
     * appended directly, so it starts with a slash.
     */
    internal fun request(path: String) = Request.Builder().url(serviceUrl() + path)
        .addHeader("yxbj-auth-token", token())
        .addHeader("yxbj-account-type", ServiceConfig.accountType().toString())

    /**
     * onBody runs on OkHttp's thread with the open response and may throw IOException to turn a
     * 2xx response into a failure.
     */
    internal fun enqueue(request: Request, material: Material, callback: MaterialRequestCallback, onBody: (Response) -> Unit) {
        val call = client.newCall(request)
        calls.add(call)
        call.enqueue(object : Callback {
            // A network error or cancellation: the call leaves the list before the callback runs.
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(call)
                callback.onFailure(material, e)
            }

            override fun onResponse(call: Call, response: Response) {
                calls.remove(call)
                // use closes the response after onBody, including on the early returns.
                response.use {
                    // A non-2xx status, for example 404, fails with "HTTP 404" and onBody never
                    // runs.
                    if (!it.isSuccessful) {
                        callback.onFailure(material, IOException("HTTP " + it.code))
                        return
                    }
                    try {
                        onBody(it)
                    } catch (e: IOException) {
                        callback.onFailure(material, e)
                        return
                    }
                }
                // Reached only after onBody finished without an IOException, and after the
                // response is closed.
                callback.onSuccess(material)
            }
        })
    }
}

/** Upload, update, delete and download of single materials. */
class MaterialApi {
    /**
     * The media type of the JSON bodies sent with updates.
     */
    private val json = "application/json; charset=utf-8".toMediaType()

    /** Sends a new material: its file with its metadata. */
    fun uploadMaterial(material: Material, callback: MaterialRequestCallback) {
        val file = File(material.localFilePath.orEmpty())
        // A multipart form with the file under "file", typed by the material's MIME type or else
        // application/octet-stream, plus serviceType "1" and the whole material as JSON in
        // serviceData.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("file", file.name, file.asRequestBody((material.mime ?: "application/octet-stream").toMediaType()))
            .addFormDataPart("serviceType", "1")
            .addFormDataPart("serviceData", Gson().toJson(material))
            .build()
        // The empty onBody means any 2xx response counts as success; the body is not read.
        MaterialHttpApi.enqueue(MaterialHttpApi.request("/files/common-services/uploaded/single").post(body).build(),
            material, callback) {}
    }

    /** Sends a material's changed metadata. */
    fun updateMaterial(material: Material, callback: MaterialRequestCallback) {
        MaterialHttpApi.enqueue(MaterialHttpApi.request("/third/library/v1/materials/" + material.materialId)
            .put(Gson().toJson(material).toRequestBody(json)).build(), material, callback) {}
    }

    fun deleteMaterial(material: Material, callback: MaterialRequestCallback) {
        MaterialHttpApi.enqueue(MaterialHttpApi.request("/third/library/v1/materials/" + material.materialId)
            .delete().build(), material, callback) {}
    }

    /** Fetches a material's file into its library folder; the material then has a local file. */
    fun downloadMaterial(material: Material, position: Int, callback: MaterialRequestCallback) {
        // This download becomes the progress listener and replaces any earlier one, so progress
        // goes only to the latest caller.
        MaterialHttpApi.downloadListener = callback
        // JsonParams carries the material's id and the resource data type; it is written into the
        // serviceData query parameter.
        val params = JsonParams().putString("materialId", material.materialId)
            .putInt("materialDataType", MaterialDataType.RESOURCE.id)
        MaterialHttpApi.enqueue(MaterialHttpApi.request("/files/common-services/binary-datas?serviceType=1&serviceData=$params")
            .get().build(), material, callback) { response ->
            val body = response.body ?: throw IOException("no body")
            // The file goes to library/<materialId>/<fullName>; missing parent folders are created
            // first.
            val target = File(MaterialPaths.buildFilePath(material))
            target.parentFile?.mkdirs()
            // When the length is unknown, no progress is reported. For example, 50000 of 200000
            // bytes gives 25.
            val total = body.contentLength()
            body.byteStream().use { input ->
                target.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // The listener is read again for each chunk, so removeDownloadListener
                        // stops progress during a download.
                        if (total > 0) MaterialHttpApi.downloadListener?.onProgress(material, (done * 100 / total).toInt())
                    }
                }
            }
            // Set only after the whole stream has been written; an earlier IOException leaves
            // these fields unchanged.
            material.localFilePath = target.path
            material.hasLocalFile = true
        }
    }
}
