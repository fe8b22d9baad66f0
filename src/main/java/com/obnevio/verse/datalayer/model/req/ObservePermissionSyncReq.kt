/*
 * Synchronous request for the OBSERVE_PERMISSION command, whose type is passed to the superclass
 * constructor and not written by writeToParcel, so only shareMode, spaceGuid and noteGuid travel
 * in the parcel. The creator reads them back in the order writeToParcel writes them.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType

@JsonClass(generateAdapter = true)
@Keep
data class ObservePermissionSyncReq(
        val shareMode: PermissionShareMode,
        val spaceGuid: String,
        val noteGuid: String
) : BaseSyncDataLayerRequestParameter(DataLayerCommandType.OBSERVE_PERMISSION) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // shareMode writes itself first, and the creator reads it with PermissionShareMode.CREATOR
        // before the two strings.
        shareMode.writeToParcel(out, flags)
        out.writeString(spaceGuid)
        out.writeString(noteGuid)
    }

    class ObservePermissionSyncReqCreator : Parcelable.Creator<ObservePermissionSyncReq> {
        override fun createFromParcel(parcel: Parcel): ObservePermissionSyncReq {
            // The !! fails with a NullPointerException if either guid was parcelled as null.
            return ObservePermissionSyncReq(
                    shareMode = PermissionShareMode.CREATOR.createFromParcel(parcel),
                    spaceGuid = parcel.readString()!!,
                    noteGuid = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<ObservePermissionSyncReq?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObservePermissionSyncReq> = ObservePermissionSyncReqCreator()
    }
}
