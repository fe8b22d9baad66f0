/*
 * Wraps an optional remaining-times payload and an optional status. Each nested object is written
 * inline behind a 0 or 1 flag, so both can be rebuilt from one Parcel.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GetRecAiRemainTimesResponse(
  val data: GetRecAiRemainTimesData? = null,
  val status: CommonResponseStatus? = null
) : Parcelable {

  /**
   * Reads the data flag and body before the status flag and body; swapping this order would
   * misread what writeToParcel writes.
   */
  constructor(parcel: Parcel) :
      this(
        parcel.run { if (readInt() == 0) null else GetRecAiRemainTimesData.createFromParcel(parcel) },
        parcel.run { if (readInt() == 0) null else CommonResponseStatus.createFromParcel(parcel) }
      )

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.run {
      if (data == null) {
        writeInt(0)
      } else {
        writeInt(1)
        // Nested objects are written directly with no class name, so the reader must call the
        // matching createFromParcel for each.
        data.writeToParcel(parcel, flags)
      }
      if (status == null) {
        writeInt(0)
      } else {
        writeInt(1)
        status.writeToParcel(parcel, flags)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<GetRecAiRemainTimesResponse> {
    override fun createFromParcel(parcel: Parcel): GetRecAiRemainTimesResponse {
      return GetRecAiRemainTimesResponse(parcel)
    }

    override fun newArray(size: Int): Array<GetRecAiRemainTimesResponse?> {
      return arrayOfNulls(size)
    }
  }
}
