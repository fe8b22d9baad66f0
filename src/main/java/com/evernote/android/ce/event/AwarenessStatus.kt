/*
 * Enum of two awareness states, kept from shrinking by @Keep.
 */
package com.evernote.android.ce.event

import androidx.annotation.Keep

@Keep
enum class AwarenessStatus {
  ON_LINE,
  NO_RESPONSE,
}
