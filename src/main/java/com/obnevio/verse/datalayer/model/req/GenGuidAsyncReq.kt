/*
 * Requests a new guid with no real payload. The param defaults to null and the name to GEN_GUID.
 * @Parcelize supplies the parcel code, and @RawValue writes param as an untyped parcel value.
 */
package com.obnevio.verse.datalayer.model.req

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@JsonClass(generateAdapter = true)
@Keep
@Parcelize
data class GenGuidAsyncReq(
    override val param: @RawValue Any? = null,
    override val name:DataLayerCommandType = DataLayerCommandType.GEN_GUID,
    override val id: String = UUID.randomUUID().toString()
): BaseAsyncDataLayerRequestParameter(name = name, id = id)
