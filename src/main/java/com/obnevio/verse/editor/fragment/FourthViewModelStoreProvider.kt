/*
 * Gives the ViewModelStore of whatever owner ownerProducer returns, re-resolving that owner on
 * each invoke.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FourthViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
