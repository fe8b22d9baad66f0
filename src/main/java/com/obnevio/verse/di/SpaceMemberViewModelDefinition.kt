package com.obnevio.verse.di

import com.obnevio.verse.space.viewmodels.SpaceMemberViewModel
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 SpaceMemberViewModel 的提供逻辑
internal val SpaceMemberViewModelDefinition: Function2<Scope, SearchParams, SpaceMemberViewModel> = { scope, _ ->
    SpaceMemberViewModel(scope.get())
}
