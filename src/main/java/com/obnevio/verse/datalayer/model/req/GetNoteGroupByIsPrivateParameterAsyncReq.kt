/*
 * Wraps a GetNoteGroupByIsPrivateReq payload as an async data-layer request, passing id and name
 * up to BaseAsyncDataLayerRequestParameter. If they are omitted, name defaults to
 * GET_NOTE_GROUP_BY_IS_PRIVATE and id to a new random UUID string.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
@Parcelize
class GetNoteGroupByIsPrivateParameterAsyncReq(
    override val param: GetNoteGroupByIsPrivateReq,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_NOTE_GROUP_BY_IS_PRIVATE,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {

    /**
     * spaceGuid is required; shareFromGuid is optional and null by default.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class GetNoteGroupByIsPrivateReq(
        val spaceGuid: String, val shareFromGuid: String? = null
    ) : Parcelable

}
