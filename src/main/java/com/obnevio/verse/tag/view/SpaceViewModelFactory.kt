package com.obnevio.verse.tag.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.obnevio.verse.space.viewmodels.SpaceViewModel
import kotlin.jvm.functions.Function0

/**
 * Supplies the factory for the SpaceViewModel; the owner lambda runs on each invoke, so a provider
 * that runs before the owner exists will fail there.
 */
class SpaceViewModelFactory(
    private val owner: () -> ViewModelStoreOwner,
    private val qualifier: ld.a_2?,
    private val parameters: (() -> Any?)?,
    private val thisViewModel: Fragment
) : Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        val currentOwner = owner()
        return com.google.android.flexbox.d_2.i(
            currentOwner, SpaceViewModel::class, qualifier, parameters, coil.network.e_2.p(thisViewModel)
        )
    }
}
