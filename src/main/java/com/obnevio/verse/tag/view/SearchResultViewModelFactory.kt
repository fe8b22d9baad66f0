/*
 * Builds, on demand, the Koin ViewModelProvider.Factory for VerseSearchResultViewModel from the
 * owner, the optional qualifier and parameters, and the fragment's Koin scope. The file-level
 * opt-in covers the Koin internal API used here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.obnevio.verse.tag.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import kotlin.jvm.functions.Function0
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SearchResultViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
    private val thisViewModel: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        // The owner is produced when the factory is requested, not at construction, so the owner
        // current at that moment is used.
        val currentOwner = owner()
        return getViewModelFactory(
            currentOwner,
            VerseSearchResultViewModel::class,
            qualifier,
            parameters,
            thisViewModel.getKoinScope()
        )
    }
}
