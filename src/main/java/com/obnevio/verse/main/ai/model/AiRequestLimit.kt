/*
 * Parcelable response wrapper pairing an optional request-limit payload with a
 * CommonResponseStatus; both default to null.
 */
package com.obnevio.verse.main.ai.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiRequestLimit(
    val `data`: RequestLimit? = null,
    val status: CommonResponseStatus? = null
) : Parcelable
