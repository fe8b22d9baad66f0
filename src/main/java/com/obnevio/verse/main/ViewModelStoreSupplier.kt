/*
 * Returns the activity's store on each call rather than capturing it when constructed.
 */
package com.obnevio.verse.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * 提供activity的ViewModelStore.
 */
class ViewModelStoreSupplier(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
