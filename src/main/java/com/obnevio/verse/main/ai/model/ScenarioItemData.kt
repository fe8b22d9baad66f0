/*
 * Describes one scenario entry, parsed by Gson and also passed between components as a Parcelable.
 * Its parcel layout is positional: a presence flag and type, four strings, then a presence flag, a
 * count and each TranslationItem. writeToParcel and the creator must keep fields in identical
 * order, or every later read shifts.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

@Keep
data class ScenarioItemData(
    @SerializedName("type") val type: Int? = 0,
    @SerializedName("text") val text: String? = "",
    @SerializedName("en-text") val enText: String? = "",
    @SerializedName("scenarioName") val scenarioName: String? = "",
    @SerializedName("icon") val icon: String? = "",
    @SerializedName("options") val options: ArrayList<TranslationItem>?,
) : Parcelable, Serializable {

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ScenarioItemData> = ScenarioItemDataCreator()
  }

  class ScenarioItemDataCreator : Parcelable.Creator<ScenarioItemData> {

    override fun createFromParcel(parcel: Parcel): ScenarioItemData = ScenarioItemData(
        type = if (parcel.readInt() == 0) null else parcel.readInt(),
        text = parcel.readString(),
        enText = parcel.readString(),
        scenarioName = parcel.readString(),
        icon = parcel.readString(),
        options = if (parcel.readInt() == 0) null else arrayListOf<TranslationItem>().also { list ->
          repeat(parcel.readInt()) {
            // Each option is rebuilt by TranslationItem's own creator, matching the item's
            // writeToParcel call on the write side.
            list.add(TranslationItem.CREATOR.createFromParcel(parcel))
          }
        }
    )

    override fun newArray(size: Int): Array<ScenarioItemData?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    when (type) {
      null -> {
        out.writeInt(0)
      }

      else -> {
        out.writeInt(1)
        out.writeInt(type)
      }
    }
    out.writeString(text)
    out.writeString(enText)
    out.writeString(scenarioName)
    out.writeString(icon)
    when (options) {
      null -> {
        out.writeInt(0)
      }

      else -> {
        out.writeInt(1)
        // The size comes before the items so the reader knows how many to rebuild; an empty list
        // writes flag 1 and size 0 and comes back empty, not null.
        out.writeInt(options.size)
        options.forEach {
          it.writeToParcel(out, flags)
        }
      }
    }
  }
}
