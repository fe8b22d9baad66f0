/*
 * Wraps a response code, untyped content and a message, and counts only code zero as success.
 */
package com.obnevio.verse.editor.attachment.http.bean

import androidx.annotation.Keep

@Keep
data class MetaBuildRelationShipResponse(
  val code: Int,
  val content: Any,
  val message: String
) {
  fun isSuccess(): Boolean {
    return code == 0
  }
}
