/*
 * Style of a confirm alert, mapped to lowercase JSON strings.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.Json

enum class ConfirmAlertType {
  @Json(name = "normal")
  NORMAL,

  @Json(name = "destructive")
  DESTRUCTIVE
}
