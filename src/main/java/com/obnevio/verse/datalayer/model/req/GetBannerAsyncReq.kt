/*
 * Carries a get-banner request made up of its Req payload, a command name that defaults to
 * GET_BANNER and an id that defaults to a fresh random UUID, and lets it travel through both Moshi
 * JSON and Android Parcels. The parcel layout is Req's three strings followed by name and id, and
 * the CREATOR objects read them back in exactly that order.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

/**
 * 获取 Banner 的异步请求
 */
@JsonClass(generateAdapter = true)
@Keep
class GetBannerAsyncReq(
    override val param: Req,
    override val name: DataLayerCommandType = DataLayerCommandType.GET_BANNER,
    override val id: String = UUID.randomUUID().toString()
) : BaseAsyncDataLayerRequestParameter(id, name) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Req's fields are written inline rather than as a nested Parcelable, so createFromParcel
        // must call Req.CREATOR first to consume them.
        param.writeToParcel(out, flags)
        out.writeString(name.name)
        out.writeString(id)
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class Req(
        val spaceGuid: String,
        val noteGuid: String? = null,
        val shareFromGuid: String? = null,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeString(noteGuid)
            out.writeString(shareFromGuid)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Req> {
                override fun createFromParcel(parcel: Parcel) = Req(
                    spaceGuid = parcel.readString()!!,
                    noteGuid = parcel.readString(),
                    shareFromGuid = parcel.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<Req>(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetBannerAsyncReq> {
            override fun createFromParcel(parcel: Parcel) = GetBannerAsyncReq(
                param = Req.CREATOR.createFromParcel(parcel),
                name = DataLayerCommandType.valueOf(parcel.readString()!!),
                id = parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<GetBannerAsyncReq>(size)
        }
    }
}
