/*
 * Describes a resource to parse by its guid, name, hash, size, type info, service type and
 * optional owner id, and carries it across Android components as a Parcel. writeToParcel and
 * CREATOR must agree on field order and types: three strings, a long, two ints, then a nullable
 * string.
 */
package com.obnevio.verse.main.ai.chat.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AIParseInfoModel(
    val guid: String,
    val nameRes: String,
    val hashRes: String,
    val sizeRes: Long,
    val typeInfo: Int,
    val serviceType: Int = 0,
    val resOwnerId: String? = null,
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(guid)
        out.writeString(nameRes)
        out.writeString(hashRes)
        out.writeLong(sizeRes)
        out.writeInt(typeInfo)
        out.writeInt(serviceType)
        out.writeString(resOwnerId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AIParseInfoModel> = object : Parcelable.Creator<AIParseInfoModel> {
            override fun createFromParcel(parcel: Parcel): AIParseInfoModel {
                // The first three strings are asserted non-null with !!, so a parcel holding null
                // there throws NullPointerException. Only resOwnerId may come back null.
                return AIParseInfoModel(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<AIParseInfoModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
