/*
 * Holds content and input strings, each defaulting to an empty string.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class AiInsertContent(val content: String? = "", val input: String? = "")
