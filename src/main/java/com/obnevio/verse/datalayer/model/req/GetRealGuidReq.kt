/*
 * Models a Parcelable, Moshi-serializable request whose Req payload needs a spaceGuid and may
 * carry guid and shareFromGuid; name defaults to REAL_GUID and id to a new random UUID string, and
 * both go to the base class constructor.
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
class GetRealGuidReq(
    override val param: Req,
    override val name: DataLayerCommandType = DataLayerCommandType.REAL_GUID,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {

    @Keep
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Req(
        val spaceGuid: String,
        val guid: String? = null,
        val shareFromGuid: String? = null
    ) : Parcelable


}
