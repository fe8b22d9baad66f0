/*
 * Builds a new Koin view-model factory for AiAssistantViewModel on every call. The owner producer
 * runs only at that moment, and lookups use the fragment's Koin scope. The qualifier and
 * parameters may be null and are handed to getViewModelFactory as they are.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.editor.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.obnevio.verse.main.viewmodel.AiAssistantViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AiAssistantViewModelFactory(
    val owner: () -> ViewModelStoreOwner,
    val qualifier: Qualifier?,
    val parameters: ParametersDefinition?,
    private val fragment: Fragment
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = getViewModelFactory(owner(), AiAssistantViewModel::class, qualifier, parameters, fragment.getKoinScope())
}
