package com.obnevio.verse.di

import com.obnevio.verse.space.viewmodels.SpaceViewModel
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 SpaceViewModel 的提供逻辑
internal val SpaceViewModelDefinition: Function2<Scope, SearchParams, SpaceViewModel> = { scope, _ ->
    SpaceViewModel(scope.get())
}
