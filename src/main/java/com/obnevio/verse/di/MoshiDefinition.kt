/*
 * Creates the Moshi instance that Koin serves, with the data layer's custom JSON adapters
 * registered. All adapters go onto one builder before build(), because a built Moshi cannot take
 * new adapters. Any new adapter type must therefore be added inside this apply block.
 */
package com.obnevio.verse.di

import com.squareup.moshi.Moshi
import com.obnevio.verse.datalayer.model.adapter.DataLayerHeartBeatChangeStatusAdapter
import com.obnevio.verse.datalayer.model.adapter.DataLayerSessionTypeAdapter
import com.obnevio.verse.datalayer.model.adapter.DataLayerStatusAdapter
import com.obnevio.verse.datalayer.model.adapter.DataUpgradeStatusAdapter
import com.obnevio.verse.datalayer.model.adapter.LogLevelAdapter
import com.obnevio.verse.datalayer.model.adapter.NoteAuditStatusAdapter
import com.obnevio.verse.datalayer.model.adapter.NoteEdgeAdapter
import com.obnevio.verse.datalayer.model.adapter.NoteTypeAdapter
import com.obnevio.verse.datalayer.model.adapter.PermissionChangedTypeAdapter
import com.obnevio.verse.datalayer.model.adapter.PermissionShareModeAdapter
import com.obnevio.verse.datalayer.model.adapter.TableViewModeAdapter
import org.koin.core.parameter.ParametersHolder as SearchParams
import org.koin.core.scope.Scope

// 定义 Moshi 的提供逻辑
internal val MoshiDefinition: Function2<Scope, SearchParams, Moshi> = { _, _ ->
    Moshi.Builder().apply {
        // 添加自定义适配器
        add(DataLayerStatusAdapter())
        // Moshi searches added adapters in the order they were registered, so if two adapters
        // claimed the same type, the one added earlier here would win.
        add(DataLayerSessionTypeAdapter())
        add(NoteTypeAdapter())
        add(NoteEdgeAdapter())
        add(NoteAuditStatusAdapter())
        add(PermissionShareModeAdapter())
        add(PermissionChangedTypeAdapter())
        add(TableViewModeAdapter())
        add(DataLayerHeartBeatChangeStatusAdapter())
        add(DataUpgradeStatusAdapter())
        add(LogLevelAdapter())
    }.build()
}
