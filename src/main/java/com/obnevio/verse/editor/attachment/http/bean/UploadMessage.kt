/*
 * Holds an upload notice, and @Keep stops code shrinking from renaming its snake_case fields.
 */
package com.obnevio.verse.editor.attachment.http.bean

import androidx.annotation.Keep

@Keep
data class UploadMessage(
  val display_upgrade_btn: String,
  val msg: String,
  val operator_is_owner: Boolean,
  val subtype: Int
)
