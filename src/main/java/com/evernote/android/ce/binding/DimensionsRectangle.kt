/*
 * Four float edges of a rectangle, read and written as JSON.
 */
package com.evernote.android.ce.binding

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DimensionsRectangle(

  val top: Float,

  val left: Float,

  val bottom: Float,

  val right: Float
)
