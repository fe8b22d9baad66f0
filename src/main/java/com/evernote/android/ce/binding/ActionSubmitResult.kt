/*
 * Outcome of an action submit, mapped to lowercase JSON strings.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.Json

enum class ActionSubmitResult {

  @Json(name = "action")
  ACTION,

  @Json(name = "cancelled")
  CANCELLED
}
