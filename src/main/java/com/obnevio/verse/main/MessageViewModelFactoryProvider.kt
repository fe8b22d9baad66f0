/*
 * Builds, on demand, the factory that creates MessageViewModel through Koin. Each invoke resolves
 * the store owner only at that moment. It then passes the qualifier, the optional parameter
 * supplier and the fragment's Koin scope to getViewModelFactory.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.android.scope.getOrCreateScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import com.obnevio.verse.message.viewmodel.MessageViewModel

import org.koin.core.parameter.ParametersHolder

import org.koin.core.qualifier.Qualifier

class MessageViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val viewModelFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The fragment's scope is fetched or created here, at call time, not when the provider is
        // constructed.
        return getViewModelFactory(
            owner(),
            MessageViewModel::class,
            qualifier,
            parameters,
            viewModelFragment.getOrCreateScope().value
        )
    }
}
