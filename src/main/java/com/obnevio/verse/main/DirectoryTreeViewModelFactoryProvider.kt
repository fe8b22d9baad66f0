package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import coil.network.getOrCreateScope
import com.google.android.flexbox.getViewModelFactory
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel

import org.koin.core.parameter.ParametersHolder

import app.key.Qualifier

/**
 * Builds the factory for DirectoryTreeViewModel on demand; qualifier and parameters may be null
 * and are passed through unchanged.
 */
class DirectoryTreeViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val viewModelFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Scope is taken from viewModelFragment while the store owner comes from the producer;
        // these can be different objects.
        return owner().getViewModelFactory(
            DirectoryTreeViewModel::class,
            qualifier,
            parameters,
            viewModelFragment.getOrCreateScope()
        )
    }
}
