/*
 * A Parcelable response pairing an optional AiParseResult with a CommonResponseStatus. Both are
 * null by default, and Parcelize generates the parcel code.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class AiParseResponse(
    val data: AiParseResult? = null,
    val status: CommonResponseStatus? = null
) : Parcelable
