/*
 * Returns a visibility observer that hides the search field's keyboard whenever visible is true;
 * false does nothing.
 */
package com.obnevio.verse.search.view

import account.KeyboardUtils

@JvmSynthetic
internal fun ShowKeyboardOnVisibleObserver(fragment: VerseSearchDialogFragment) =
  { visible: Boolean ->
    if (visible) KeyboardUtils.hideKeyboard(fragment.requireContext(), fragment.binding.etSearch)
  }
