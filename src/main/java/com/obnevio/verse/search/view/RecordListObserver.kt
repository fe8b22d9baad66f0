/*
 * Returns a list observer that shows the data view and gives the adapter the items when the list
 * has entries, and otherwise shows the empty view.
 */
package com.obnevio.verse.search.view

import com.obnevio.verse.tag.view.adapter.VerseSearchRecordItem

@JvmSynthetic
internal fun RecordListObserver(fragment: VerseSearchRecordFragment) = { it: List<VerseSearchRecordItem>? ->
  if (!it.isNullOrEmpty()) {
    fragment.showDataView()
    fragment.adapter.setItems(it)
    fragment.adapter.notifyDataSetChanged()
  } else {
    fragment.showEmptyView()
  }
}
