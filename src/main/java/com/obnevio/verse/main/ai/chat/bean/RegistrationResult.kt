/*
 * Carries a single nullable status integer and parcels it as a flag, 0 for null and 1 otherwise,
 * followed by the value when present.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RegistrationResult(
  val status: Int? = 0,
) : Parcelable {

  /**
   * Reads the flag first; a second int holding the status follows only when the flag is nonzero.
   */
  constructor(parcel: Parcel) : this(if (parcel.readInt() == 0) null else parcel.readInt())

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    if (status == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(status)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<RegistrationResult> {
    override fun createFromParcel(parcel: Parcel): RegistrationResult {
      return RegistrationResult(parcel)
    }

    override fun newArray(size: Int): Array<RegistrationResult?> {
      return arrayOfNulls(size)
    }
  }
}
