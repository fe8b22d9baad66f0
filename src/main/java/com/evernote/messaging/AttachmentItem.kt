package com.evernote.messaging

import android.content.Context
import android.content.Intent

/** A note or notebook someone shared with the user in a message. */
data class AttachmentItem(
    val guid: String,
    val title: String,
    val isNotebook: Boolean,
    val sharerId: Int,
    val shardId: String?,
    val threadId: Long
) {
    /** Opens the note, or the notebook's notes. */
    fun open(context: Context) {
        val intent = if (isNotebook) {
            Intent("com.obnevio.action.VIEW_NOTEBOOK").putExtra("notebook_guid", guid)
        } else {
            Intent("com.obnevio.action.VIEW_NOTE").putExtra("note_guid", guid)
        }
        context.startActivity(intent.setPackage(context.packageName))
    }
}
