/*
 * Space list page state as loading, loaded or empty; only SpacesLoaded carries data, namely every
 * space, the selected space's GUID and the signed-in account's nickname and avatar URL.
 */
package com.obnevio.verse.main.model

import com.obnevio.microservice.verse.meta.VerseSpace

/**
 * @Desc 空间列表页面状态
 */
sealed interface SpacesState {
    object SpacesLoading : SpacesState              // 正在加载中
    /**
     * The selection is only a GUID string, and nothing here checks that it matches an entry in
     * spaces.
     */
    data class SpacesLoaded(                        // 加载完成
        val spaces: List<VerseSpace>,                    // 所有空间
        val currentSelectedSpaceGuid: String,                 // 当前选中的空间
        val accountName: String,                     // 当前登录帐号昵称
        val avatarUrl: String,                         // 当前登录帐号头像
    ) : SpacesState
    object SpacesEmpty : SpacesState                // 空白状态
}
