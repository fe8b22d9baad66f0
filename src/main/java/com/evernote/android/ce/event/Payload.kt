package com.evernote.android.ce.event

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * Reply message that is sent to the native interface after invoking an API command
 *
 */
@JsonClass(generateAdapter = true)
class Payload(
    /**
     * The name of the original command that resulted in the current event
     */
    val execCommand: String,

    /**
     * The result associated with [execCommand]
     */
    val value: Value
) : Parcelable {

  override fun describeContents() = 0

  /**
   * The field order here must match Creator.createFromParcel, which reads execCommand first and
   * then the Value.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(execCommand)
    value.writeToParcel(dest, 0)
  }

  override fun equals(other: Any?): Boolean {
    return other === this || other is Payload && execCommand == other.execCommand && value == other.value
  }

  override fun hashCode(): Int {
    // Combines both fields with the usual 31 multiplier, consistent with equals comparing exactly
    // these two.
    return execCommand.hashCode() * 31 + value.hashCode()
  }

  override fun toString(): String {
    return "Payload(execCommand=$execCommand, value=$value)"
  }

  class Creator : Parcelable.Creator<Payload> {
    override fun createFromParcel(source: Parcel): Payload {
      // The non-null assertion holds as long as writeToParcel always wrote a string first.
      return Payload(source.readString()!!, Value.CREATOR.createFromParcel(source))
    }

    override fun newArray(size: Int): Array<Payload?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR = Creator()
  }
}
