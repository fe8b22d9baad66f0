/*
 * Builds, on demand, the factory that creates SuperNoteViewModel through Koin. Each invoke
 * resolves the store owner only then. It passes that owner, the qualifier, the optional parameter
 * supplier and the fragment's Koin scope to getViewModelFactory.
 */
package com.obnevio.verse.main

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import org.koin.android.scope.getOrCreateScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel

import org.koin.core.parameter.ParametersHolder

import org.koin.core.qualifier.Qualifier

class SuperNoteViewModelFactoryProvider(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val viewModelFragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The fragment's scope is fetched or created when this runs, rather than when the provider
        // is built.
        return getViewModelFactory(
            owner(),
            SuperNoteViewModel::class,
            qualifier,
            parameters,
            viewModelFragment.getOrCreateScope().value
        )
    }
}
