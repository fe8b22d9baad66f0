/*
 * Defines a Room row for the "identities" table, keyed by identity_id, with an optional Contact
 * whose columns are flattened into the same row. The same data can also travel through an Android
 * Parcel. writeToParcel writes the fields in a fixed order, and CREATOR reads them back in that
 * same order. A nullable value is preceded by an int presence flag.
 */
package com.evernote.android.room.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evernote.android.room.embedded.Contact

@Entity(tableName = "identities")
data class Identity(

    @PrimaryKey
    @ColumnInfo(name = "identity_id")
    val id: Int,

    @Embedded
    val contact: Contact?,

    @ColumnInfo(name = "user_id")
    val userId: Int?,

    @ColumnInfo(name = "deactivated")
    val isDeactivated: Boolean,

    @ColumnInfo(name = "same_business")
    val isSameBusiness: Boolean,

    @ColumnInfo(name = "blocked_timestamp")
    val blockedTimestamp: Long?,

    @ColumnInfo(name = "event_id")
    val eventId: Int?,

    @ColumnInfo(name = "blocked")
    val isBlocked: Boolean

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)

        // Writes 0 for null or 1 followed by the value. The reader checks this flag with readInt()
        // == 0 before deciding whether anything else was written. Contact serializes itself, and
        // Contact.CREATOR on the read side consumes exactly those values.
        if (contact == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            contact.writeToParcel(parcel, 0)
        }

        if (userId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(userId)
        }

        // Booleans travel as ints 1 or 0. The reader treats any nonzero int as true.
        parcel.writeInt(if (isDeactivated) 1 else 0)

        parcel.writeInt(if (isSameBusiness) 1 else 0)

        if (blockedTimestamp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(blockedTimestamp)
        }

        if (eventId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(eventId)
        }

        parcel.writeInt(if (isBlocked) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Identity> {

            // Reads must follow the write sequence exactly. For example, if userId is null, only a
            // single 0 was written. The next int is then isDeactivated, not a user id.
            override fun createFromParcel(parcel: Parcel): Identity {
                return Identity(
                    id = parcel.readInt(),

                    contact = if (parcel.readInt() == 0) {
                        null
                    } else {
                        Contact.CREATOR.createFromParcel(parcel)
                    },

                    userId = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },

                    isDeactivated = parcel.readInt() != 0,

                    isSameBusiness = parcel.readInt() != 0,

                    blockedTimestamp = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },

                    eventId = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },

                    isBlocked = parcel.readInt() != 0
                )
            }

            // Room and the Parcel framework use this to build typed arrays. The slots start null.
            override fun newArray(size: Int): Array<Identity?> = arrayOfNulls(size)
        }
    }
}
