/*
 * Hosts the materials library list by giving LibraryListFragment an all-category tab. It forwards
 * new intents, and URIs that arrive by launch extra or by drag-and-drop, to mMainFragment. URIs
 * from either source are repackaged by shareUris as one ACTION_SEND_MULTIPLE intent and handed
 * straight to mMainFragment.onHandleIntent rather than started as an activity.
 */
package com.obnevio.library

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.DragEvent
import android.view.View
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.obnevio.library.constants.MaterialCategory

class LibraryActivity : EvernoteFragmentActivity() {

    companion object {
        /**
         * Extra key under which launchers pass an ArrayList of Uri, which onCreate reads.
         */
        val uriListKey: String
            get() = "INTENT_URI_LISGT_KEY"
    }

    private val logTag = this::class.java.simpleName

    override fun createFragment(): EvernoteFragment {
        val frag = LibraryListFragment()
        val b = Bundle()
        b.putSerializable("TAB_TYPE", MaterialCategory.TAB_ALL)
        // putAll runs after the default is set, so a TAB_TYPE extra in the launching intent
        // overrides TAB_ALL.
        intent?.extras?.let { b.putAll(it) }
        frag.arguments = b
        return frag
    }

    override fun isPinLockable() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)// 调用父类
        if (intent.hasExtra(uriListKey)) {
            // If the extra is present but holds null, it becomes an empty list, which shareUris
            // ignores.
            shareUris(intent?.getParcelableArrayListExtra(uriListKey) ?: arrayListOf())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(logTag, "onNewIntent intent = $intent")
        mMainFragment.onHandleIntent(intent)
    }

    override fun getGAName(): String {
        return logTag
    }

    override fun handleDragDrop(view: View, event: DragEvent): Boolean {
        val data = event.clipData
        // Returns false, leaving the drop unhandled, when there is no clip data, when no item
        // carries a URI, or when the permission request yields null. For example, three clip items
        // with one URI produce a one-element list.
        if (data != null && data.itemCount != 0) {
            val list = ArrayList<Uri>()
            (0 until data.itemCount).map { data.getItemAt(it) }
                .filterNotNull().filter { it.uri != null }.mapTo(list) { it.uri }
            if (list.isEmpty()) {
                return false
            }
            Log.d(logTag, "drop uriList = $list")
            if (Build.VERSION.SDK_INT >= 24) {
                val permissions = requestDragAndDropPermissions(event)
                // The URIs are forwarded while the drag permissions are held, and only then are
                // the permissions released.
                if (permissions != null) {
                    shareUris(list)
                    permissions.release()
                    return super.handleDragDrop(view, event)
                }
            } else {
                TODO("VERSION.SDK_INT < N")
            }
        }
        return false
    }

    private fun shareUris(uris: ArrayList<Uri>) {
        // An empty list forwards nothing.
        if (uris.size == 0) {
            return
        }
        val newIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        newIntent.putExtra(
            "TAB_TYPE",
            MaterialCategory.TAB_ALL
        )
        newIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // The URIs travel in EXTRA_STREAM with the read-grant flag set, in the same shape as a
        // standard multi-item share.
        mMainFragment.onHandleIntent(newIntent)
    }
}
