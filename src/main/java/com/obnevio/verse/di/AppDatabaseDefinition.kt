package com.obnevio.verse.di

import androidx.room.Room
import com.obnevio.verse.room.AppDatabase
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope

// 定义 AppDatabase 的提供逻辑
internal val AppDatabaseDefinition: Function2<Scope, SearchParams, AppDatabase> = { scope, _ ->
    Room.databaseBuilder(scope.androidContext(), AppDatabase::class.java, "versedb")
        .build()
}
