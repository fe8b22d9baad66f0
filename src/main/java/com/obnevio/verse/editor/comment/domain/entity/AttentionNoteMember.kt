/*
 * Describes one member that can be @mentioned on a note, in a form that can be put into an Android
 * Parcel. writeToParcel and createFromParcel must keep the same field order: name, email, userId,
 * avatarUrl, then the source enum stored by its constant name.
 */
package com.obnevio.verse.editor.comment.domain.entity

import android.os.Parcel
import android.os.Parcelable
import attention.AttentionSource

data class AttentionNoteMember(
    val name: String = "",
    val email: String = "",
    val userId: Long,
    val avatarUrl: String? = null,
    val source: AttentionSource = AttentionSource.SOURCE_UNKNOWN
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeLong(userId)
        parcel.writeString(avatarUrl)
        parcel.writeString(source.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AttentionNoteMember> {
        override fun createFromParcel(parcel: Parcel): AttentionNoteMember {
            // avatarUrl is the only field that may come back null. valueOf throws if the stored
            // source name matches no AttentionSource constant.
            return AttentionNoteMember(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString(),
                AttentionSource.valueOf(parcel.readString()!!)
            )
        }

        override fun newArray(size: Int): Array<AttentionNoteMember?> {
            return arrayOfNulls(size)
        }
    }
}
