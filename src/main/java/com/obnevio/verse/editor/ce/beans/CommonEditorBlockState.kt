/*
 * Carries one block's name, its foreground and background colors, and whether each color may be
 * set.
 */
package com.obnevio.verse.editor.ce.beans

import androidx.annotation.Keep

@Keep
data class CommonEditorBlockState(
  val blockId: String,

  val blockName: String,

  /**
   * 设置块背景颜色是否可用
   */
  val canSetBgColor: Boolean,

  /**
   * 设置前景色是否可用
   */
  val canSetColor: Boolean,

  val blockColor: String,

  val blockBgColor: String
)
