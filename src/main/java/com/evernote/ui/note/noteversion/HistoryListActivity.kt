/*
 * Shows the version history list for one note. start() passes the note GUID as an extra, and
 * createFragment() hands it to a HistoryListFragment through its arguments. A successful result
 * for request code 2 is repackaged as a RecoveryEvent, posted on RxBus, and the activity then
 * finishes.
 */
package com.evernote.ui.note.noteversion

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.evernote.note.composer.draft.DraftResource
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.note.bean.NoteVersion
import com.evernote.ui.note.bean.RecoveryEvent
import com.obnevio.rxbus.RxBus
import com.evernote.shared.base.core.logging.Logger2

class HistoryListActivity : EvernoteFragmentActivity() {
    companion object {
        @JvmStatic
        fun start(context: Activity, guid: String) {
            val intent = Intent(context, HistoryListActivity::class.java)
            intent.putExtra("GUID", guid)
            context.startActivity(intent)
        }
    }

    /**
     * Returns null when the launching intent has no GUID, so a fragment is built only for a known
     * note.
     */
    override fun createFragment(): EvernoteFragment? {
        var fragment: HistoryListFragment? = null
        val intent = intent.getStringExtra("GUID")
        if (intent != null) {
            val args = Bundle()
            fragment = HistoryListFragment()
            args.putString("GUID", intent)
            fragment.arguments = args
        }
        return fragment
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 2 that carries data is handled; any other
        // result leaves the activity open.
        if (resultCode == RESULT_OK && data != null && requestCode == 2) {
            if (Logger2.isLoggable(3, null)) {
                Logger2.log(3, null, null, "##### NoteVersionActivity ....onActivityResult")
            }
            val enml = data.getStringExtra("ENML_CONTENT")
            val desc = data.getSerializableExtra("NOTE_VERSION") as NoteVersion?
            val resources = data.getSerializableExtra("RESOURCES_LIST") as ArrayList<DraftResource>
            // The returned ENML, version and resource list reach subscribers through the bus, and
            // finish() then closes the list.
            RxBus.getInstance().post(RecoveryEvent(enml, desc, resources))
            finish()
        }
    }

    override fun isPinLockable(): Boolean {
        return false
    }

}
