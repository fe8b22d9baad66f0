/*
 * Pairs a required snapshot string with its previous snapshot.
 */
package com.obnevio.verse.editor.ce.javascript.initializers

import androidx.annotation.Keep

@Keep
data class SnapVersion(val snapshot: String, val prevSnapshot: String)
