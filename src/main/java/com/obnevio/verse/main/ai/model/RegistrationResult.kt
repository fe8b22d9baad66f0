/*
 * Wraps a nullable integer status and makes it Parcelable by hand: writeToParcel writes a presence
 * flag before the value, and the creator reads them in that order.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RegistrationResult(
  val status: Int? = 0
) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RegistrationResult> = RegistrationResultCreator()
  }

  class RegistrationResultCreator : Parcelable.Creator<RegistrationResult> {

    /**
     * A flag of 0 restores null after reading one int; any other flag is followed by the value
     * itself.
     */
    override fun createFromParcel(parcel: Parcel): RegistrationResult = RegistrationResult(
      status = if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun newArray(size: Int): Array<RegistrationResult?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    when (status) {
      null -> {
        out.writeInt(0)
      }

      else -> {
        out.writeInt(1)
        out.writeInt(status)
      }
    }
  }
}
