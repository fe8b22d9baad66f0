/*
 * Outcome of a confirm alert, mapped to lowercase JSON strings.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.Json

enum class ConfirmAlertResult {

  @Json(name = "confirmed")
  CONFIRMED,

  @Json(name = "cancelled")
  CANCELLED,
}
