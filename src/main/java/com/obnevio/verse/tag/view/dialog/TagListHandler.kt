/*
 * Forwards each emitted tag list straight to the fragment's renderTags.
 */
package com.obnevio.verse.tag.view.dialog

import com.obnevio.microservice.tag.ItemTag

internal class TagListHandler(private val fragment: EditTagDialogFragment) : (List<ItemTag>) -> Unit{
  override fun invoke(tags: List<ItemTag>) {
    fragment.renderTags(tags)
  }
}
