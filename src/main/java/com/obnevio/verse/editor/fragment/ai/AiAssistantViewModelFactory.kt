/*
 * Builds the view model factory for AiAssistantViewModel when invoked. It uses the
 * ViewModelStoreOwner returned by the owner function, along with the given qualifier and
 * parameters, and the Koin scope of the fragment.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.editor.fragment.ai

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.obnevio.verse.main.viewmodel.AiAssistantViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory

class AiAssistantViewModelFactory(private val owner: Function0<Any?>, private val qualifier: Qualifier?, private val parameters: Function0<DefinitionParameters>?, private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // owner() must return a ViewModelStoreOwner, or the cast throws; it is called afresh on
        // each invoke.
        return getViewModelFactory(owner() as ViewModelStoreOwner, AiAssistantViewModel::class, qualifier, parameters, fragment.getKoinScope())
    }
}
