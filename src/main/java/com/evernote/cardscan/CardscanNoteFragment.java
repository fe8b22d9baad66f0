/*
 * Note editor fragment that replaces the default editor with a CardscanBizCardView.
 * initContentViews creates the view and adds it to the card content container, initFromBundle
 * restores it from saved state, and handleSave converts it to ENML and writes that to the note's
 * content file on a background task before closing the editor. Overrides turn off URI handling,
 * web view visibility updates and formatting. cardscanView is null until initContentViews runs;
 * canSaveNote, saveNoteState and CardscanDraftHelper all depend on it.
 */
package com.evernote.cardscan;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.MenuRes;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.note.composer.draft.DraftHelper;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.note.NativeEditorNoteFragment;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.io.File;

import shared.helpers.common.text.ErrorLogger;

public class CardscanNoteFragment extends NativeEditorNoteFragment {

    protected CardscanBizCardView cardscanView;
    protected static final Logger2 LOG2;

    static {
        String simpleName = CardscanNoteFragment.class.getSimpleName();
        LOG2 = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
    }

    /**
     * Throws NullPointerException before initContentViews has created the view; after that it
     * always allows saving.
     */
    @Override
    protected boolean canSaveNote(){
	if(cardscanView==null)
		throw new NullPointerException();
	return true;
    }

    @Override
    @MenuRes
    public int getMenuResource() {
        return R.menu.cardscan_menu;
    }

    @Override
    protected void handleSave() {
        // Only a visible card view is written; otherwise it goes straight to tracking and closing
        // the editor.
        if (cardscanView != null && cardscanView.getVisibility() == View.VISIBLE) {
            setPendingResult(3386);
            EventTracker2.trackEvent("internal_android_click", "CardscanNoteFragment", "editBoxSave", 0L);
            String enml = cardscanView.getEnml();
            // A null ENML shows a toast and returns without finishing or closing the editor.
            if (enml == null) {
                LOG2.debug("handleSave(): note is empty", null);
                ToastUtils.show(getMActivity().getString(R.string.note_is_empty), Toast.LENGTH_SHORT);
                return;
            }
            // start a thread to save the data
            final Uri noteUri = NotesContract.Notes.CONTENT_URI;
            // Linked notes write under the linked-notes URI; guid "abc" gives a target ending in
            // "abc/content.enml", opened for writing through the account's file store.
            final Uri resourceTarget = isLinked() ? NotesContract.LinkedNotes.CONTENT_URI : noteUri;
            final String noteGuid = getNoteGuid();
            final Uri target = Uri.withAppendedPath(resourceTarget, getNoteGuid() + "/content.enml");
            // The thread pool executor lets the write run alongside other AsyncTasks instead of
            // waiting on the serial executor.
            new CardscanSaveTask(cardscanView, noteGuid, new File(getAccount().fileStore().getFilePath(target, "w")), enml).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Runs right after the task starts, before the file write has finished.
            refreshSaveState();
        }
        EventTracker2.trackEvent("internal_android_click", "CardscanNoteFragment", "save", 0L);
        finishEditing();
        closeEditor(false, true);
    }

    @Override
    public void onDoneSelected() {
        EventTracker2.trackEvent("internal_android_option", "CardscanNoteFragment", "done", 0L);
        handleSave();
    }

    @Override
    public void saveNoteState(Bundle outState) {
        // Relies on initContentViews having created the view.
        cardscanView.saveState(outState);
    }

    @Override
    protected void initContentViews(ViewGroup v) {
        super.initContentViews(v);
        // hide the default editor view.
        defaultEditorView.setVisibility(View.GONE);

        // Created here so that initFromBundle can restore into it afterwards.
        cardscanView = new CardscanBizCardView(getMActivity());
        cardscanView.setContainingFragment(this);

        ViewGroup cardscanTarget = (ViewGroup) v.findViewById(R.id.biz_card_note_content);
        cardscanTarget.setVisibility(View.VISIBLE);
        cardscanTarget.addView(cardscanView);
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState, boolean noteVisible) {
        super.initFromBundle(savedInstanceState, noteVisible);
        // hide the default editor view.
        defaultEditorView.setVisibility(View.GONE);
        // restoreState rebuilds the rows in the saved mode; the edit mode set next only affects
        // later setRichText calls.
        cardscanView.restoreState(savedInstanceState, this);
        cardscanView.setViewingMode(false);
        refreshViews();
    }

    @Override
    protected DraftHelper createDraftHelper() {
        return new CardscanDraftHelper(this);
    }

    @Override
    protected boolean handleUri(Uri uri, String host, long guid) {
        return false;
    }

    @Override
    protected boolean updateWebViewVisibility() {
        return false;
    }

    @Override
    protected boolean supportsFormatting() {
        return false;
    }

    /**
     * The card view stands in as the editor view, in place of the hidden default one.
     */
    @Override
    protected View getEditorView() {
        return cardscanView;
    }
}
