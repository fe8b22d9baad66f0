/*
 * Models a disable-note command whose Param carries the space, note and parent identifiers plus a
 * sync flag. It is serialized to JSON through a generated Moshi adapter and to Parcels through
 * hand-written creators. Parcel writes put the Param fields first, then the command name, then id,
 * and the creators read them back in that order.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
class DisableNoteParameterAsyncReq(override val param: Param,
                                   override val name: DataLayerCommandType = DataLayerCommandType.DISABLE_NOTE,
                                   override val id: String = "${UUID.randomUUID()}",
) : BaseAsyncDataLayerRequestParameter(id = id, name = name) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        param.writeToParcel(out, flags)
        out.writeString(name.name)
        out.writeString(id)
    }
    @Keep
    @JsonClass(generateAdapter = true)
    data class Param(
        val spaceGuid: String,
        val guid: String,
        val parentGuid: String?,
        val shareFromGuid: String? = null,
        val syncStructureInnerNote: Boolean,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(spaceGuid)
            out.writeString(guid)
            // parentGuid has no default but may be null, and a null is written as a null string.
            out.writeString(parentGuid)
            out.writeString(shareFromGuid)
            // The flag is stored as 1 or 0, and the creator maps any nonzero int back to true.
            out.writeInt(if (syncStructureInnerNote) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Param> = DisableNoteParamCreator()
        }

        class DisableNoteParamCreator : Parcelable.Creator<Param> {
            /**
             * Positional reads must follow writeToParcel: spaceGuid, guid, parentGuid,
             * shareFromGuid, then the flag. The two GUIDs must be non-null or the !! operator
             * throws.
             */
            override fun createFromParcel(parcel: Parcel): Param = Param(
                parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<Param?> = arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisableNoteParameterAsyncReq> = DisableNoteParameterAsyncReqCreator()
    }

    class DisableNoteParameterAsyncReqCreator : Parcelable.Creator<DisableNoteParameterAsyncReq> {
        /**
         * The id read from the Parcel replaces the random UUID default, so a request keeps its
         * identity across the round trip.
         */
        override fun createFromParcel(parcel: Parcel): DisableNoteParameterAsyncReq =
            DisableNoteParameterAsyncReq(param = Param.CREATOR.createFromParcel(parcel), name = DataLayerCommandType.valueOf(parcel.readString()!!), id = parcel.readString()!!,
            )

        override fun newArray(size: Int): Array<DisableNoteParameterAsyncReq?> = arrayOfNulls(size)
    }
}
