/*
 * Describes one streamed SSE reply: an optional result payload, an event string and an optional
 * status. All three are written to and read from a Parcel in a fixed order.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * SSE 流式返回值
 */
@Keep
data class SseResponse(
  val data: SseResult? = null,
  val event: String? = "",
  val status: CommonResponseStatus? = null
) : Parcelable {

  /**
   * The order is data flag and body, then the event string, then status flag and body; this must
   * mirror writeToParcel exactly.
   */
  constructor(parcel: Parcel) :
      this(
        parcel.run { if (readInt() == 0) null else SseResult.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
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
        data.writeToParcel(parcel, flags)
      }
      // The event is written without a flag of its own, because writeString already carries a null
      // string.
      writeString(event)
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

  companion object CREATOR : Parcelable.Creator<SseResponse> {
    override fun createFromParcel(parcel: Parcel): SseResponse {
      return SseResponse(parcel)
    }

    override fun newArray(size: Int): Array<SseResponse?> {
      return arrayOfNulls(size)
    }
  }
}
