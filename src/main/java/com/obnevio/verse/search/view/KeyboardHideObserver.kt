/*
 * When invoked with true, hides the soft keyboard from the search field. False does nothing, so
 * this never reopens the keyboard.
 */
package com.obnevio.verse.search.view

import account.KeyboardUtils

internal class KeyboardHideObserver(private val fragment: VerseLinkPageDialogFragment) :
    Function1<Boolean, Unit> {
    override fun invoke(hide: Boolean) {
        if (hide)
            KeyboardUtils.hideKeyboard(
                fragment.requireContext(),
                fragment.mBinding.etSearch
            )
    }
}
