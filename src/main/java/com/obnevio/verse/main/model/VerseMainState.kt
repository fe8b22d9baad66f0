/*
 * Closed set of main-screen states, each wrapping the status or menu data that a screen or panel
 * needs.
 */
package com.obnevio.verse.main.model

/**
 * VerseSpaceSelectionCreate and MessagePanelCreate default their status, so both can be created
 * without arguments.
 */
sealed interface VerseMainState {

    /**
     * 空间列表状态
     */
    data class VerseSpaceList(
        val status: SpacesState,
    ) : VerseMainState

    /**
     * 空间创建选择页面状态
     */
    data class VerseSpaceSelectionCreate(
        val status: Empty = Empty.EmptyState,
    ) : VerseMainState

    /**
     * 空间创建页面状态
     */
    data class VerseSpaceCreate(
        val status: SpaceState,
    ) : VerseMainState

    /**
     * 空间目录树菜单状态
     */
    data class DirectoryTreeMenu(
        val menu: DirectoryTreeNoteMenu,
    ) : VerseMainState

    /**
     * 分享面板
     */
    data class SharePanelCreate(
        val status: ShareState,
    ) : VerseMainState

    /**
     * 留言面板
     */
    data class MessagePanelCreate(
        val status: Initial = Initial.InitialState,
    ) : VerseMainState
}
