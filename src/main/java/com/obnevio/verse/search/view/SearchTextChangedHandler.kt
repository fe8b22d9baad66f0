package com.obnevio.verse.search.view

@JvmSynthetic
internal fun SearchTextChangedHandler(fragment: VerseSearchDialogFragment) = { _: CharSequence? ->
  with(fragment.mBinding) {
    // Blank input never triggers a search; the changed text passed in is ignored and the field is
    // read directly.
    if (!searchEditText.text.isNullOrEmpty()) {
      fragment.search(searchEditText.text.toString())
    }
  }
}
