/*
 * Returns a collector that ignores each emitted space and reloads records only when the holder's
 * current space state is non-null.
 */
package com.obnevio.verse.search.view

import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import kotlinx.coroutines.flow.FlowCollector

@JvmSynthetic
internal fun VerseSpaceCollector(fragment: VerseSearchRecordFragment) = FlowCollector<VerseSpace?> {
  if (VerseSpaceInfoHolder.getSpaceState().value != null) {
    fragment.reloadRecords()
  }
}
