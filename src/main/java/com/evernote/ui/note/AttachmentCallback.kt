/*
 * Stores a tapped attachment as the fragment's current attachment, lets the fragment intercept the
 * tap, and otherwise sends it to a viewer or opener; it always returns true.
 */
package com.evernote.ui.note

import com.evernote.note.composer.Attachment
import com.obnevio.verse.editor.composer.richtext.RichTextComposerCe
import com.evernote.ui.NewNoteFragment
import com.evernote.util.MimeUtil

class AttachmentCallback(private val fragment: CeNoteFragment) : NewNoteFragment.EncryptedSpanCallbacks<RichTextComposerCe>(fragment) {
    override fun onAttachmentSelected(attachment: Attachment, encryptAttachment: Boolean): Boolean {
        fragment.currentAttachment = attachment
        if (fragment.interceptAttachmentClick()) return true
        // Branch order matters: media types are viewed with the caller's encryption flag, images
        // are viewed without it, other supported types are opened, and everything else is viewed.
        when {
            MimeUtil.isMediaType(attachment.mMime) ->
                fragment.viewAttachment2(attachment, true, encryptAttachment)
            attachment.isImageType() ->
                fragment.viewAttachment2(attachment, true, false)
            MimeUtil.isSupportedType(null, attachment.mMime) -> fragment.openAttachment(attachment, encryptAttachment)
            else -> fragment.viewAttachment2(attachment, true, false)
        }
        return true
    }
}
