package com.obnevio.verse.di

import com.obnevio.verse.space.repository.VerseSpaceRepository
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 VerseSpaceRepository 的提供逻辑
internal val SpaceRemoteRepositoryDefinition: Function2<Scope, SearchParams, VerseSpaceRepository> = { scope, _ ->
    VerseSpaceRepository(scope.get(), scope.get(), scope.get(), scope.get())
}
