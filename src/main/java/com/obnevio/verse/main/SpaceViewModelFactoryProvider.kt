/*
 * Builds, on demand, the factory that creates SpaceViewModel through Koin. Each invoke calls the
 * owner supplier at that moment. It then passes the owner, the qualifier, the optional parameter
 * supplier and the fragment's Koin scope to getViewModelFactory.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.android.scope.getOrCreateScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import com.obnevio.verse.space.viewmodels.SpaceViewModel

import org.koin.core.parameter.ParametersHolder

import org.koin.core.qualifier.Qualifier

class SpaceViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val viewModelFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The fragment's scope is looked up or created only on invoke, not at construction.
        return getViewModelFactory(
            owner(),
            SpaceViewModel::class,
            qualifier,
            parameters,
            viewModelFragment.getOrCreateScope().value
        )
    }
}
