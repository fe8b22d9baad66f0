package com.obnevio.verse.di

import com.obnevio.verse.tag.data.repository.VerseTagRepository
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 VerseTagRepository 的提供逻辑
internal val TagRepositoryDefinition: Function2<Scope, SearchParams, VerseTagRepository> = { scope, _ ->
    VerseTagRepository(scope.get())
}
