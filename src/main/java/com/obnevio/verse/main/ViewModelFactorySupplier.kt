package com.obnevio.verse.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import coil.network.getKoinScope
import com.google.android.flexbox.resolveViewModel
import com.obnevio.verse.message.viewmodel.MessageViewModel
import app.key.Qualifier

class ViewModelFactorySupplier(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> Any?)?,
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val scope = activity.getKoinScope()
        // Always resolves MessageViewModel, whatever owner, qualifier or parameters are passed;
        // the scope comes from the activity, not from owner.
        return resolveViewModel(owner, MessageViewModel::class, qualifier, parameters, scope)
    }
}
