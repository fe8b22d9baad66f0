package com.evernote.database.dao

/**
 * Sort direction of a workspace's contents.
 */
enum class WorkspaceOrder {
    ASC,
    DESC;

    fun inverted(): WorkspaceOrder = if (this == ASC) DESC else ASC

    companion object {
        @JvmField
        val DEFAULT = DESC
    }
}
