package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import e3.b

import java.io.Serializable

/**
 * The serialized key for the English text is "en-text". The scenarios list has no default, so a
 * value must be given.
 */
@Keep
@StabilityInferred(parameters = 0)
data class AISimpleContentMenuItem(
    @b("text") val text: String? = "",
    @b("en-text") val enText: String? = "",
    @b("scenarios") val scenarios: List<String?>?
) : Serializable
