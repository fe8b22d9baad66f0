/*
 * Dispatches clicks from the editor's module toolbar by view id to the matching fragment or editor
 * action. A null view or an unmatched id does nothing. Commands that need the rich text composer
 * are skipped silently when its dispatcher or bridge is null. The video, attachment and audio
 * pickers check READ_EXTERNAL_STORAGE first. When it is granted, the picker opens directly.
 * Otherwise, the storage explanation layer is shown and the permission request goes through a
 * launcher held by the fragment.
 */
package com.obnevio.verse.editor.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionExplainLayer
import com.obnevio.verse.R
import com.obnevio.verse.editor.dialog.WebBookmarkDialog
import com.obnevio.verse.editor.ce.event.InsertAttachmentEvent

internal class ModuleToolbarClickHandler(
    private val fragment: SuperNoteFragment,
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.modules_new_page -> {
                // A new page is created only while a note is loaded; otherwise the click is
                // ignored.
                if (fragment.superNoteViewModel.currentNote == null) {
                    return
                }
                fragment.superNoteViewModel.newPage()
            }
            R.id.modules_bookmark -> {
                // The bookmark dialog is given the commandDispatcher, while the Evernote and
                // link-page dialogs below are given ceBridge; each branch does nothing when its
                // object is null.
                fragment.richTextComposer?.commandDispatcher?.let { noteBridge ->
                    WebBookmarkDialog(view.context, noteBridge).show()
                }
            }
            R.id.modules_evernote -> {
                fragment.richTextComposer?.ceBridge?.let { noteBridge ->
                    fragment.openLinkEvernoteDialog(noteBridge)
                }
            }
            R.id.modules_link_page -> {
                fragment.richTextComposer?.ceBridge?.let { noteBridge ->
                    fragment.openLinkPageDialog(noteBridge)
                }
            }
            R.id.modules_callout -> {
                fragment.richTextComposer?.commandDispatcher?.callOut()
            }
            R.id.modules_image -> {
                fragment.attachmentLauncher?.launch(InsertAttachmentEvent(null, null, null, null))
            }
            R.id.modules_video -> {
                // The same permission check is repeated in the attachment and audio branches; each
                // branch launches its request through a different fragment launcher.
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    fragment.pickVideo()
                } else {
                    (fragment.activity)?.let {
                        PermissionExplainLayer.show(it, Permission.STORAGE)
                    }
                    fragment.mediaPermissionLauncher?.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                }
            }
            R.id.modules_attachment -> {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    fragment.pickAnyFile()
                } else {
                    (fragment.activity)?.let {
                        PermissionExplainLayer.show(it, Permission.STORAGE)
                    }
                    fragment.storagePermissionLauncher?.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                }
            }
            R.id.modules_audio -> {
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    fragment.pickAudio()
                } else {
                    (fragment.activity)?.let {
                        PermissionExplainLayer.show(it, Permission.STORAGE)
                    }
                    fragment.imagePermissionLauncher?.launch(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE))
                }
            }
        }
    }
}
