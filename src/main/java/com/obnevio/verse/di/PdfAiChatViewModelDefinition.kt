package com.obnevio.verse.di

import com.obnevio.verse.main.ai.chat.PdfAiChatViewModel
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 PdfAiChatViewModel 的提供逻辑
internal val PdfAiChatViewModelDefinition: Function2<Scope, SearchParams, PdfAiChatViewModel> = { _, _ ->
    PdfAiChatViewModel()
}
