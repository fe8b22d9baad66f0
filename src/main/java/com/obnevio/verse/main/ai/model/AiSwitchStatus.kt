/*
 * Parcelable response pairing an optional AiSwitchResult with a CommonResponseStatus; either may
 * be absent and defaults to null.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiSwitchStatus(
    val `data`: AiSwitchResult? = null,
    val status: CommonResponseStatus? = null
) : Parcelable
