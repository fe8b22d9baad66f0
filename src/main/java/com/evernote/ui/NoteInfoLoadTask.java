/*
 * Loads the note behind the fragment's note URI in the background, then fills the info screen from
 * the result. runInBackground picks the guid and whether the note is linked, then opens a
 * NoteHelper. onResult checks that the screen is still alive and swaps that helper into the
 * fragment. It then writes the dates, author, source URL and place into the fragment's views. This
 * task both reads and sets fragment state (noteGuid, helper, sourceUrl, position, address), and a
 * position with no known address starts a reverse geocode.
 */
package com.evernote.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import com.evernote.asynctask.TaskCallback;
import com.evernote.location.Address;
import com.evernote.location.Position;
import com.evernote.publicinterface.NotesContract;
import com.evernote.ui.helper.NoteHelper;

/**
 * Reads the note the info screen was opened on (the note URI of its intent) off the main thread,
 * then shows its notebook and tags, dates, author, source URL and place. A position with no place
 * known yet is looked up with {@link NoteInfoFragment.ReverseGeocodeTask}.
 */
class NoteInfoLoadTask implements TaskCallback<NoteHelper> {

    private final NoteInfoFragment fragment;

    NoteInfoLoadTask(NoteInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public NoteHelper runInBackground() throws Exception {
        // A guid already set on the fragment wins; otherwise the last segment of the URI is taken
        // as the guid.
        String guid = fragment.noteGuid != null ? fragment.noteGuid : fragment.noteUri.getLastPathSegment();
        // The note counts as linked when its URI starts with the linked notes content URI.
        boolean linked = fragment.noteUri.toString().startsWith(NotesContract.LinkedNotes.CONTENT_URI.toString());
        return NoteHelper.forNote(fragment.getAccount(), guid, linked);
    }

    @Override
    public void onResult(Exception exception, NoteHelper helper) {
        // A failure, a null helper, or a screen that is gone ends here; a helper that did arrive
        // is closed instead of being kept.
        if (exception != null || helper == null || fragment.getMbIsExited() || !fragment.isAttachedToActivity()) {
            NoteInfoFragment.logger.error("could not read the note", exception);
            if (helper != null) {
                helper.close();
            }
            return;
        }
        // The older helper is released before it is replaced; if the same instance came back, it
        // is not released.
        if (fragment.helper != null && fragment.helper != helper) {
            fragment.helper.release();
        }
        fragment.helper = helper;
        // Zero rows means the note no longer exists, so the screen is closed instead of being
        // filled.
        if (helper.getCount() == 0) {
            NoteInfoFragment.logger.warn("the note is gone: " + fragment.noteUri, null);
            fragment.finishActivity();
            return;
        }
        // When the screen was opened by URI alone, the guid read from row 0 is kept on the
        // fragment.
        if (fragment.noteGuid == null) {
            fragment.noteGuid = helper.getGuid(0);
        }
        fragment.headerView.onNoteUpdated(helper, fragment.activityIntent, fragment.resultIntent);

        // Both dates show the day, the year and the time of day.
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME;
        fragment.createdDateText.setText(DateUtils.formatDateTime(fragment.getContext(), helper.getLong(0, 4), flags));
        fragment.updatedDateText.setText(DateUtils.formatDateTime(fragment.getContext(), helper.getLong(0, 5), flags));

        String author = helper.getString(0, 15);
        // The author row and its divider are hidden together when no author is stored.
        int authorVisibility = TextUtils.isEmpty(author) ? View.GONE : View.VISIBLE;
        fragment.authorText.setText(author);
        fragment.authorLayout.setVisibility(authorVisibility);
        fragment.authorDivider.setVisibility(authorVisibility);

        fragment.sourceUrl = helper.getSourceUrl(0);
        int sourceVisibility = TextUtils.isEmpty(fragment.sourceUrl) ? View.GONE : View.VISIBLE;
        fragment.sourceUrlText.setText(fragment.sourceUrl);
        fragment.sourceUrlButton.setVisibility(sourceVisibility);
        fragment.sourceUrlDivider.setVisibility(sourceVisibility);

        Intent intent = fragment.activityIntent;
        // A position passed in the intent, together with its address, takes precedence over the
        // coordinates stored on the note.
        if (intent.hasExtra("POSITION")) {
            fragment.position = intent.getParcelableExtra("POSITION");
            fragment.address = intent.getParcelableExtra("ADDRESS");
        } else if (helper.getString(0, 13) != null && helper.getString(0, 14) != null) {
            fragment.position = new Position(Double.parseDouble(helper.getString(0, 13)), Double.parseDouble(helper.getString(0, 14)));
        }
        fragment.updateLocationInfo2();
        // The thread pool runs the geocode only when a position is set but no part of the address
        // is known.
        if (fragment.position.isSet() && !fragment.address.hasAnyPart()) {
            new NoteInfoFragment.ReverseGeocodeTask(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
