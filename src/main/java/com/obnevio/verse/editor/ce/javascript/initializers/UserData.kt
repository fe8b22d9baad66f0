/*
 * Carries a user's session and business details between Android components as a Parcelable,
 * written in a fixed field order that Creator reads back identically.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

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
   * Field order here must match createFromParcel exactly; reordering either side misreads every
   * later field.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.run {
      writeString(shardId)
      writeString(displayUsername)
      writeInt(userId)
      writeString(authToken)
      writeString(serviceHost)
      // The enum is stored by name, so Creator restores it with valueOf, and renaming a constant
      // breaks reading.
      writeString(accountType.name)
      writeInt(businessID)
      writeString(businessAuthToken)
      // Stored as 1 or 0; the reader treats any nonzero value as true.
      writeInt(if (isBusinessAdmin) 1 else 0)
    }
  }

  override fun describeContents(): Int = 0

  class Creator : Parcelable.Creator<UserData> {
    /**
     * Each !! throws if a string slot was written as null.
     */
    override fun createFromParcel(parcel: Parcel): UserData = UserData(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        AccountType.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt() != 0)

    override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UserData> = Creator()
  }

  // PRO is reported as "PROFESSIONAL", every other type by its enum name
  val accountTypeName: String
    get() = if (accountType == AccountType.PRO) "PROFESSIONAL" else accountType.name
}
