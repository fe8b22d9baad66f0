/*
 * Builds, on demand, a Koin-backed ViewModelProvider.Factory for ShareViewModel from the owner,
 * qualifier, optional parameters and the fragment's Koin scope. The file-level opt-in permits
 * calls to Koin declarations marked KoinInternalApi.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory as buildFactoryForActivityHost
import com.obnevio.verse.main.viewmodel.ShareViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Serves ShareViewModel; owner() and fragment.getKoinScope() are evaluated on each call, not at
 * construction.
 */
class ShareViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    /**
     * Arguments go in the order owner, ViewModel class, qualifier, parameters, scope; the class
     * and qualifier together select the Koin definition.
     */
    override operator fun invoke(): ViewModelProvider.Factory =
        buildFactoryForActivityHost(owner(), ShareViewModel::class, qualifier, parameters, fragment.getKoinScope())
}
