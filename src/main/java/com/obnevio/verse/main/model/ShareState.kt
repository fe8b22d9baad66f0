/*
 * Share page state as loading, loaded or empty; only ShareLoaded carries data: share-creation
 * parameters, the account's role in the space, the member count and the directory tree holding the
 * note.
 */
package com.obnevio.verse.main.model

import com.obnevio.microservice.verse.meta.UserRole

/**
 * @Desc "分享"页面状态
 */
sealed interface ShareState {
    object ShareLoading : ShareState    // 正在加载中
    data class ShareLoaded(             // 加载完成
        val shareParameter: CreateShareParameter, // 用于创建分享参数
        val userPermissionInSpace: UserRole,      // 账户在当前空间的权限
        val verseMembers: Int,                    // 当前空间的成员数量
        val noteInDirectoryTreeType: DirectoryTreeType, // 该note在哪个目录树目录下
    ) : ShareState
    object ShareEmpty : ShareState      // 空白状态
}
