package com.obnevio.verse.di

import com.evernote.client.AccountInfo
import com.obnevio.login.AppGlobals
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 AccountInfo 的提供逻辑
internal val AccountInfoProvider : Function2<Scope, SearchParams, AccountInfo> = { _, _ ->
    AppGlobals.accountManager.getCurrentAccount().getInfo()
}
