/*
 * Holds a text input element of a form dialog. It is built from JSON by a generated Moshi adapter
 * or restored from a Parcel, and type defaults to "textInput" when the JSON omits it.
 */
package com.obnevio.verse.editor.ce.binding

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * a text input field
 */
@JsonClass(generateAdapter = true)
data class FormDialogElementTextInput(
  val type: String = "textInput",
  val id: String,
  val label: String,
  val isRequired: Boolean,
  val initialValue: String
) : FormDialogElement(type, 1) {
  override fun describeContents(): Int = 0

  /**
   * The write order here must match the reads in createFromParcel. isRequired travels as the int 1
   * or 0 and is read back as true for any non-zero value.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(type)
      writeString(id)
      writeString(label)
      writeInt(if (isRequired) 1 else 0)
      writeString(initialValue)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<FormDialogElementTextInput> = object : Parcelable.Creator<FormDialogElementTextInput> {
      override fun createFromParcel(parcel: Parcel): FormDialogElementTextInput =
        with(parcel) {
          // Each readString()!! throws NullPointerException if the parcel held null in that slot.
          FormDialogElementTextInput(
            readString()!!, /* type */
            readString()!! /* id */,
            readString()!! /* label */,
            readInt() != 0 /* isRequired */,
            readString()!! /* initialValue */)
        }

      override fun newArray(size: Int): Array<FormDialogElementTextInput?> = arrayOfNulls(size)
    }
  }
}
