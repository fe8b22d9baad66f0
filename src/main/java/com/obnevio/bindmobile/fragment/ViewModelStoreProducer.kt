/*
 * Supplies a ViewModelStore lazily. Each call asks ownerProducer for the owner and returns its
 * store, throwing if that owner is null or not a ViewModelStoreOwner.
 */
package com.obnevio.bindmobile.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(
    private val ownerProducer: () -> Any?,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        val owner: ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
        return owner.viewModelStore
    }
}
