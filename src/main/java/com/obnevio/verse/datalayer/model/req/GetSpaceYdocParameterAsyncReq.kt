/*
 * Models a Parcelable, Moshi-serializable request whose SpaceYdocReq payload holds only a
 * spaceGuid; name defaults to SPACE_YDOC and id to a new random UUID string, both handed to the
 * base class constructor.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Keep
@Parcelize
@JsonClass(generateAdapter = true)
class GetSpaceYdocParameterAsyncReq(
    override val param: SpaceYdocReq,
    override val name: DataLayerCommandType = DataLayerCommandType.SPACE_YDOC,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id,name) {

    @Keep
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class SpaceYdocReq(
        val spaceGuid: String,
    ) : Parcelable


}
