/*
 * Koin factory function that builds a ShareViewModel, resolving both of its constructor arguments
 * from the supplied scope.
 */
package com.obnevio.verse.di

import com.obnevio.verse.main.viewmodel.ShareViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 分享viewmodel定义
 */
internal object ShareViewModelDefinition : (Scope, ParametersHolder) -> ShareViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): ShareViewModel {
        // Each get() is typed by its own constructor parameter position.
        return ShareViewModel(viewModel.get(), viewModel.get())
    }
}
