/*
 * Cover thumbnail with a type string and an optional banner. It is read from JSON by its Moshi
 * adapter and passed between Android components as a Parcelable.
 */
package com.obnevio.verse.cover

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class CoverThumbnail(
    var type : String? = null,
    var banner : Banner? = null,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<CoverThumbnail> {
        override fun createFromParcel(parcel: Parcel): CoverThumbnail {
            return CoverThumbnail(
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else Banner.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<CoverThumbnail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(type)
        val banner = banner
        out.writeInt(if (banner == null) 0 else 1)
        banner?.writeToParcel(out, flags)
    }

}
