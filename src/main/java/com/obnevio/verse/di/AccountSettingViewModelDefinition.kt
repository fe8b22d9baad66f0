package com.obnevio.verse.di

import com.obnevio.verse.settings.viewmodel.AccountSettingViewModel
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 AccountSettingViewModel 的提供逻辑
internal val AccountSettingViewModelDefinition: Function2<Scope, SearchParams, AccountSettingViewModel> = { scope, _ ->
    AccountSettingViewModel(scope.get())
}
