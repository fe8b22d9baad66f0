/*
 * Koin factory function that builds a MessageViewModel, filling its one constructor argument from
 * the scope it is given.
 */
package com.obnevio.verse.di

import com.obnevio.verse.message.viewmodel.MessageViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * 消息通知viewmodel定义
 */
internal object MessageViewModelDefinition : (Scope, ParametersHolder) -> MessageViewModel {
    /**
     * The ParametersHolder is never read.
     */
    override fun invoke(viewModel: Scope, it: ParametersHolder): MessageViewModel {
        return MessageViewModel(viewModel.get())
    }
}
