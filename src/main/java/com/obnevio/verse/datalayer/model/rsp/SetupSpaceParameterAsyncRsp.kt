/*
 * Defines the asynchronous response to setting up a space: an id and an optional SetupSpaceRsp
 * result, which holds a status and a SetupSpace carrying the space guid. The outer class and both
 * nested classes are marked for Moshi adapter generation and carry hand-written Parcelable code.
 * Writing and reading a parcel mirror each other: the id, then an int flag, then, only when the
 * flag is set, the status followed by the space guid. Each writeToParcel must list its fields in
 * the order its CREATOR reads them, or later fields are read from the wrong position.
 */
package com.obnevio.verse.datalayer.model.rsp

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class SetupSpaceParameterAsyncRsp(
    override val id: String,
    override val result: SetupSpaceRsp?
) : BaseAsyncDataLayerResponseParameter(
    id, result
) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SetupSpaceParameterAsyncRsp> =
            object : Parcelable.Creator<SetupSpaceParameterAsyncRsp> {
                override fun createFromParcel(parcel: Parcel): SetupSpaceParameterAsyncRsp {
                    return SetupSpaceParameterAsyncRsp(
                        parcel.readString()!!,
                        if (parcel.readInt() == 0) null else SetupSpaceRsp.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<SetupSpaceParameterAsyncRsp?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * writeToParcel is overridden here, so the parent class's parcel logic is not used for this
     * response.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // Copying to a local lets the null check smart-cast the result before it is written.
        val result = this.result
        // A leading flag marks whether a result follows
        if (result == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            result.writeToParcel(out, flags)
        }
    }

    /**
     * This is the result carried by the response. Both fields are required and non-null, and it is
     * flattened into the outer response's parcel.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    @StabilityInferred(parameters = 0)
    data class SetupSpaceRsp(
        val status: DataLayerResponseStatus,
        val content: SetupSpace
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SetupSpaceRsp> = object : Parcelable.Creator<SetupSpaceRsp> {
                override fun createFromParcel(parcel: Parcel): SetupSpaceRsp {
                    // The status is read before the content, which matches the order in
                    // writeToParcel.
                    return SetupSpaceRsp(
                        DataLayerResponseStatus.CREATOR.createFromParcel(parcel),
                        SetupSpace.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<SetupSpaceRsp?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun toString(): String {
            return "SetupSpace(success=$status, content='$content')"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The status writes itself first and the content second. Changing this order means
            // changing createFromParcel as well.
            status.writeToParcel(out, flags)
            content.writeToParcel(out, flags)
        }

        // --- content details

        @JsonClass(generateAdapter = true)
        @Keep
        @StabilityInferred(parameters = 0)
        data class SetupSpace(
            val spaceGuid: String
        ) : Parcelable {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<SetupSpace> = object : Parcelable.Creator<SetupSpace> {
                    override fun createFromParcel(parcel: Parcel): SetupSpace {
                        // The !! fails if a null string sits where the space guid is expected.
                        return SetupSpace(parcel.readString()!!)
                    }

                    override fun newArray(size: Int): Array<SetupSpace?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            override fun describeContents(): Int {
                return 0
            }

            override fun writeToParcel(out: Parcel, flags: Int) {
                // The guid is the only field, so the parcel entry is a single string.
                out.writeString(spaceGuid)
            }
        }
    }
}
