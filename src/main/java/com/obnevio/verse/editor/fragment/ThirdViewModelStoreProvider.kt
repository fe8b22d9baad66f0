/*
 * Calls ownerProducer on each invoke and hands back that owner's ViewModelStore, so the owner is
 * never cached.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ThirdViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
