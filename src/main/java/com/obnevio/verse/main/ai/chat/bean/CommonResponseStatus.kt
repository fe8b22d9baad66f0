/*
 * Holds a response code and message, checks the code against fixed values, and flattens itself
 * into a Parcel so other parcelable responses can carry it.
 */
package com.obnevio.verse.main.ai.chat.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CommonResponseStatus(
  val code: Int? = 0,
  val msg: String? = ""
) : Parcelable {

  /**
   * Reads a presence flag, then the code, then the message, in the same order writeToParcel writes
   * them.
   */
  constructor(parcel: Parcel) :
      this(
        parcel.run { if (readInt() == 0) null else readInt() },
        parcel.readString()
      )

  /**
   * 是否是当前 code
   */
  fun isCode(compareCode: Int): Boolean {
    // A null code matches no value, so isSuccess and isRecAiSuccess both return false when code is
    // null.
    return code != null && compareCode == code
  }

  fun isSuccess(): Boolean {
    return isCode(0) || isCode(200)
  }

  fun isRecAiSuccess(): Boolean {
    return isCode(8200)
  }

  override fun writeToParcel(
    parcel: Parcel,
    flags: Int
  ) {
    parcel.run {
      if (code == null) {
        writeInt(0)
      } else {
        writeInt(1)
        writeInt(code)
      }
      writeString(msg)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<CommonResponseStatus> {
    override fun createFromParcel(parcel: Parcel): CommonResponseStatus {
      return CommonResponseStatus(parcel)
    }

    override fun newArray(size: Int): Array<CommonResponseStatus?> {
      return arrayOfNulls(size)
    }
  }
}
