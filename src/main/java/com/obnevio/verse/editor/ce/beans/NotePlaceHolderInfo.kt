/*
 * Holds two flags, show and showAI, for a note placeholder.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class NotePlaceHolderInfo(val show: Boolean, val showAI: Boolean)
