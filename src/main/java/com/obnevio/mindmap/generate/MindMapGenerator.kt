package com.obnevio.mindmap.generate

import android.app.Activity
import android.content.Intent
import app.common.note.NoteTypeHelper
import com.evernote.client.tracker.EventTracker2
import com.evernote.ui.skittles.Skittle

/** Starts a new mind map note made from notes: the selected ones, or the notebook [title] names. */
object MindMapGenerator {

    /** [notes] maps list positions to note guids; null takes the notes of the notebook shown. [source] is tracked. */
    @JvmStatic
    fun start(activity: Activity, title: String?, notes: Map<Int, String>?, source: String) {
        val intent = NoteTypeHelper.createNoteIntent(activity, Intent(), Skittle.MIND_MAP, false, null, null) ?: return
        intent.putExtra("MIND_MAP_TITLE", title)
        if (notes != null) {
            intent.putStringArrayListExtra("MIND_MAP_NOTE_GUIDS", ArrayList(notes.values))
        }
        EventTracker2.trackEvent("mind_map", "generate", source, 0L)
        activity.startActivity(intent)
    }
}
