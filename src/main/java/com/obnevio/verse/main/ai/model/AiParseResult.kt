/*
 * A Parcelable parse result with a client id, a summary and a status. Both strings default to
 * empty, the status to null, and all three are nullable.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred

import kotlinx.parcelize.Parcelize

@Keep
@StabilityInferred(parameters = 0)
@Parcelize
data class AiParseResult(
    val clientId: String? = "",
    val summary: String? = "",
    val status: CommonResponseStatus? = null
) : Parcelable
