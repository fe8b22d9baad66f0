/*
 * Builds, on demand, the factory that creates DirectoryTreeViewModel through Koin. Each invoke
 * first calls the owner supplier. It then hands that owner, the qualifier, the optional parameter
 * supplier and the fragment's Koin scope to getViewModelFactory.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.android.scope.getOrCreateScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel

import org.koin.core.parameter.ParametersHolder

import org.koin.core.qualifier.Qualifier

class DirectoryTreeViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val viewModelFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The fragment's scope is looked up, or created, only when this runs, not when the
        // provider is built.
        return getViewModelFactory(
            owner(),
            DirectoryTreeViewModel::class,
            qualifier,
            parameters,
            viewModelFragment.getOrCreateScope().value
        )
    }
}
