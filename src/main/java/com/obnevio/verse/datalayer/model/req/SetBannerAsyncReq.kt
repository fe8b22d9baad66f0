/*
 * A Parcelable request that Moshi can serialize, carrying a Param payload, a command name that
 * defaults to SET_BANNER, and an id. Its nested value types are all Parcelable and have Moshi
 * adapters generated for them. The untyped banner field is marked @RawValue, so Parcelize writes
 * it with the generic value writer.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.cover.CoverType
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import kotlinx.parcelize.Parcelize
import java.util.UUID
import kotlinx.parcelize.RawValue

/**
 * If no id is supplied, each instance gets a new random UUID string.
 */
@JsonClass(generateAdapter = true)
@Keep
@Parcelize
class SetBannerAsyncReq(
        override val param: Param,
        override val name: DataLayerCommandType = DataLayerCommandType.SET_BANNER,
        override val id: String = UUID.randomUUID().toString(),
) : BaseAsyncDataLayerRequestParameter() {

    /**
     * Every guid may be null and defaults to null, but banner has no default and must always be
     * passed.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Param(
            val spaceGuid: String? = null,
            val noteGuid: String? = null,
            val shareFromGuid: String? = null,
            val banner: @RawValue Any?,
    ) : Parcelable

    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class MetaBanner(
            val type: Int,
            val resourceGuid: String,
            val resourceType: Int,
            val size: Long? = null,
            val color: String? = null,
            val mime: String? = null,
            val offset: Offset? = null
    ) : Parcelable

    /**
     * Any edge that is left out defaults to zero.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class Offset(
            val top: Int = 0,
            val left: Int = 0,
            val bottom: Int = 0,
            val right: Int = 0
    ) : Parcelable

    /**
     * The type defaults to CoverType.EMPTY.value.
     */
    @Keep
    @JsonClass(generateAdapter = true)
    @Parcelize
    data class MetaBannerDelete(val type: Int = CoverType.EMPTY.value) : Parcelable
}
