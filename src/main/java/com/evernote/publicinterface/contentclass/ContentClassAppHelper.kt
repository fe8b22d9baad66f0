package com.evernote.publicinterface.contentclass

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evernote.publicinterface.content.ContentClass

/** Opens notes of one content class in the app [appPackage] that makes them. */
class ContentClassAppHelper(private val contentClass: ContentClass, private val appPackage: String) {

    /** An intent for the app, with the note and notebook when given and any [extras]. */
    fun createIntent(context: Context, noteGuid: String?, notebookGuid: String?, extras: Bundle?): Intent {
        val intent = Intent(Intent.ACTION_VIEW).setPackage(appPackage)
        contentClass.addToIntent(intent)
        if (noteGuid != null) {
            intent.putExtra("NOTE_GUID", noteGuid)
        }
        if (notebookGuid != null) {
            intent.putExtra("NOTEBOOK_GUID", notebookGuid)
        }
        if (extras != null) {
            intent.putExtras(extras)
        }
        return intent
    }
}
