/*
 * Serializable payload carrying one non-null integer status, with no success check of its own.
 */
package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CommonDataModel(val status: Int): Serializable
