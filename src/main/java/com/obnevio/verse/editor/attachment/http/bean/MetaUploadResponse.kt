package com.obnevio.verse.editor.attachment.http.bean

import androidx.annotation.Keep

/**
 * Complete to upload a user file.
 */
@Keep
data class MetaUploadResponse(
  val code: Int,
  val content: MetaUploadContent,
  val message: String
)
