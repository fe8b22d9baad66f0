/*
 * Reports whether the entry's space view model currently holds an auth token.
 */
package com.obnevio.verse.main.compose

import com.obnevio.verse.main.viewmodel.BaseViewModel

internal class BindStateFlagReader(private val entry: HomeBottomSheetEntry) : () -> Boolean {

    override fun invoke(): Boolean {
        return entry.spaceViewModel.hasAuthToken
    }
}
