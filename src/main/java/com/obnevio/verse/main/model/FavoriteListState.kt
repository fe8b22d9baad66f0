/*
 * Models the favorite list screen as loading, as success carrying isFavoriteList, or as failure.
 */
package com.obnevio.verse.main.model

/**
 * 收藏列表页面状态
 */
internal sealed interface FavoriteListState {
    object Loading : FavoriteListState
    data class Success(
        val isFavoriteList: Boolean,
    ) : FavoriteListState

    object Failure : FavoriteListState
}
