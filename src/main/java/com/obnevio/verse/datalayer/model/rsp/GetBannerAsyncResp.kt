/*
 * Models an asynchronous response carrying an id and a required result that wraps a status and a
 * Banner. Generated Moshi adapters read it from JSON, and hand-written Parcel code serves each
 * nesting level. The outer writer stores the id and hands off to Resp, which writes the status and
 * then BannerResp. BannerResp delegates entirely to the Banner's own parcel code, and the CREATORs
 * unwind the same chain in the same order.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass
import com.obnevio.verse.cover.Banner

@JsonClass(generateAdapter = true)
@Keep
data class GetBannerAsyncResp(
    override val id: String,
    override val result: Resp,
) : BaseAsyncDataLayerResponseParameter(id, result) {

    @JsonClass(generateAdapter = true)
    @Keep
    data class Resp(
        val status: DataLayerResponseStatus,
        val content: BannerResp
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Status goes first and content second, matching the reads in createFromParcel below.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            status.writeToParcel(parcel, flags)
            content.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Resp> {
                override fun createFromParcel(parcel: Parcel): Resp {
                    return Resp(
                        status = DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                        content = BannerResp.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<Resp?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    @JsonClass(generateAdapter = true)
    @Keep
    data class BannerResp(
        val banner: Banner
    ): Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Adds nothing of its own, so this level's parcel form is exactly what Banner writes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            banner.writeToParcel(parcel, flags)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<BannerResp> {
                override fun createFromParcel(parcel: Parcel): BannerResp {
                    return BannerResp(
                        banner = Banner.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<BannerResp?> {
                    return arrayOfNulls(size)
                }
            }
        }

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // result is non-null, so no presence flag is written; the status bytes follow the id
        // directly.
        result.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetBannerAsyncResp> {
            override fun createFromParcel(parcel: Parcel): GetBannerAsyncResp {
                return GetBannerAsyncResp(
                    id = parcel.readString()!!,
                    result = Resp.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<GetBannerAsyncResp?> {
                return arrayOfNulls(size)
            }
        }
    }
}
