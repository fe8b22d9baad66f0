/*
 * Note editor screen built on the native rich-text composer, filling in NewNoteFragment's hooks
 * for locking, drag and drop, attachments and decryption. Opening a note goes through
 * processIntent, which loads the note's local state and then either takes the note lock or
 * schedules a lock dialog. Decryption takes two steps: the encrypted-span callback records the
 * target block, the span range and a request, then opens a dialog; applyDecryptedText later writes
 * the result into that same range. Drops of URI lists over the scroll view become attachments.
 * Drops over the composer append text or, when there is no text, attach URIs.
 */
package com.evernote.ui.note;

import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.MenuRes;
import androidx.core.content.ContextCompat;

import com.evernote.PreferenceUtil;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.clipper.ClipperUtils;
import com.evernote.crypto.DecryptionRequest;
import com.evernote.note.composer.richtext.EvernoteEncryptedTextSpan;
import com.evernote.note.composer.richtext.RichTextComposerNative;
import com.evernote.note.composer.richtext.Views.RichTextBlock;
import com.evernote.provider.NoteDataProvider;
import logging.Logger;
import com.evernote.ui.NewNoteFragment;
import com.evernote.util.ErrorReporter;
import com.evernote.util.dragdrop.DragDropHelper;
import com.evernote.util.dragdrop.DragListener;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

public class NativeEditorNoteFragment extends NewNoteFragment<RichTextComposerNative> {

    protected static final Logger LOG = Logger.forClass(NativeEditorNoteFragment.class);

    /**
     * Character range of the span awaiting decryption. onDecryptRequest sets it, and the
     * saved-instance bundle keeps it across recreation; mEncryptedBlock is not saved.
     */
    protected int encryptedSpanStart;
    protected int encryptedSpanEnd;
    /** The block holding the encrypted span the last decrypt request was for. */
    protected RichTextBlock mEncryptedBlock;
    /** The note's local data as last stored on this device. */
    protected String mLocalNoteData;

    /**
     * Installs the handler that records decrypt requests for this fragment.
     */
    public NativeEditorNoteFragment() {
        setAttachmentCallback(new EncryptedSpanHandler());
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.new_note_layout;
    }

    @Override
    @MenuRes
    public int getMenuResId() {
        return R.menu.task_note_menu;
    }

    @Override
    protected void acquireLockOnResume() {
        // When there is no draft, no lock is requested here; the call is skipped and only logged.
        if (getDraft() != null) {
            LOG.debug("lock:onResume() not locked, acquire", null);
            acquireNoteLock(false);
        } else {
            LOG.debug("lock:onResume() Draft not initialized yet, don't get the lock", null);
        }
    }

    @Override
    protected void discardChangesAndExit() {
        LOG.debug("discardChangesAndExitMode()", null);
        discardChanges();
        finishActivity();
    }

    @Override
    protected void registerDragListeners() {
        if (getScrollView() != null) {
            DragDropHelper.register(getScrollView(), scrollDragListener, new String[]{ClipDescription.MIMETYPE_TEXT_URILIST});
        }

        DragDropHelper.register(getComposer(), editBoxDragListener, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN});
    }

    @Override
    protected boolean handleReadOnlyNote2() {
        LOG.debug("handleReadOnlyNote(): " + ErrorReporter.getCallStack(5, true), null);

        showMessage(getString(R.string.note_not_editable));

        return false;
    }

    @Override
    protected void checkClipperUpsell(final Runnable upsell) {
        String enml = getComposer().toCeContent().enml;
        // The upsell applies only when the ENML contains something matching a web URL. The account
        // check runs on a new thread, and the upsell Runnable is posted back through mHandler. If
        // the account already has clip notes, the upsell is not shown and CLIPPER_UPSELL_SHOWN is
        // set to true.
        if (!TextUtils.isEmpty(enml) && Patterns.WEB_URL.matcher(enml).find()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!ClipperUtils.accountHasClipNotes(getAccount())) {
                        mHandler.post(upsell);
                    } else {
                        LOG.debug("shouldShowClipperUpsell - accountHasClipNotes() returned true", null);
                        PreferenceUtil.setBoolean("CLIPPER_UPSELL_SHOWN", true);
                    }
                }
            }).start();
        }
    }

    @Override
    protected boolean processIntent(final Intent intent) {
        extraIntent = intent;

        // New notes skip the stored local state. For existing notes, a dirty flag is carried over
        // and the stored data is kept in mLocalNoteData.
        if (!isNewNote()) {
            NoteDataProvider.NoteLocalState noteState = getAccount().noteDataProvider().getLocalState(getNoteGuid());
            if (noteState != null) {
                if (noteState.isDirty) {
                    setDirty(true);
                }
                mLocalNoteData = noteState.data;
            }
        }

        if (isLockedByAnotherUser()) {
            // The dialog is posted rather than shown directly, and the runnable returns early if
            // the fragment is no longer attached when it runs.
            mHandler.post(new Runnable() {
                public void run() {
                    if (!isAttachedToActivity()) {
                        return;
                    }

                    prepareForDialog();
                    betterShowDialog(3378);
                }
            });
            LOG.debug("lock: showing user lock dlg", null);
        } else {
            acquireNoteLock(true);
        }

        // Both the locked path and the unlocked path return true.
        return true;
    }

    /**
     * listens for dragged and dropped uris over the editor body.  This is used to attach resources to the note.
     */
    private final DragListener scrollDragListener = new DragListener() {
        @Override
        public boolean onDropEvent(List<DragDropHelper.DragItem> dragItems) {
            LOG.debug("mDragListener.onDropEvent():: " + dragItems, null);
            boolean success = false;

            // Every item with a URI is attached. success holds only the result for the last item
            // that has a URI, so a failure on that item reports false even if earlier items
            // attached.
            for (DragDropHelper.DragItem dragItem : dragItems) {
                if (dragItem.uri != null) {
                    LOG.debug("mDragListener.onDropEvent():: URI found! attempting to attach " + dragItem.uri, null);
                    // When an item has no label, the current time in milliseconds becomes the
                    // attachment name.
                    String label = dragItem.label != null ? dragItem.label.toString() : System.currentTimeMillis() + "";
                    success = handleDragAndDropUri2(dragItem.name, label, dragItem.uri);
                } else {
                    LOG.debug("mDragListener.onDropEvent():: URI is null, not attaching anything.", null);
                }
            }

            LOG.debug("mDragListener.onDropEvent():: returning " + success, null);

            if (success) {
                EventTracker2.trackEvent("internal_android", "NewNoteFragment", "MultiWindowDragAndDrop", 0L);
            }

            return success;
        }
    };

    /**
     * listens for dropped uris and text over the edit fields.  This is used to append resources OR text to the note.
     * Dropped text takes priority over dropped uris.
     */
    private final DragListener editBoxDragListener = new DragListener() {
        @Override
        public boolean onDropEvent(List<DragDropHelper.DragItem> dragItems) {
            LOG.debug("mEditBoxDragListener.onDropEvent():: " + dragItems, null);

            if (isComplexRichText()) {
                LOG.debug("mEditBoxDragListener.onDropEvent():: editing complex rich text, can't handle drop event.", null);
                return false;
            }

            boolean success = false;

            String freeTextToAttach = null;
            List<String> mimeTypesToAttach = new ArrayList<String>();
            List<Uri> urisToAttach = new ArrayList<Uri>();

            // An item with a non-blank label counts as text; otherwise its URI is used if present.
            // The last text item wins, and any text found means the URIs are ignored. The two
            // lists stay index-aligned because each MIME type is added together with its URI from
            // the same item.
            for (DragDropHelper.DragItem dragItem : dragItems) {
                if (dragItem.label != null && !dragItem.label.toString().trim().isEmpty()) {
                    LOG.debug("mEditBoxDragListener.onDropEvent():: found text", null);
                    freeTextToAttach = dragItem.label.toString();
                } else if (dragItem.uri != null) {
                    LOG.debug("mEditBoxDragListener.onDropEvent():: found URI.", null);
                    mimeTypesToAttach.add(dragItem.name);
                    urisToAttach.add(dragItem.uri);
                }
            }

            if (freeTextToAttach != null) {
                success = getComposer().appendText(freeTextToAttach);
                LOG.debug("mEditBoxDragListener.onDropEvent():: attaching text", null);
            } else if (!urisToAttach.isEmpty()) {
                // As in the scroll listener, success reflects only the final URI's attach result.
                for (int x = 0; x < urisToAttach.size(); x++) {
                    success = handleDragAndDropUri2(mimeTypesToAttach.get(x), "attachment", urisToAttach.get(x));
                    LOG.debug("mEditBoxDragListener.onDropEvent():: attaching uri", null);
                }
            } else {
                LOG.debug("mEditBoxDragListener.onDropEvent():: nothing to attach", null);
            }

            // The drop is tracked only when the text append succeeded or, for URIs, when the last
            // attach succeeded.
            if (success) {
                EventTracker2.trackEvent("internal_android", "NewNoteFragment", "MultiWindowDragAndDrop", 0L);
            }

            LOG.debug("mEditBoxDragListener.onDropEvent():: returning " + success, null);
            return success;
        }
    };

    /**
     * handle the drag and drop URI by attaching the resource to the note.
     * @param m type
     * @param label name for the attachment
     * @param uri uri of the data or external resource
     * @return true if handled
     */
    protected boolean handleDragAndDropUri2(String m, String label, Uri uri) {
        LOG.debug("handleDragAndDropUri():: attempting to attach " + uri, null);
        boolean success = false;

        // For a URI-list item, the MIME type is replaced by the type the content resolver reports
        // for the URI. That resolved type is what canAttach and addAttachment receive.
        if (ClipDescription.MIMETYPE_TEXT_URILIST.equals(m)) {
            m = getMActivity().getContentResolver().getType(uri);
        }

        if (canAttach(uri, m)) {
            // Reached only when canAttach accepts the URI and type; a rejected pair leaves success
            // false.
            addAttachment(uri, 0, label, m, -1L);
            success = true;
            LOG.debug("mDragListener.onDropEvent():: attach success.", null);
        }

        return success;
    }

    @Override
    protected boolean supportsAttachments() {
        return true;
    }

    @Override
    protected void rejectLegacyMode() {
        throw new IllegalStateException("This should not be called in native mode");
    }

    @Override
    protected String getFragmentName() {
        return "NativeEditorNoteFragment";
    }

    @Override
    protected void applyDecryptedText(String decryptedText) throws Exception {
        // Relies on the block and range stored by onDecryptRequest, so that request must have come
        // first for the same span.
        getComposer().decryptSpan(mEncryptedBlock, encryptedSpanStart, encryptedSpanEnd, decryptedText);
    }

    @Override
    protected boolean isSpellCheckEnabled() {
        return false;
    }

    private final class EncryptedSpanHandler extends EncryptedSpanCallbacks<RichTextComposerNative> {
        EncryptedSpanHandler() {
            super(NativeEditorNoteFragment.this);
        }

        @Override
        public void onDecryptRequest(RichTextBlock view, EvernoteEncryptedTextSpan span, int start, int end) {
            // Builds the request from the span's encrypted text, cipher and hint, and stores the
            // target block and range before showing the dialog. applyDecryptedText later reads
            // these fields.
            setDecryptionRequest(new DecryptionRequest(span.mEncryptedText, span.mCipher, span.mHint));
            mEncryptedBlock = view;
            encryptedSpanStart = start;
            encryptedSpanEnd = end;
            showDialog(3410);
        }
    }

    @Override
    protected Drawable getCheckmarkDrawable() {
        // The checkmark override is cleared on every call before the vector checkmark drawable is
        // returned.
        setCheckmarkOverride(null);
        return ContextCompat.getDrawable(getMActivity(), R.drawable.vd_checkmark);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the span range saved by onSaveInstanceState. On a fresh start both values keep
        // their default of 0.
        if (savedInstanceState != null) {
            encryptedSpanStart = savedInstanceState.getInt("SI_ENCRYPTED_SPAN_START");
            encryptedSpanEnd = savedInstanceState.getInt("SI_ENCRYPTED_SPAN_END");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys must match the ones read back in onCreateView.
        outState.putInt("SI_ENCRYPTED_SPAN_START", encryptedSpanStart);
        outState.putInt("SI_ENCRYPTED_SPAN_END", encryptedSpanEnd);
    }
}
