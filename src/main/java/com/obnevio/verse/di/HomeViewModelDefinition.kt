package com.obnevio.verse.di

import com.obnevio.verse.main.viewmodel.HomeViewModel
import kd.SearchParams
import org.koin.core.scope.Scope

// 定义 HomeViewModel 的提供逻辑
internal val HomeViewModelDefinition: Function2<Scope, SearchParams, HomeViewModel> = { scope, _ ->
    HomeViewModel(scope.get(), scope.get())
}
