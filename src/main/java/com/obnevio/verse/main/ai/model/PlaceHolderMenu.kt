/*
 * Gson-mapped pair of a scenario name and display text; both default to empty strings but stay
 * nullable for explicit JSON nulls.
 */
package com.obnevio.verse.main.ai.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
data class PlaceHolderMenu(
    @SerializedName("scenarioName")
    val scenarioName: String? = "",
    @SerializedName("text")
    val text: String? = "",
) : Serializable
