/*
 * Card update payload in which only guid is required. Moshi generates its adapter, and omitted
 * fields fall back to their declared defaults.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class UpdateCardInfo(
  val guid: String,
  val slotGuid: String? = null,
  val title: String? = null,
  val status: String? = null,
  val dupSourceGuid: String? = null,
  val icon: String? = null,
  val description: String = "",
  val ownerImg: String = "",
  val imgs: String = "",
)
