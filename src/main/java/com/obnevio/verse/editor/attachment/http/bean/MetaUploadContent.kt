/*
 * Describes one uploaded file, and counts it as successful only when its url is non-empty,
 * whatever the other fields hold.
 */
package com.obnevio.verse.editor.attachment.http.bean

import androidx.annotation.Keep

@Keep
data class MetaUploadContent(
  val attachment: Boolean,
  val fileName: Any,
  val guid: Any,
  val hash: String,
  val height: Any,
  val mime: String,
  val size: Int,
  val url: String,
  val width: Any
){
  fun isSuccessful(): Boolean{
    return url.isNotEmpty()
  }
}
