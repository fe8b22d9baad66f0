/*
 * A serializable menu entry with text, English text and scenario names, whose JSON keys are mapped
 * by SerializedName. The "en-text" key is hyphenated. scenarios has no default, so it must always
 * be passed.
 */
package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
@StabilityInferred(parameters = 0)
data class AISimpleContentMenuItem(
    @SerializedName("text") val text: String? = "",
    @SerializedName("en-text") val enText: String? = "",
    @SerializedName("scenarios") val scenarios: List<String?>?
) : Serializable
