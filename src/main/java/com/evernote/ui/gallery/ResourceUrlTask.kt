/*
 * Resolves a content URI for a gallery item's note resource off the main thread, with the
 * fragment's processing dialog shown meanwhile. The item is then handed to the fragment's
 * handleSkitch.
 */
package com.evernote.ui.gallery

import android.net.Uri
import android.os.AsyncTask
import android.text.TextUtils
import com.evernote.publicinterface.NotesContract
import com.evernote.resource.ResourceUtils

internal class ResourceUrlTask (private val fragment: GalleryFragment) : AsyncTask<GalleryItem, Void, GalleryItem?>() {
    override fun onPreExecute() {
        fragment.processingDialog.show()
    }

    override fun doInBackground(vararg items: GalleryItem?): GalleryItem? {
        if (items.isNotEmpty()) {
            // Only the first item is used, and a null first element throws here.
            val item = items[0]!!
            val uri = Uri.parse(item.uri.toString().replace("/data", ""))
            item.resourceUri = Uri.withAppendedPath(
                if (item.isLinked) NotesContract.LinkedNotes.CONTENT_URI else NotesContract.Notes.CONTENT_URI,
                "${fragment.noteGuid}/resources/${if (TextUtils.isEmpty(item.title)) ResourceUtils.computeResourceHash(fragment.getAccount(), uri) else item.title}"
            )
            return item
        }
        return null
    }

    override fun onPostExecute(result: GalleryItem?) {
        super.onPostExecute(result)
        fragment.processingDialog.hide()
        if (result == null) return
        fragment.handleSkitch(result)
    }
}
