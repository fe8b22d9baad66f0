/*
 * Carries the details of an attachment whose menu is requested. mime, pos, hash, url, filename and
 * reference are required, and the other five may be null.
 */
package com.obnevio.verse.editor.ce.event

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class OpenAttachmentMenuEvent(
  val mime: kotlin.String,
  val pos: kotlin.Int,
  val hash: kotlin.String,
  val state: kotlin.String?,
  val url: kotlin.String,
  val filename: kotlin.String,
  val reference: kotlin.String,
  val canAddThread: kotlin.Boolean?,
  val threadList: List<String>?,
  val uploadstate: String?,
  val filesize: Long?
) : CeEvent()
