package com.obnevio.verse.di

import com.obnevio.verse.main.ai.repository.AiSwitchRepository
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 AiSwitchRepository 的提供逻辑
internal val AiChatRepositoryDefinition: Function2<Scope, SearchParams, AiSwitchRepository> = { scope, _ ->
    AiSwitchRepository(scope.get())
}
