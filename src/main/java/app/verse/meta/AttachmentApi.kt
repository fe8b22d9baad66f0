/*
 * Declares Retrofit suspend endpoints for fetching a space's upgrade info and for building
 * relations, uploading and streaming downloads of meta resources. Retrofit builds the
 * implementation, so the paths and annotations here define each HTTP request.
 */
package app.verse.meta

import com.obnevio.verse.editor.attachment.http.bean.MetaBuildRelationShipResponse
import com.obnevio.verse.editor.attachment.http.bean.MetaUploadResponse
import com.obnevio.verse.space.model.rsp.UpgradeVerseSpaceRsp

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Streaming

import retrofit2.Response

interface AttachmentApi {

    /**
     * This returns the body directly rather than a Response, so a non-2xx reply surfaces as an
     * exception.
     */
    @GET("/verse/version/get/space/upgrade/{spaceGuid}/{sessionKey}")
    @Headers("Content-Type: application/json")
    suspend fun getSpaceUpgradeInfo(
        @Path("spaceGuid") spaceGuid: String,
        @Path("sessionKey") sessionKey: String,
        @Header("auth") auth: String
    ): UpgradeVerseSpaceRsp

    /**
     * Every map entry becomes a query parameter, and the POST sends no body.
     */
    @POST("/third/versemeta/buildRelation")
    suspend fun buildMetaRelation(@QueryMap requestBodyMap: Map<String, String>): Response<MetaBuildRelationShipResponse>

    /**
     * JvmSuppressWildcards keeps Any from becoming a wildcard value type, which Retrofit rejects.
     */
    @Multipart
    @POST("/third/versemeta/upload/")
    suspend fun uploadMeta(
        @Header("auth") auth: String,
        @QueryMap map: Map<String, @JvmSuppressWildcards Any>,
        @Part file: MultipartBody.Part
    ): Response<MetaUploadResponse>

    /**
     * Streaming stops Retrofit from buffering the whole body, so the caller reads the ResponseBody
     * and must close it.
     */
    @GET("/third/versemeta/download")
    @Streaming
    suspend fun downloadMeta(@Query("data") hash: String, @Query("sessionKey") sessionKey: String, @Query("resourceType") resourceType: Int): Response<ResponseBody>
}
