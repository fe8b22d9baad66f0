package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import e3.b
import java.io.Serializable

/**
 * Both fields default to empty strings but may still be null.
 */
@Keep
data class PlaceHolderMenu(
    @b("scenarioName")
    val scenarioName: String? = "",
    @b("text")
    val text: String? = "",
) : Serializable
