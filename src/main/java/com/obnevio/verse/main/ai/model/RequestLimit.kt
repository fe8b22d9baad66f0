/*
 * Carries a usage counter and its limit across Parcels as two plain ints, written and read counter
 * first.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RequestLimit(val counter: Int = 0, val limit: Int = 0) : Parcelable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RequestLimit> = RequestLimitCreator()
  }

  class RequestLimitCreator : Parcelable.Creator<RequestLimit> {
    override fun createFromParcel(parcel: Parcel) =
      RequestLimit(parcel.readInt(), parcel.readInt())

    override fun newArray(size: Int): Array<out RequestLimit?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(counter)
    dest.writeInt(limit)
  }

  /**
   * Remaining uses: limit 10 and counter 7 give 3; the result goes negative if counter exceeds
   * limit.
   */
  fun restTimes() = limit - counter
}
