/*
 * Maps a row of user_profile, keyed by user_id, to a Parcelable object. writeToParcel sets the
 * order and encoding that UserProfileCreator reads back: nullable timestamps are flagged, and the
 * photo URI is nested as a Parcelable.
 */
package com.evernote.android.room.entity

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.evernote.android.room.converter.ContactTypeConverter

@Entity(tableName = "user_profile")
@TypeConverters(value = [ContactTypeConverter::class])
data class UserProfile(

    @PrimaryKey
    @ColumnInfo(name = "user_id")
    private val userId: Int,

    private val name: String?,

    private val email: String?,

    private val username: String?,

    @ColumnInfo(name = "time_joined")
    private val joinedAtTimestamp: Long?,

    @ColumnInfo(name = "photo_last_updated")
    private val photoLastUpdatedAtTimestamp: Long?,

    @ColumnInfo(name = "photo_url")
    private val photoUri: Uri?,

    @ColumnInfo(name = "same_business")
    private val isSameBusiness: Boolean

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(username)
        // Each nullable timestamp is preceded by a flag: 1 followed by the long when present, or 0
        // alone when null.
        if (joinedAtTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(joinedAtTimestamp)
        } else {
            parcel.writeInt(0)
        }
        if (photoLastUpdatedAtTimestamp != null) {
            parcel.writeInt(1)
            parcel.writeLong(photoLastUpdatedAtTimestamp)
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable also records the Uri's class so it can be read back, and it writes a
        // null marker when photoUri is null.
        parcel.writeParcelable(photoUri, flags)
        parcel.writeInt(if (isSameBusiness) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserProfile> = UserProfileCreator()
    }
}
