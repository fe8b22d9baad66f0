/*
 * Wraps a GetNoteGroupByIsEnabledReq payload as an async data-layer request, passing id and name
 * up to BaseAsyncDataLayerRequestParameter. If they are omitted, name defaults to
 * GET_NOTE_GROUP_BY_IS_ENABLED and id to a new random UUID string.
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
class GetNoteGroupByIsEnabledParameterAsyncReq(
    override val param: GetNoteGroupByIsEnabledReq,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_NOTE_GROUP_BY_IS_ENABLED,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {

    /**
     * spaceGuid is required; shareFromGuid is optional and is null when omitted.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class GetNoteGroupByIsEnabledReq(
        val spaceGuid: String, val shareFromGuid: String? = null
    ) : Parcelable

}
