/*
 * Holds one translated text with its English text and language, read from JSON through the
 * SerializedName keys and passed between Android components as a Parcelable. The three strings are
 * written and read in the same order, so writeToParcel and the Parcel constructor must change
 * together.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class TranslationItem(
    @field:SerializedName("text") val text: String? = "",
    @field:SerializedName("en-text") val enText: String? = "",
    @field:SerializedName("language") val language: String? = ""
) : Parcelable {

    constructor(parcel: Parcel) : this(
        text = parcel.readString(),
        enText = parcel.readString(),
        language = parcel.readString()
    ) {
    }

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(text)
        writeString(enText)
        writeString(language)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TranslationItem> {
        override fun createFromParcel(parcel: Parcel): TranslationItem {
            return TranslationItem(parcel)
        }

        override fun newArray(size: Int): Array<TranslationItem?> {
            return arrayOfNulls(size)
        }
    }
}
