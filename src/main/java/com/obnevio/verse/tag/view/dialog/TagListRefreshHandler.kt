/*
 * Treats any emitted tag list only as a signal: the list is ignored and the fragment refreshes its
 * tag views.
 */
package com.obnevio.verse.tag.view.dialog

import com.obnevio.microservice.tag.ItemTag

internal class TagListRefreshHandler(private val fragment: EditTagDialogFragment) : (List<ItemTag>) -> Unit {

  override fun invoke(tags: List<ItemTag>) {
    // Refresh tag views.
    fragment.updateTagViews()
  }
}
