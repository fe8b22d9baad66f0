/*
 * Pairs each soft or hard link state, enabled or disabled, with an integer code.
 */
package com.obnevio.verse.datalayer.model.note

enum class LinkType(val type: Int) {
  SOFT_LINK(0),
  HARD_LINK(1),
  DISABLED_SOFT_LINK(2),
  DISABLED_HARD_LINK(3)
}
