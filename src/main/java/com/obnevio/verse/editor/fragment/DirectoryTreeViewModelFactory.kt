/*
 * Each invoke builds a Koin-backed ViewModelProvider.Factory for DirectoryTreeViewModel from the
 * current owner, the qualifier, the optional parameters and the fragment's Koin scope. The
 * file-level opt-in allows calls to Koin declarations marked KoinInternalApi.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory as buildFactoryForActivityHost
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Implementing the function type lets an instance go wherever a () -> ViewModelProvider.Factory
 * lambda is expected; null qualifier or parameters pass through unchanged.
 */
class DirectoryTreeViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * owner() and fragment.getKoinScope() are evaluated on every call, so each factory reflects the
     * fragment's current owner and scope.
     */
    override operator fun invoke(): ViewModelProvider.Factory =
        buildFactoryForActivityHost(
            owner(),
            DirectoryTreeViewModel::class,
            qualifier,
            parameters,
            fragment.getKoinScope(),
        )
}
