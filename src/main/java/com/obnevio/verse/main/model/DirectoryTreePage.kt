/*
 * Section header in the directory tree; its title, add button and visibility derive from the
 * inherited type and role.
 */
package com.obnevio.verse.main.model

import com.obnevio.verse.R

class DirectoryTreePage(
    name: String,
    role: Int
) : DirectoryTreeItem(name, role) {

    var expanded = false

    /**
     * The value is cached on first read, so type must be set before then, and later changes to
     * type are not reflected; DEFAULT_ME and PERSONAL_ME share one title.
     */
    val nameResId: Int by lazy {
        when (type) {
            DirectoryTreeType.DEFAULT_ME, DirectoryTreeType.PERSONAL_ME ->
                R.string.directory_tree_page_me

            DirectoryTreeType.DEFAULT_SHARE -> R.string.directory_tree_page_share_to_me
            DirectoryTreeType.TEAM_SHARE -> R.string.directory_tree_page_share
            DirectoryTreeType.TEAM_PRIVATE -> R.string.directory_tree_page_private
            DirectoryTreeType.FAVORITE -> R.string.directory_tree_page_favorite
        }
    }

    /**
     * 是否可见
     */
    var visible = true

    /**
     * 是否展示添加按钮
     * 1. [DirectoryTreeType.FAVORITE] & [DirectoryTreeType.DEFAULT_SHARE] 不展示添加按钮
     * 2. [DirectoryTreeType.TEAM_SHARE] & [DirectoryTreeType.TEAM_PRIVATE] 且角色值为 3
     *    不展示添加按钮
     */
    val shouldShowAddButton: Boolean
        get() = when (type) {
            DirectoryTreeType.FAVORITE -> false
            DirectoryTreeType.DEFAULT_SHARE -> false
            // Example: TEAM_SHARE with role 3 gives false and with role 2 gives true; DEFAULT_ME
            // and PERSONAL_ME always give true.
            DirectoryTreeType.TEAM_SHARE -> role != 3
            DirectoryTreeType.TEAM_PRIVATE -> role != 3
            else -> true
        }

    /**
     * This reads nameResId, so calling it before type is set throws, and calling it afterwards
     * fixes the cached title.
     */
    override fun toString(): String {
        return "DirectoryTreePage(" +
            "type=$type, " +
            "nameResId=$nameResId, " +
            "isShowAddButton=$shouldShowAddButton, " +
            "isExpand=$expanded, " +
            "isShowExpandButton=${type == DirectoryTreeType.DEFAULT_SHARE}, " +
            "isVisible=$visible" +
            ")"
    }
}
