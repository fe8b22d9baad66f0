/*
 * Stores the new list as the view model's filter tags, then redraws the color tags and the tag
 * views, in that order.
 */
package com.obnevio.verse.tag.view.dialog

import com.obnevio.microservice.tag.ItemTag

internal class TagListUpdateHandler(private val fragment: EditTagDialogFragment) : (List<ItemTag>) -> Unit {

  override fun invoke(itemTags: List<ItemTag>) {
    fragment.editTagViewModel.updateFilterTags(itemTags)
    fragment.renderColorTags()
    fragment.updateTagViews()
  }
}
