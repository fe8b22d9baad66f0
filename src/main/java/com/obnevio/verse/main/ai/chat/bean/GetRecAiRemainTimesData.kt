/*
 * Carries a nullable counter and limit and works out the remaining count from them. Each field
 * goes into the Parcel as a 0 or 1 presence flag, followed by its value when present.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GetRecAiRemainTimesData(
  val counter: Int? = 0,
  val limit: Int? = 0
) : Parcelable {

  constructor(parcel: Parcel) :
      this(
        parcel.run { if (readInt() == 0) null else readInt() },
        parcel.run { if (readInt() == 0) null else readInt() },
      )

  /**
   * 获取剩余次数，counter 或 limit 为空时返回 -1
   */
  fun getRemainTimes(): Int {
    var remain: Int
    // Remaining is limit minus counter, kept within 0 to limit. For example, counter 3 and limit
    // 10 give 7; counter 12 gives -2, raised to 0; counter -5 gives 15, lowered to 10.
    if (counter != null && limit != null) {
      remain = limit - counter
      if (remain < 0) {
        remain = 0
      }
      if (remain > limit) {
        remain = limit
      }
    } else {
      remain = NOT_SET_TIMES
    }
    return remain
  }

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.run {
      if (counter == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(counter)
      }
      if (limit == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(limit)
      }
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<GetRecAiRemainTimesData> {
    override fun createFromParcel(parcel: Parcel): GetRecAiRemainTimesData {
      return GetRecAiRemainTimesData(parcel)
    }

    override fun newArray(size: Int): Array<GetRecAiRemainTimesData?> {
      return arrayOfNulls(size)
    }

    /**
     * getRemainTimes returns this when either field is null.
     */
    const val NOT_SET_TIMES = -1
  }
}
