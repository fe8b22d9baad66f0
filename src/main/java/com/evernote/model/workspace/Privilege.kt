package com.evernote.model.workspace

/**
 * What a member may do in a workspace (the workspaces_membership privilege column), from reading
 * only to editing and managing its members.
 */
enum class Privilege(val value: Int) {
    READ(1),
    EDIT(2),
    EDIT_AND_MANAGE(3);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): Privilege? = values().firstOrNull { it.value == value }
    }
}
