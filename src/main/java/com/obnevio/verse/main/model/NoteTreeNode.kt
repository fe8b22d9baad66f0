/*
 * Models a note in the directory tree and derives its visibility and add-button state from its
 * section type, level and role. isAccessible filters level-1 nodes by section, then defers to
 * AccessRule. hasVisibleChild applies that same rule to the note's child notes one level down.
 */
package com.obnevio.verse.main.model

import com.obnevio.login.AppGlobals
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus
import com.obnevio.verse.datalayer.model.note.NoteType

class NoteTreeNode(
    val note: Note,
    val level: Int,
    spaceGuid: String,
    role: Int,
    var parent: NoteTreeNode?,
) : DirectoryTreeItem(spaceGuid, role) {

    var expanded = false

    /**
     * This must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rootNode: NoteTreeNode

    val children = ArrayList<DirectoryTreeItem>()

    /**
     * 在 [DirectoryTreeType.FAVORITE] 下的一级节点是否可见
     */
    var visible = true

    /**
     * 判断当前节点是否可访问
     */
    val isAccessible: Boolean
        get() {
            // 一级节点按目录类型过滤
            if (level == 1) {
                // Example: a private note at level 1 of TEAM_SHARE is hidden; in TEAM_PRIVATE a
                // null isPrivate counts as not private, so that note is hidden too.
                if (type == DirectoryTreeType.TEAM_SHARE && note.isPrivate == true ||
                    type == DirectoryTreeType.TEAM_PRIVATE && note.isPrivate != true ||
                    type == DirectoryTreeType.FAVORITE && !visible
                ) {
                    return false
                }
            }

            // A null enabled value is treated as disabled, which makes the rule return false.
            return AccessRule.canAccess(
                treeType = type,
                isEnabled = note.enabled ?: false,
                ownerId = note.owner,
                auditStatus = note.auditStatus,
                level = level,
            )
        }

    /**
     * 当前节点是否拥有可见子节点
     */
    val hasVisibleChild: Boolean
        get() = when (note.type) {
            // Table notes never report children here; for other notes, child notes are checked at
            // level + 1 using this node's section type.
            NoteType.TABLE_NOTE -> false
            else -> note.children.any {
                AccessRule.canAccess(
                    type,
                    it.enabled,
                    it.owner,
                    it.auditStatus,
                    level + 1,
                )
            }
        }

    /**
     * 是否展示添加按钮
     * 1. [NoteType.TABLE_NOTE] 不展示添加按钮
     * 2. [DirectoryTreeType.FAVORITE] & [DirectoryTreeType.DEFAULT_SHARE] 不展示添加按钮
     * 3. [DirectoryTreeType.TEAM_SHARE] & [DirectoryTreeType.TEAM_PRIVATE] 且角色值为 3
     *    不展示添加按钮
     */
    val shouldShowAddButton: Boolean
        get() = note.type != NoteType.TABLE_NOTE &&
            type != DirectoryTreeType.FAVORITE &&
            type != DirectoryTreeType.DEFAULT_SHARE &&
            when (type) {
                DirectoryTreeType.TEAM_SHARE -> role != 3
                DirectoryTreeType.TEAM_PRIVATE -> role != 3
                else -> true
            }

    /**
     * 可访问性规则校验
     */
    object AccessRule {
        /**
         * 判断节点是否可访问
         */
        fun canAccess(
            treeType: DirectoryTreeType,
            isEnabled: Boolean,
            ownerId: Int?,
            auditStatus: NoteAuditStatus,
            level: Int,
        ): Boolean {
            // The owner check comes first, so an enabled owner passes even at level 1 of
            // TEAM_PRIVATE or without a passed audit. A null account userId makes that check
            // false.
            return when {
                // 创建者
                isEnabled && AppGlobals.accountManager.account.userId?.let { ownerId == it } == true ->
                    true

                isEnabled -> {
                    when {
                        // 团队目录下私有文件夹不可访问
                        treeType == DirectoryTreeType.TEAM_PRIVATE && level == 1 -> false

                        // Example: an enabled note with a non-owner at TEAM_SHARE level 2 gives
                        // true for PASSED and false for any other audit status.
                        auditStatus == NoteAuditStatus.PASSED -> true

                        else -> false
                    }
                }

                else -> false
            }
        }
    }
}
