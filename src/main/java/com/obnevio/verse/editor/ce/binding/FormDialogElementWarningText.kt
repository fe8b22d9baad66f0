/*
 * Holds a warning text element of a form dialog. It is built from JSON by a generated Moshi
 * adapter or restored from a Parcel, and type defaults to "warningText" when the JSON omits it.
 */
package com.obnevio.verse.editor.ce.binding

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * a warning text
 */
@JsonClass(generateAdapter = true)
data class FormDialogElementWarningText(
  val type: String = "warningText",
  val content: String
) : FormDialogElement(type, 2) {
  override fun describeContents(): Int = 0

  /**
   * createFromParcel reads type and then content in this same order; changing the order on only
   * one side would swap the two strings.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(type)
      writeString(content)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FormDialogElementWarningText> = object : Parcelable.Creator<FormDialogElementWarningText> {
      override fun createFromParcel(parcel: Parcel): FormDialogElementWarningText =
        with(parcel) {
          // A null in either slot makes the !! throw NullPointerException.
          FormDialogElementWarningText(
            readString()!!, /* type */
            readString()!! /* content */
          )
        }

      override fun newArray(size: Int): Array<FormDialogElementWarningText?> = arrayOfNulls(size)
    }
  }
}
