package com.obnevio.verse.di

import com.obnevio.login.AppGlobals
import com.obnevio.network.ServiceFactory
import e8.CommentPreferences
import app.verse.meta.NoOpNetworkListener as ServiceFactoryImpl
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 CommentPreferences 的提供逻辑
internal val VerseApiDefinition: Function2<Scope, SearchParams, CommentPreferences> = { _, _ ->
    val factory: ServiceFactory = ServiceFactoryImpl()
    val url = AppGlobals.accountManager.getCurrentAccount().getInfo().getBootstrapServiceUrl() ?: "https://app.notes.example"
    factory.createService(CommentPreferences::class.java, url)
}
