/*
 * Models a response made of a string id and a result, which pairs a status with content that sorts
 * note and link entries into private and public maps of string keys to string lists. All three
 * classes are Parcelable, kept from shrinking and marked for Moshi JSON adapters.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class GetNoteGroupByIsPrivateParameterAsyncRsp(
    override val id: String,
    override val result: GetNoteGroupByIsPrivateRsp
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @JsonClass(generateAdapter = true)
    @Keep
    @Parcelize
    data class GetNoteGroupByIsPrivateRsp(
        val status: DataLayerResponseStatus,
        val content: Content,
    ): Parcelable


    /**
     * Every map is required and non-null; its adapter rejects a missing or null map.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    @Parcelize
    data class Content(
        val privateNoteList: Map<String, List<String>>,
        val privateLinkList: Map<String, List<String>>,
        val publicNoteList: Map<String, List<String>>,
        val publicLinkList: Map<String, List<String>>,
    ) :Parcelable
}
