package com.obnevio.verse.di

import com.obnevio.verse.settings.viewmodel.AccountViewModel
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 AccountViewModel 的提供逻辑
internal val AccountViewModelDefinition: Function2<Scope, SearchParams, AccountViewModel> = { scope, _ ->
    AccountViewModel(scope.get())
}
