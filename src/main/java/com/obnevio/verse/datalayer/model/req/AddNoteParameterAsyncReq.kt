/*
 * Describes the request that asks the data layer to add a note, as nested Parcelable,
 * Moshi-serializable classes: the request holds a Param with the space guid, an AddNoteConfig and
 * an optional share source, and the config wraps a Note. When they are not given, name defaults to
 * ADD_NOTE and id to a new random UUID string, and both are passed to the base class.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID
import kotlinx.parcelize.Parcelize

@Keep
@JsonClass(generateAdapter = true)
@Parcelize
class AddNoteParameterAsyncReq(
    override val param: Param,
    override val name: DataLayerCommandType = DataLayerCommandType.ADD_NOTE,
    /**
     * 每个命令的参数对象都必须有一个uuid作为commandId
     * 这个时候的执行参数param为自定义的param对象
     */
    override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter(id, name) {

    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Param(
        val spaceGuid: String,
        val config: AddNoteConfig,
        val shareFromGuid: String? = null
    ) : Parcelable

    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class AddNoteConfig(
        val anchorSlotGuid: String? = null,
        val mode: String? = null,
        val note: Note,
        val syncStructureInnerNote: Boolean? = null
    ) : Parcelable

    /**
     * linkType is the only Note field without a default, so it must be supplied; owner and
     * isPrivate may be left out.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Note(
        val owner: Int? = null,
        val `isPrivate`: Boolean? = null,
        val linkType: Int
    ) : Parcelable
}
