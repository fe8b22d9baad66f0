/*
 * Function object that returns the activity's ViewModelStore, so ViewModelLazy stores the view
 * model there.
 */
package com.obnevio.task.list

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
