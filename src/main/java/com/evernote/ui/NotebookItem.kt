/*
 * Holds one notebook entry as an immutable, parcelable value. The secondary constructors fill it
 * from an account, a NotebookModel or a NotebookListModel.NotebookInfo, and each sets
 * isCooperationSpace to false. Only the primary constructor, which parcel reading uses, can set it
 * true. writeToParcel and CREATOR handle the same eleven fields in the same order, so changing one
 * side requires changing the other.
 */
package com.evernote.ui

import android.os.Parcel
import android.os.Parcelable

import com.evernote.client.Account
import com.evernote.model.NotebookModel
import com.evernote.ui.notebook.NotebookListModel

data class NotebookItem(
    val isBusiness: Boolean,
    val guid: String?,
    val remoteGuid: String?,
    val isRemote: Boolean,
    val name: String?,
    val isWorkspaceGuid: Boolean,
    val noteCount: Int,
    val notebookRestrictions: Int,
    val notebookItemSelectionType: ItemState,
    val isCooperationSpace: Boolean,
    /** Which kind of item this is; 0 means none set (an account's default notebook item before it is chosen). */
    val type: Int = 0
) : Parcelable {

    /**
     * An item that an account holds for itself (its default notebook item): business as the account is,
     * not a workspace or cooperation space, no selection state yet.
     */
    constructor(account: Account, noteCount: Int, type: Int, isRemote: Boolean, guid: String?, name: String?, notebookRestrictions: Int) : this(
        isBusiness = account.isBusinessAccount,
        guid = guid,
        remoteGuid = null,
        isRemote = isRemote,
        name = name,
        isWorkspaceGuid = false,
        noteCount = noteCount,
        notebookRestrictions = notebookRestrictions,
        notebookItemSelectionType = ItemState.UNKNOWN,
        isCooperationSpace = false,
        type = type
    )

    /**
     * Missing values on the model fall back to defaults: a null isRemote becomes false, a null
     * noteCount or notebookRestrictions becomes 0, and type stays 0.
     */
    constructor(notebookModel: NotebookModel, isBusiness: Boolean, isWorkspaceGuid: Boolean, itemSelectionType: ItemState) : this(
        guid = notebookModel.guid,
        remoteGuid = notebookModel.remoteGuid,
        isRemote = notebookModel.isRemote ?: false,
        name = notebookModel.name,
        isWorkspaceGuid = isWorkspaceGuid,
        noteCount = notebookModel.noteCount ?: 0,
        notebookRestrictions = notebookModel.notebookRestrictions ?: 0,
        isBusiness = isBusiness,
        notebookItemSelectionType = itemSelectionType,
        isCooperationSpace = false
    )

    /**
     * guid falls back to remoteGuid, so an info with guid null and remoteGuid "r" yields guid and
     * remoteGuid both "r"; noteCount comes from the caller, not from the info.
     */
    constructor(itemInfo: NotebookListModel.NotebookInfo, isWorkspaceGuid: Boolean, noteCount: Int, itemSelectionType: ItemState) : this(
        guid = if (itemInfo.guid != null) itemInfo.guid else itemInfo.remoteGuid,
        isBusiness = itemInfo.isBusiness,
        remoteGuid = itemInfo.remoteGuid,
        isRemote = itemInfo.isRemote,
        name = itemInfo.name,
        isWorkspaceGuid = isWorkspaceGuid,
        noteCount = noteCount,
        notebookRestrictions = itemInfo.restrictions,
        notebookItemSelectionType = itemSelectionType,
        isCooperationSpace = false
    )

    companion object {
        // @JvmField exposes CREATOR as a static Java field, which is how Android finds the creator
        // for a Parcelable.
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotebookItem> {
            override fun createFromParcel(parcel: Parcel): NotebookItem {
                // Booleans travel as ints, and any value other than 1 reads back as false.
                val isBusiness = parcel.readInt() == 1
                val guid = parcel.readString()
                val remoteGuid = parcel.readString()
                val isRemote = parcel.readInt() == 1
                val name = parcel.readString()
                val isWorkspaceGuid = parcel.readInt() == 1
                val noteCount = parcel.readInt()
                val notebookRestrictions = parcel.readInt()
                // The enum is read back by name; a null string throws at !!, and a name matching
                // no ItemState constant makes valueOf throw IllegalArgumentException.
                val selectionType = ItemState.valueOf(parcel.readString()!!)
                val isCooperationSpace = parcel.readInt() == 1
                val type = parcel.readInt()

                return NotebookItem(
                    isBusiness,
                    guid,
                    remoteGuid,
                    isRemote,
                    name,
                    isWorkspaceGuid,
                    noteCount,
                    notebookRestrictions,
                    selectionType,
                    isCooperationSpace,
                    type
                )
            }

            override fun newArray(size: Int): Array<NotebookItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isBusiness) 1 else 0)
        dest.writeString(guid)
        dest.writeString(remoteGuid)
        dest.writeInt(if (isRemote) 1 else 0)
        dest.writeString(name)
        dest.writeInt(if (isWorkspaceGuid) 1 else 0)
        dest.writeInt(noteCount)
        dest.writeInt(notebookRestrictions)
        // Stored as the constant's name, which createFromParcel must find in ItemState.
        dest.writeString(notebookItemSelectionType.name)
        dest.writeInt(if (isCooperationSpace) 1 else 0)
        dest.writeInt(type)
    }
}
