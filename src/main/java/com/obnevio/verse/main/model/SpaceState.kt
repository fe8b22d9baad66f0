/*
 * Space info page state: loading, empty, or loaded with the space's SpaceType as its only data.
 */
package com.obnevio.verse.main.model

import verse.model.SpaceType

/**
 * @Desc 空间信息页面状态
 */
sealed interface SpaceState {
    object SpaceLoading : SpaceState    // 正在加载中
    data class SpaceLoaded(             // 加载完成
        val spaceType: SpaceType
    ) : SpaceState
    object SpaceEmpty : SpaceState      // 空白状态
}
