package com.evernote.ui.templates.gallery

import android.content.Context
import com.evernote.android.ce.event.ApplyPersonalTemplateEvent
import com.evernote.android.ce.javascript.initializers.NoteData
import com.evernote.ui.templates.gallery.beans.TemplateApplyResult
import com.evernote.ui.templates.gallery.beans.TemplateNoteApplyResult
import com.evernote.ui.templates.gallery.beans.TemplateNoteModel
import com.google.gson.Gson

/** Told the outcome of applying a template; null when nothing was applied. */
interface TemplateApplyCallback {
    fun onApplied(result: TemplateApplyResult?)
}

/** Applies a gallery template: the page reports the note it made from the template. */
class restorePreviousSession {

    fun applyTemplate(message: String, noteData: NoteData, context: Context?, callback: TemplateApplyCallback) {
        val model = runCatching { Gson().fromJson(message, TemplateNoteModel::class.java) }.getOrNull()
        callback.onApplied(model?.let {
            TemplateNoteApplyResult(it.noteId ?: noteData.guid, noteData.spaceGuid != null,
                it.editorType.equals("supernote", ignoreCase = true))
        })
    }
}

/** Applies one of the user's own templates to the note the gallery was opened for. */
class BarcodeCaptureInteractor {

    fun applyPersonalTemplate(event: ApplyPersonalTemplateEvent, noteData: NoteData, context: Context?,
                              callback: TemplateApplyCallback) {
        callback.onApplied(noteData.guid.takeIf { it.isNotEmpty() }?.let {
            TemplateNoteApplyResult(it, noteData.spaceGuid != null, event.source.equals("supernote", ignoreCase = true))
        })
    }
}
