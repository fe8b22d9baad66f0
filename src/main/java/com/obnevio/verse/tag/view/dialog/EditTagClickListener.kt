/*
 * Tag actions for the edit dialog: a tap hands the tag's name to the fragment with a callback that
 * marks the view selected, and a delete switches the view back to add state and removes the
 * matching tag.
 */
package com.obnevio.verse.tag.view.dialog

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.tag.view.TagState
import com.obnevio.verse.tag.view.VerseTagView

internal class EditTagClickListener(private val tagView: VerseTagView, private val fragment: EditTagDialogFragment) : VerseTagView.TagActionListener {

  override fun onTagTapped(itemTag: ItemTag) {
    // Only the last entry of the tag's path is used; an empty path or a null name adds nothing.
    itemTag.tagsList.lastOrNull()?.tagName?.let {
      fragment.addTag(it, {
        tagView.setTagState(TagState.TAG_STATE_STATE_SELECTED)
      })
    }
  }

  override fun onTagDeleted(itemTag: ItemTag) {
    tagView.setTagState(TagState.TAG_STATE_ADD)
    fragment.editTagViewModel.deleteMatchingItemTag(itemTag)
  }

  override fun onClearRequested() {
    // Do nothing
  }


}
