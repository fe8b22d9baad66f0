package com.obnevio.verse.tag.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import kotlin.jvm.functions.Function0

/**
 * Supplies the factory for VerseSearchResultViewModel; the owner is resolved on each invoke, and
 * qualifier and parameters are passed through unchanged.
 */
class SearchResultViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: ld.a_2?,
    private val parameters: (() -> Any?)?,
    private val thisViewModel: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        val currentOwner = owner()
        return com.google.android.flexbox.d_2.i(
            currentOwner,
            VerseSearchResultViewModel::class,
            qualifier,
            parameters,
            coil.network.e_2.p(thisViewModel)
        )
    }
}
