/*
 * Describes one block by url, hash, guid, view type, index and src, and can be read from JSON or
 * passed in a Parcel. A Parcel carries no field names, so writeToParcel and CREATOR must use the
 * same field order.
 */
package com.obnevio.verse.editor.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BlockData(
    val url: String?,
    val hash: String?,
    val guid: String?,
    val viewType: String?,
    val index: Int?,
    val src: String?
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(hash)
        out.writeString(guid)
        out.writeString(viewType)
        // presence flag, then the value
        if (index == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(index)
        }
        out.writeString(src)
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<BlockData> {
            // For index, the first readInt is the flag, and a second readInt happens only when the
            // flag is nonzero. For example, 1 then 5 gives index 5, and a lone 0 gives null.
            override fun createFromParcel(parcel: Parcel) = BlockData(
                url = parcel.readString(),
                hash = parcel.readString(),
                guid = parcel.readString(),
                viewType = parcel.readString(),
                index = if (parcel.readInt() == 0) null else parcel.readInt(),
                src = parcel.readString()
            )

            override fun newArray(size: Int): Array<BlockData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
