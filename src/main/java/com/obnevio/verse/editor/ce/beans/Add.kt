/*
 * Holds one link entry; @Keep keeps its fields through code shrinking.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class Add(var linkType: Int?, var slotGuid: String?, var guid: String?)
