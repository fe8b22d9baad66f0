/*
 * Calls the owner producer on each invocation and returns that owner's ViewModelStore, so the
 * owner is looked up lazily.
 */
package com.obnevio.verse.editor.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val ownerProducer : () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
