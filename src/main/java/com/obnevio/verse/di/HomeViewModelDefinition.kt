package com.obnevio.verse.di

import com.obnevio.verse.main.viewmodel.HomeViewModel
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 HomeViewModel 的提供逻辑
internal val HomeViewModelDefinition: Function2<Scope, SearchParams, HomeViewModel> = { scope, _ ->
    HomeViewModel(scope.get(), scope.get())
}
