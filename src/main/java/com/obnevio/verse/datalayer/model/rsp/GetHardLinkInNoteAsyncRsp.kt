/*
 * Models the reply to an asynchronous data-layer request so that Moshi can read and write it and
 * it can be parcelled. The outer object carries a required id and an optional Result. Each Result
 * pairs a DataLayerResponseStatus with exactly one Content.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Keep
@JsonClass(generateAdapter = true)
@Parcelize
data class GetHardLinkInNoteAsyncRsp(
    override val id: String,
    override val result: Result?,
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Result(
        val status: DataLayerResponseStatus,
        val content: Content,
    ) : Parcelable

    /**
     * Only noteGuid and slotGuid are non-null. Its JSON adapter rejects those two when they are
     * missing or null, and lets every other field be absent.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Content(
        val spaceGuid: String?,
        val noteGuid: String,
        val slotGuid: String,
        val type: String?,
        val viewType: String?,
        val linkType: String?,
        val style: String?,
        val cardId: String?,
        val bgId: String?,
        val href: String?,
        val hash: String?,
        val color: String?,
        val bgColor: String?,
        val dupSourceGuid: String?,
    ) : Parcelable
}
