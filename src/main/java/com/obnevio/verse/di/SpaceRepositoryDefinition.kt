package com.obnevio.verse.di

import com.obnevio.verse.space.repository.SpaceAccessCache
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 SpaceAccessCache 的提供逻辑
internal val SpaceRepositoryDefinition: Function2<Scope, SearchParams, SpaceAccessCache> = { _, _ ->
    SpaceAccessCache()
}
