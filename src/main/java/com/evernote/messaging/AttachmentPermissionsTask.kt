/*
 * Checks in the background whether the account may share the given note or notebook, then shows a
 * permissions popup on the UI thread if it may. doInBackground writes a composer intent, or null,
 * into the fragment's attachmentIntent holder. onPostExecute reads that holder afterwards, so the
 * menu appears only when the background step stored an intent. The menu's item clicks go to the
 * fragment's attachmentMenuListener.
 */
package com.evernote.messaging

import android.os.AsyncTask
import android.view.View
import android.widget.PopupMenu
import com.evernote.thrift.messages.AttachmentType
import com.evernote.edam.messages.SharedItem
import com.obnevio.verse.R

class AttachmentPermissionsTask(
    private val fragment: MessageThreadChatFragment,
    private val entity: SharedItem,
    private val anchor: View
) : AsyncTask<Void, Void, Void>() {
    override fun doInBackground(vararg voids: Void?): Void? {
        try {
            // The type is checked before canShare, so the sharing lookup runs only for the
            // matching collection. Any other type, or a refusal, falls through to clearing the
            // holder.
            if ((entity.type == AttachmentType.NOTE)
                && (fragment.getAccount().notes()
                    .canShare(entity.guid))
            ) {
                with(fragment.attachmentIntent) {
                    set(MessageComposerIntent.Builder(fragment.mActivity).apply {
                        attachmentType(AttachmentType.NOTE.value)
                        attachmentGuid(entity.guid)
                        linked(fragment.isLinked)
                        business(fragment.isBusiness)
                        attachmentTitle(entity.title)
                    }.build())
                }
            } else if ((entity.type == AttachmentType.NOTEBOOK)
                && (fragment.getAccount().notebooks()
                    .canShare(entity.guid))
            ) {
                with(fragment.attachmentIntent) {
                    set(MessageComposerIntent.Builder(fragment.mActivity).apply {
                        attachmentType(AttachmentType.NOTEBOOK.value)
                        // Notebooks carry their guid through notebookGuid, while notes use
                        // attachmentGuid.
                        notebookGuid(entity.guid)
                        linked(fragment.isLinked)
                        business(fragment.isBusiness)
                        attachmentTitle(entity.title)
                    }.build())
                }
            } else {
                fragment.attachmentIntent.set(null)
            }
        } catch (e: Exception) {
            // The exception is logged and swallowed, so this path does not touch attachmentIntent.
            MessageThreadChatFragment.LOG3.error("Error in checking sharing status", e)
        }
        return null
    }

    override fun onPostExecute(aVoid: Void?) {
        // Skips all UI work once the parent fragment has exited.
        if (!fragment.isParentFragmentExited()) {
            // A null holder means the item was not shareable, so no menu is shown.
            if (null == fragment.attachmentIntent.get()) {
                return
            }
            val menu = PopupMenu(fragment.themedContext, anchor)
            val inflater = menu.menuInflater
            inflater.inflate(R.menu.cm_message_attachment, menu.menu)
            // Any type other than NOTE gets the notebook title. Within this task a non-null intent
            // is only stored for NOTE or NOTEBOOK.
            menu.menu.getItem(0).setTitle(if (entity.type == AttachmentType.NOTE) R.string.message_attachment_note_permissions else R.string.message_attachment_notebook_permissions)
            menu.setOnMenuItemClickListener(fragment.attachmentMenuListener)
            menu.show()
        }
    }
}
