package com.obnevio.profile.bean

/*权限*/
enum class EditPrivilege {
    /**
     * Reordering these entries changes their ordinals and anything that maps integers by position.
     */
    EDIT_INVITATION, // 可编辑且可邀请
    EDIT_ONLY, // 可编辑但不可邀请
    EDIT_DISABLE // 不可编辑、可查看
}
