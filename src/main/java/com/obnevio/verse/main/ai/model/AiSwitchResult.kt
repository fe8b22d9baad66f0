/*
 * Parcelable payload holding a nullable switch value as a string, not a boolean.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiSwitchResult(
    val switchOn: String? = null
) : Parcelable
