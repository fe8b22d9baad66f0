package com.obnevio.verse.di

import com.obnevio.verse.main.ai.repository.AiRepository
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 AiRepository 的提供逻辑
internal val AiSessionRepositoryDefinition: Function2<Scope, SearchParams, AiRepository> = { scope, _ ->
    AiRepository(scope.get())
}
