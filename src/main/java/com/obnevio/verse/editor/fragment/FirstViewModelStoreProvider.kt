/*
 * Returns the ViewModelStore of the owner ownerProducer yields, calling ownerProducer again on
 * every invoke.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FirstViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
