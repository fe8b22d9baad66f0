package com.obnevio.verse.di

import com.obnevio.verse.space.viewmodels.SpaceManageViewModel
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 SpaceManageViewModel 的提供逻辑
internal val SpaceManageViewModelDefinition: Function2<Scope, SearchParams, SpaceManageViewModel> = { scope, _ ->
    SpaceManageViewModel(scope.get())
}
