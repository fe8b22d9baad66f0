package com.obnevio.verse.di

import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 Gson 的提供逻辑
internal val GsonDefinition: Function2<Scope, SearchParams, Gson> = { _, _ ->
    Gson()
}
