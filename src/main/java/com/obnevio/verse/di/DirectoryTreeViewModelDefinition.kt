package com.obnevio.verse.di

import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import com.obnevio.verse.space.repository.VerseSpaceRepository
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 DirectoryTreeViewModel 的提供逻辑
internal val DirectoryTreeViewModelDefinition: Function2<Scope, SearchParams, DirectoryTreeViewModel> = { scope, _ ->
    val spaceRepository: VerseSpaceRepository = scope.get()
    val noteRepository: VerseNoteRepository = scope.get()
    DirectoryTreeViewModel(noteRepository, spaceRepository)
}
