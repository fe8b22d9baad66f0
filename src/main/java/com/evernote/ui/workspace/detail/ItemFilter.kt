/*
 * Passes only active workspace data objects; an item of any other type throws at the cast.
 */
package com.evernote.ui.workspace.detail

import com.evernote.database.dao.WorkspaceDataObject
import io.reactivex.functions.Predicate

internal object ItemFilter : Predicate<Any> {

    override fun test(item: Any): Boolean {
        val memberObject = item as WorkspaceDataObject
        return memberObject.isActive
    }
}
