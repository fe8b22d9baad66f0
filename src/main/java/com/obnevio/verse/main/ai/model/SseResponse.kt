/*
 * Holds one server-sent event: a payload, an event name and a status, each nullable. The parcel
 * layout is a flag and the payload, the event string, then a flag and the status; the creator
 * rebuilds the payload with SseResult's creator and the status with the creator that
 * parcelableCreator looks up for CommonResponseStatus.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.parcelableCreator

@Keep
data class SseResponse(
    val data: SseResult? = null,
    val event: String? = "",
    val status: CommonResponseStatus? = null
) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<SseResponse> = SseResponseCreator()
  }

  class SseResponseCreator : Parcelable.Creator<SseResponse> {
    override fun createFromParcel(parcel: Parcel): SseResponse = SseResponse(
        data = if (parcel.readInt() == 0) null else SseResult.CREATOR.createFromParcel(parcel),
        event = parcel.readString(),
        status = if (parcel.readInt() == 0) null else parcelableCreator<CommonResponseStatus>().createFromParcel(
            parcel)
    )

    override fun newArray(size: Int): Array<SseResponse?> = arrayOfNulls(size)
  }

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    when (data) {
      null -> {
        out.writeInt(0)
      }

      else -> {
        out.writeInt(1)
        // Nested objects are written inline right after their flag, so the creator must read each
        // one immediately after reading a flag of 1.
        data.writeToParcel(out, flags)
      }
    }
    out.writeString(event)
    when (status) {
      null -> {
        out.writeInt(0)
      }

      else -> {
        out.writeInt(1)
        status.writeToParcel(out, flags)
      }
    }
  }
}
