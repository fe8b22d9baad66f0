/*
 * Models an asynchronous response that carries an id and a nullable Result; the Result nests a
 * status and a Content holding one yDoc string, and each level is Parcelable and mapped to JSON by
 * Moshi.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Keep
@JsonClass(generateAdapter = true)

@Parcelize
data class GetFavoriteYDocAsyncRsp(
    override val id: String,
    override val result: Result?
) : BaseAsyncDataLayerResponseParameter(id, result) {
    @Keep
    @JsonClass(generateAdapter = true)

    @Parcelize
    data class Result(val status: DataLayerResponseStatus, val content: Content) : Parcelable

    @Keep
    @JsonClass(generateAdapter = true)

    @Parcelize
    data class Content(val yDoc: String) : Parcelable
}
