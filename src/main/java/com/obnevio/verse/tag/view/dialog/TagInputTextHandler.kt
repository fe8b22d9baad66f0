/*
 * Ignores the passed Int and re-filters the fragment's tags by whatever text the tag input
 * currently holds.
 */
package com.obnevio.verse.tag.view.dialog

internal class TagInputTextHandler(private val fragment: EditTagDialogFragment) : (Int?) -> Unit {

  override fun invoke(value: Int?) {
    val filterText = fragment.binding?.textTagInput?.text.toString()
    fragment.filterTags(filterText)
  }
}
