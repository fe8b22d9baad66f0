package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import coil.network.getScope
import com.google.android.flexbox.buildFactoryForActivityHost
import com.obnevio.verse.main.viewmodel.ShareViewModel
import org.koin.core.parameter.ParametersHolder
import app.key.Qualifier

/**
 * Serves ShareViewModel; owner() and getScope(fragment) are evaluated on each call, not at
 * construction.
 */
class ShareViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory =
        buildFactoryForActivityHost(owner(), ShareViewModel::class, qualifier, parameters, getScope(fragment))
}
