/*
 * Data layer request for a single note. param names the space and the note, an optional share
 * source, and whether children are wanted. name defaults to NOTE and id to a fresh random UUID for
 * each instance, and both are handed to the base request.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@JsonClass(generateAdapter = true)
@Keep
class GetNoteParameterAsyncReq(
    override val param: NoteReq,
    override val name: DataLayerCommandType = DataLayerCommandType.NOTE,
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {

    @Keep
    @JsonClass(generateAdapter = true)
    data class NoteReq(
        val spaceGuid: String,
        val guid: String,
        val shareFromGuid: String? = null,
        val needChildren: Boolean = false,
    )
}
