/*
 * Request model holding a Param payload plus a command name and id that are also handed to
 * BaseAsyncDataLayerRequestParameter. When no id is passed, each instance gets a fresh random
 * UUID. The generated adapters below convert it to and from JSON.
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
data class UpdateNoteReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.UPDATE_NOTE,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {

    @JsonClass(generateAdapter = true)
    @Keep
    @Parcelize
    data class Param(
        val spaceGuid: String,
        val data: Data,
        val shareFromGuid: String? = null,
    ) : Parcelable

    /**
     * Note fields to update; all three are required and have no defaults.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    @Parcelize
    data class Data(
        val guid: String,
        val title: String,
        val isPrivate: Boolean,
    ) : Parcelable

}
