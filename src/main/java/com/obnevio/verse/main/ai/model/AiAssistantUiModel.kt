/*
 * A UI model that pairs display text and English text with an optional ScenarioItemData, using
 * hand-written Parcelable code. writeToParcel writes text, enText, then a 1 or 0 presence flag and
 * the scenario if there is one. CREATOR reads back in exactly that order, so the two must change
 * together.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcel
import android.os.Parcelable

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AiAssistantUiModel(
    val text: String,
    private val enText: String,
    val scenarioItemData: ScenarioItemData?
) : Parcelable {
    
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(enText)
        // For example, a null scenario writes the two strings and then 0, and reading 0 yields
        // null without reading further.
        if (scenarioItemData != null) {
            dest.writeInt(1)
            scenarioItemData.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    /**
     * Compares all three fields, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AiAssistantUiModel) return false

        if (text != other.text) return false
        if (enText != other.enText) return false
        if (scenarioItemData != other.scenarioItemData) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + enText.hashCode()
        // A null scenario contributes 0.
        result = 31 * result + (scenarioItemData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "AiAssistantUiModel(" +
            "text='$text', " +
            "enText='$enText', " +
            "scenarioItemData=$scenarioItemData)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AiAssistantUiModel> = object : Parcelable.Creator<AiAssistantUiModel> {
            override fun createFromParcel(source: Parcel): AiAssistantUiModel {
                // The !! holds because writeToParcel writes the non-null text and enText
                // properties.
                val text = source.readString()!!
                val enText = source.readString()!!
                val hasScenarioItemData = source.readInt() != 0
                val scenarioItemData = if (hasScenarioItemData) {
                    // Depends on ScenarioItemData's CREATOR consuming exactly what its
                    // writeToParcel wrote.
                    ScenarioItemData.CREATOR.createFromParcel(source)
                } else null

                return AiAssistantUiModel(
                    text = text,
                    enText = enText,
                    scenarioItemData = scenarioItemData
                )
            }

            override fun newArray(size: Int): Array<AiAssistantUiModel?> = arrayOfNulls(size)
        }
    }
}
