/*
 * Collects (tag name, tag GUID) pairs from a flow and hands each one to the view model's addTag,
 * name first.
 */
package com.obnevio.verse.tag.view.dialog

import kotlinx.coroutines.flow.FlowCollector

internal class TagResultCollector(private val fragment: EditTagDialogFragment) : FlowCollector<Pair<String, String>> {

  override suspend fun emit(value: Pair<String, String>) {
    val (tagName, tagGuid) = value
    fragment.superNoteViewModel.addTag(tagName, tagGuid)
  }
}
