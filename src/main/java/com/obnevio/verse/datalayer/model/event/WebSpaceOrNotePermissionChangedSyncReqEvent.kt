/*
 * Request event reporting a permission change on a space or note, built on the base request with
 * the PERMISSION_CHANGED command type. It is written to a Parcel field by field and rebuilt by
 * PermissionSyncReqEventCreator. The creator must read in exactly the order writeToParcel writes:
 * permission, share mode, space id, note id.
 */
package com.obnevio.verse.datalayer.model.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import com.obnevio.verse.datalayer.model.DataLayerCommandType
import com.obnevio.verse.datalayer.model.req.BaseSyncDataLayerRequestParameter
import com.obnevio.verse.datalayer.model.req.PermissionShareMode
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class WebSpaceOrNotePermissionChangedSyncReqEvent(
    // 权限变化类型
    val permission: PermissionChangedType,
    // 共享方式
    val shareMode: PermissionShareMode,
    // 空间id
    val spaceGuid: String,
    // 笔记id
    val noteGuid: String,
) : BaseSyncDataLayerRequestParameter(DataLayerCommandType.PERMISSION_CHANGED) {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The nested objects write their own fields inline without a class tag, so reading must
        // call their specific creators rather than a generic readParcelable.
        permission.writeToParcel(out, flags)
        shareMode.writeToParcel(out, flags)
        out.writeString(spaceGuid)
        out.writeString(noteGuid)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks it up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<WebSpaceOrNotePermissionChangedSyncReqEvent> =
            PermissionSyncReqEventCreator()
    }

    class PermissionSyncReqEventCreator :
        Parcelable.Creator<WebSpaceOrNotePermissionChangedSyncReqEvent> {
        override fun createFromParcel(parcel: Parcel): WebSpaceOrNotePermissionChangedSyncReqEvent {
            // parcelableCreator supplies the CREATOR of PermissionChangedType. Each readString is
            // asserted non-null, so a null string in the parcel throws NullPointerException.
            return WebSpaceOrNotePermissionChangedSyncReqEvent(
                permission = parcelableCreator<PermissionChangedType>().createFromParcel(parcel),
                shareMode = PermissionShareMode.CREATOR.createFromParcel(parcel),
                spaceGuid = parcel.readString()!!,
                noteGuid = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<WebSpaceOrNotePermissionChangedSyncReqEvent?> {
            return arrayOfNulls(size)
        }

    }
}
