/*
 * Returns a Boolean observer that reloads the fragment's records only on true.
 */
package com.obnevio.verse.search.view

@JvmSynthetic
internal fun RecordRefreshObserver(fragment: VerseSearchRecordFragment) = { it: Boolean ->
  if (it) {
    fragment.reloadRecords()
  }
}
