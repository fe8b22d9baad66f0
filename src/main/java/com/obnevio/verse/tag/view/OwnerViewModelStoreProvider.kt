/*
 * Resolves the owner through ownerProducer on every invoke, not once, and returns that owner's
 * ViewModelStore.
 */
package com.obnevio.verse.tag.view

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0

class OwnerViewModelStoreProvider(private val ownerProducer: () -> ViewModelStoreOwner) :
    Function0<ViewModelStore> {

    override operator fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
