/*
 * Holds a request under the UNOBSERVE_PERMISSION command type that names a share mode, a space
 * GUID and a note GUID, and parcels those three values. writeToParcel hands the share mode to its
 * own writeToParcel before writing the two strings. The creator reads them back in that same order
 * through PermissionShareMode.CREATOR.
 */
package com.obnevio.verse.datalayer.model.req

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType

@Keep
@JsonClass(generateAdapter = true)
class UnobservePermissionSyncReq(
    val shareMode: PermissionShareMode,
    val spaceGuid: String,
    val noteGuid: String
) : BaseSyncDataLayerRequestParameter(DataLayerCommandType.UNOBSERVE_PERMISSION) {
    /**
     * The command type is not parcelled, because the constructor always fixes it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        shareMode.writeToParcel(dest, flags)
        dest.writeString(spaceGuid)
        dest.writeString(noteGuid)
    }

    companion object {
        @JvmField
        val CREATOR = UnobservePermissionSyncReqCreator()
    }

    class UnobservePermissionSyncReqCreator : Parcelable.Creator<UnobservePermissionSyncReq> {
        override fun createFromParcel(parcel: Parcel): UnobservePermissionSyncReq {
            // A null string in the parcel fails here through !!.
            return UnobservePermissionSyncReq(
                PermissionShareMode.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UnobservePermissionSyncReq?> {
            return arrayOfNulls(size)
        }
    }
}
