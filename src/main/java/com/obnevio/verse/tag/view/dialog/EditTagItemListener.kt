/*
 * Tag actions for listed item tags, where only deletion does anything: it rebuilds the tag's
 * slash-joined path and deletes by the item tag GUID.
 */
package com.obnevio.verse.tag.view.dialog

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.tag.view.VerseTagView

internal class EditTagItemListener(private val fragment: EditTagDialogFragment) : VerseTagView.TagActionListener {

  override fun onTagTapped(itemTag: ItemTag) {
    // Do nothing.
  }

  override fun onTagDeleted(itemTag: ItemTag) {
    // Level-1 names get no slash and all others get one, so "a" at level 1 followed by "b" at
    // level 2 gives "a/b".
    fragment.editTagViewModel.deleteItemTag(itemTag.itemTagGuid, itemTag.tagsList.fold("") { acc, tag ->
      acc + (if (tag.level == 1) "" else "/") + tag.tagName
    })
  }

  override fun onClearRequested() {
  }
}
