/*
 * Carries account identity and auth tokens across Android process boundaries as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order, and
 * CREATOR routes unparceling into that constructor.
 */
package com.evernote.android.ce.javascript.initializers

import android.os.Parcel
import android.os.Parcelable

import account2.AccountType

data class UserData(
    val shardId: String,
    val displayUsername: String,
    val userId: Int,
    val authToken: String,
    val serviceHost: String,
    val accountType: AccountType,
    val businessID: Int,
    val businessAuthToken: String,
    val isBusinessAdmin: Boolean
) : Parcelable {

    /**
     * PRO maps to "PROFESSIONAL"; any other type yields its enum constant name unchanged.
     */
    val accountTypeName: String
        get() = if (accountType == AccountType.PRO) "PROFESSIONAL"
        else accountType.name

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shardId)
        parcel.writeString(displayUsername)
        parcel.writeInt(userId)
        parcel.writeString(authToken)
        parcel.writeString(serviceHost)
        // Written by enum name, so renaming a AccountType constant breaks reading
        // parcels already written.
        parcel.writeString(accountType.name)
        parcel.writeInt(businessID)
        parcel.writeString(businessAuthToken)
        // The boolean is stored as an int, and the reader treats any nonzero value as true.
        parcel.writeInt(if (isBusinessAdmin) 1 else 0)
    }

    class Creator : Parcelable.Creator<UserData> {
        override fun createFromParcel(parcel: Parcel): UserData = UserData(parcel)

        /**
         * Returns a null-filled array of the requested size for the framework to populate.
         */
        override fun newArray(size: Int): Array<UserData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserData> = Creator()
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A null string fails at the
     * !! assertion, and an unknown type name makes valueOf throw IllegalArgumentException.
     */
    private constructor(parcel: Parcel) : this(
        shardId = parcel.readString()!!,
        displayUsername = parcel.readString()!!,
        userId = parcel.readInt(),
        authToken = parcel.readString()!!,
        serviceHost = parcel.readString()!!,
        accountType = AccountType.valueOf(parcel.readString()!!),
        businessID = parcel.readInt(),
        businessAuthToken = parcel.readString()!!,
        isBusinessAdmin = parcel.readInt() != 0
    )
}
