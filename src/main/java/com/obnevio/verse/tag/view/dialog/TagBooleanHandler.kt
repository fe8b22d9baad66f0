/*
 * Copies a non-null result into the fragment's canAddTag flag; null leaves the flag unchanged.
 */
package com.obnevio.verse.tag.view.dialog

internal class TagBooleanHandler(private val fragment: EditTagDialogFragment) : (Boolean?) -> Unit {

  override fun invoke(result: Boolean?) {
    result?.let { fragment.canAddTag = it }
  }
}
