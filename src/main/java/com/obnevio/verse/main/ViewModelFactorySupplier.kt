/*
 * Supplies, on demand, a Koin-backed factory for MessageViewModel using the given owner, qualifier
 * and parameters.
 */
package com.obnevio.verse.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory as resolveViewModel
import com.obnevio.verse.message.viewmodel.MessageViewModel
import org.koin.core.qualifier.Qualifier

class ViewModelFactorySupplier(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        // The Koin scope comes from the activity at each call and may differ from the store owner;
        // the view model class is always MessageViewModel.
        val scope = activity.getKoinScope()
        return resolveViewModel(owner, MessageViewModel::class, qualifier, parameters, scope)
    }
}
