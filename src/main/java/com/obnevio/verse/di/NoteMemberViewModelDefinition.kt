/*
 * Koin factory function that builds a NoteMemberViewModel, resolving its single constructor
 * dependency from the supplied scope.
 */
package com.obnevio.verse.di

import com.obnevio.verse.main.viewmodel.NoteMemberViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 笔记成员viewmodel定义
 */
internal object NoteMemberViewModelDefinition : (Scope, ParametersHolder) -> NoteMemberViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): NoteMemberViewModel {
        // The type that get() looks up is inferred from the constructor parameter; call-time
        // parameters are ignored.
        return NoteMemberViewModel(viewModel.get())
    }
}
