package com.evernote.ui;

import android.os.AsyncTask;

import com.evernote.location.Address;
import com.evernote.location.NoteLocationHelper;
import com.evernote.ui.helper.LinkedNoteHelper;

// Reverse-geocodes the note position and stores the resolved address on the note.
class NoteInfoFragmentClosure2 extends AsyncTask<Void, Void, Boolean> {
    /**
     * Reverse-geocodes the fragment's position, then updates the location text and, when not
     * editing, saves the location to the note.
     */
    final NoteInfoFragment fragment;

    NoteInfoFragmentClosure2(NoteInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            // Runs on a background thread and writes fragment.address directly; onPostExecute
            // reads it on the main thread.
            fragment.address = Address.fromPosition(fragment.activity, fragment.position);
            // Counts as success when any address part was resolved, even if the city or country is
            // missing.
            return fragment.address.hasAnyPart();
        } catch (Exception e) {
            NoteInfoFragment.logger.error("Failed to reverse geocode the latitude/longitude", e);
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            fragment.updateLocationInfo2();
            // The location is saved only outside editing; the linked flag comes from the type of
            // the fragment's helper.
            if (!fragment.isEditing) {
                NoteLocationHelper.saveNoteLocation(fragment.getAccount(), fragment.noteGuid, fragment.helper instanceof LinkedNoteHelper, fragment.position, fragment.address);
            }
        }
    }
}
