/*
 * Brings the open note in line with the server copy. It returns early for a null guid, for the
 * NO_REFRESH content class, when the note DAO reports the note dirty, or when hasRestriction(25)
 * holds. Matching update sequence numbers mark the note current. Otherwise an equal content hash
 * only adopts the server number, and a different hash reloads the note through mHandler.
 */
package com.evernote.ui.note

import android.text.TextUtils
import com.evernote.publicinterface.content.ContentClass
import com.evernote.shared.service.notes.store.PayType
import java.util.Arrays

internal class SmartNoteUpdate(
    private val fragment: SingleNoteFragment,
    private val refreshUi: Boolean
) : Runnable {

    override fun run() {
        try {
            if (fragment.noteGuid == null) {
                return
            }

            if (TextUtils.equals(fragment.account.noteDao()
                    .getContentClass(fragment.noteGuid, fragment.mIsLinked), ContentClass.NO_REFRESH.value)) {
                // 此类笔记不刷新
                return
            }

            val dirtyNotes = fragment.account.noteDao().isDirty(fragment.noteGuid, fragment.mIsLinked)
            if (dirtyNotes || fragment.hasRestriction(25)) {
                // 满足任一条件时不刷新
                return
            }

            val serverNote = PayType.getInstance().getNote(fragment.account, fragment.noteGuid)
            val currentUsn = fragment.account.noteDao().getUsn(fragment.noteGuid, fragment.mIsLinked)
            if (serverNote.updateSequenceNum == currentUsn) {
                // This outcome runs on the calling thread, while the other two are posted to
                // mHandler.
                fragment.onNoteUpToDate()
            } else {
                val bSameContent = Arrays.equals(serverNote.contentHash, fragment.contentHash)

                SingleNoteFragment.LOGGER.info("smartNoteUpdate: refresh, server usn =" + serverNote.updateSequenceNum + " currentUsn = " + currentUsn + " bSameContent=" + bSameContent, null)
                fragment.mHandler.post {
                    if (bSameContent) {
                        fragment.updateLocalUsn()
                        // The up-to-date callback after adopting the server number is made only
                        // when refreshUi is false.
                        if (!refreshUi) {
                            fragment.onNoteUpToDate()
                        }
                    } else {
                        fragment.reloadNote()
                    }
                }
            }
        } catch (e: Throwable) {
            SingleNoteFragment.LOGGER.error("smartNoteUpdate: fail", e)
            // Any failure, the server fetch included, posts a reload only if refreshUi was
            // requested.
            if (refreshUi) {
                fragment.mHandler.post {
                    fragment.reloadNote()
                }
            }
        }
    }
}
