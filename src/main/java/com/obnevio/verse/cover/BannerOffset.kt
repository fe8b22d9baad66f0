/*
 * Holds four crop-offset ints for a banner, serializable by Moshi and parcelable. writeToParcel
 * writes top, right, bottom and left, and createFromParcel reads them back positionally in that
 * same order.
 */
package com.obnevio.verse.cover

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

/**
 * banner 裁剪偏移量实体类
 */
@Keep
@JsonClass(generateAdapter = true)
data class BannerOffset(
    var top: Int,
    var right: Int,
    var bottom: Int,
    var left: Int
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No header or flag is written here, so Banner.writeToParcel can place these four ints inline
     * after its own presence flag, and Banner's CREATOR calls createFromParcel on the same parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(top)
            writeInt(right)
            writeInt(bottom)
            writeInt(left)
        }
    }

    companion object CREATOR : Parcelable.Creator<BannerOffset> {
        override fun createFromParcel(parcel: Parcel): BannerOffset {
            return parcel.run {
                BannerOffset(
                    readInt(),
                    readInt(),
                    readInt(),
                    readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<BannerOffset?> {
            return arrayOfNulls(size)
        }
    }
}
