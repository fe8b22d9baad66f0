package com.evernote.shared.note

import com.evernote.thrift.type.NotebookPrivilegeLevel

/** Reads shared-notebook privilege levels (the values of [NotebookPrivilegeLevel]). */
object PrivilegeUtil {

    /** The privilege a stored level stands for; an unknown level reads as read-only. */
    @JvmStatic
    fun fromLevel(level: Int): Int = (NotebookPrivilegeLevel.findByValue(level) ?: NotebookPrivilegeLevel.READ_NOTEBOOK).value

    /** Whether the privilege lets the user add and change notes. */
    @JvmStatic
    fun canWrite(privilege: Int): Boolean = privilege == NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY.value
            || privilege == NotebookPrivilegeLevel.FULL_ACCESS.value
            || privilege == NotebookPrivilegeLevel.BUSINESS_FULL_ACCESS.value
}
