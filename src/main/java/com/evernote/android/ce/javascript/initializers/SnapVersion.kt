/*
 * Holds a snapshot string together with the previous snapshot string.
 */
package com.evernote.android.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class SnapVersion(
  val snapshot: String,
  val prevSnapshot: String,
)
