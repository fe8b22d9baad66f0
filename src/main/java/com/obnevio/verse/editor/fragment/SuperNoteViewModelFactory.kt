package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import coil.network.getScope
import com.google.android.flexbox.buildFactoryForActivityHost
import com.obnevio.verse.editor.comment.viewmodel.SuperNoteViewModel
import org.koin.core.parameter.ParametersHolder
import app.key.Qualifier

/**
 * Serves SuperNoteViewModel; owner() and getScope(fragment) are read on every call, so nothing is
 * cached.
 */
class SuperNoteViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory =
        buildFactoryForActivityHost(
            owner(),
            SuperNoteViewModel::class,
            qualifier,
            parameters,
            getScope(fragment),
        )
}
