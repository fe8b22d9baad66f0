/*
 * Describes one item of a popup options list: an id, a label, an optional icon, and a
 * ComparisonFilter type that defaults to NORMAL. Each item is built from JSON by a generated Moshi
 * adapter and can be carried through a Parcel.
 */
package com.obnevio.verse.editor.ce.binding

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import com.evernote.android.ce.binding.OptionsPopupOptionType as ComparisonFilter

/**
 * represents one item of a popup options
 */
@JsonClass(generateAdapter = true)
data class OptionsPopupOption(
  val id: String,
  val label: String,
  val icon: String? = null,
  val type: ComparisonFilter = ComparisonFilter.NORMAL
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  /**
   * icon may be written as null. type is stored by its enum name and rebuilt with valueOf in
   * createFromParcel.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    with(out) {
      writeString(id)
      writeString(label)
      writeString(icon)
      writeString(type.name)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<OptionsPopupOption> = object : Parcelable.Creator<OptionsPopupOption> {
      override fun createFromParcel(parcel: Parcel): OptionsPopupOption = with(parcel) {
        // Only icon is read without !!. A name that matches no ComparisonFilter constant makes
        // valueOf throw IllegalArgumentException.
        OptionsPopupOption(
          readString()!!,
          readString()!!,
          readString(),
          ComparisonFilter.valueOf(value = readString()!!)
        )
      }

      override fun newArray(size: Int): Array<OptionsPopupOption?> = arrayOfNulls(size)
    }
  }
}
