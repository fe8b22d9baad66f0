/*
 * Returns the ViewModelStore of whatever owner the producer returns; the producer's result must be
 * a ViewModelStoreOwner.
 */
package com.obnevio.verse.editor.fragment.ai

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class AiAssistantViewModelStoreProvider(private val ownerProducer: Function0<Any?>) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = (ownerProducer() as ViewModelStoreOwner).viewModelStore
}
