package com.obnevio.verse.di

import com.obnevio.login.AppGlobals
import com.obnevio.network.ServiceFactory
import com.obnevio.verse.space.repository.UserProfileApi
import app.verse.meta.NoOpNetworkListener as ServiceFactoryImpl
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 UserProfileApi 的提供逻辑
internal val VerseApiDefinition: Function2<Scope, SearchParams, UserProfileApi> = { _, _ ->
    val factory: ServiceFactory = ServiceFactoryImpl()
    val url = AppGlobals.accountManager.getCurrentAccount().getInfo().getBootstrapServiceUrl() ?: "https://app.notes.example"
    factory.createService(UserProfileApi::class.java, url)
}
