/*
 * Produces a Koin-backed ViewModelProvider.Factory for SuperNoteViewModel on each invoke,
 * combining the current owner, the qualifier, optional parameters and the fragment's Koin scope.
 * The file-level opt-in permits calls to Koin declarations marked KoinInternalApi.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory as buildFactoryForActivityHost
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Serves SuperNoteViewModel; owner() and fragment.getKoinScope() are read on every call, so nothing is
 * cached.
 */
class SuperNoteViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * Because it implements a function type, an instance can be passed wherever a () ->
     * ViewModelProvider.Factory lambda is expected; null qualifier or parameters pass through
     * unchanged.
     */
    override operator fun invoke(): ViewModelProvider.Factory =
        buildFactoryForActivityHost(
            owner(),
            SuperNoteViewModel::class,
            qualifier,
            parameters,
            fragment.getKoinScope(),
        )
}
