package com.obnevio.verse.di

import com.obnevio.verse.main.ai.http.AiHttpClient
import com.obnevio.verse.main.ai.http.AiSwitchApi
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 AiSwitchApi 的提供逻辑
internal val AiHttpApiDefinition: Function2<Scope, SearchParams, AiSwitchApi> = { _, _ ->
    AiHttpClient.getService()!!
}
