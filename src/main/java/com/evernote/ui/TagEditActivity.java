/*
 * Hosts the tag-editing dialog for one or several notes. createIntent packs the note GUIDs and
 * their current tags into extras, and onCreate copies those extras into a TagEditDialogFragment
 * and shows it under the tag TAG_DIALOG_FRAGMENT. When the activity is recreated, the fragment
 * manager restores that dialog, so a new one is built only when none is found. The activity also
 * supplies a discard-confirmation dialog that finishes with result 1001, and it opts out of PIN
 * locking.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Set;

public class TagEditActivity extends EvernoteFragmentActivity {

    protected static final Logger2 LOG = Logger2.forClass(TagEditActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EvernoteDialogFragment restoredDialogFragment = null;
        // Only a recreated activity can have a restored dialog; a fresh launch always goes on to
        // build one, which keeps a second dialog from being stacked over a restored one.
        if (savedInstanceState != null) {
            Fragment fragmentCandidate =
                    this.getSupportFragmentManager().findFragmentByTag("TAG_DIALOG_FRAGMENT");
            if (fragmentCandidate != null && fragmentCandidate instanceof EvernoteDialogFragment) {
                restoredDialogFragment = (EvernoteDialogFragment) fragmentCandidate;
                LOG.info("restored from savedinstancestate", null);
            }
        }

        // only create+show dialog if there are no restored fragments
        if (restoredDialogFragment == null) {
            Bundle extras = getIntent().getExtras();
            // Without extras there is nothing to edit, so the failure is logged and reported and
            // no dialog is shown.
            if (extras == null) {
                LOG.error("onCreate - getIntent().getExtras() returned null; skipping creating TagEditDialogFragment", null);
                ErrorReporter.report(new Throwable("TagEditActivity - getIntent().getExtras() returned null"));
            } else {

                TagEditDialogFragment editDialogFragment = new TagEditDialogFragment();
                if (extras != null) {
                    Bundle editDialogExtras = new Bundle();
                    editDialogExtras.putString("GUID", extras.getString("GUID"));
                    editDialogExtras.putString("LINKED_NOTEBOOK_GUID", extras.getString("LINKED_NOTEBOOK_GUID"));
                    editDialogExtras.putStringArrayList("TAG_LIST", extras.getStringArrayList("TAG_LIST"));
                    // getBoolean yields false when UPDATE_TAGS was not supplied.
                    editDialogExtras.putBoolean("UPDATE_TAGS", extras.getBoolean("UPDATE_TAGS"));

                    // Multi-note data is copied only for counts above one; a missing count (-1),
                    // zero or one passes on only the single-note keys. Example: NOTE_COUNT 3
                    // copies NOTE_GUID_LIST plus OLD_TAGS_PREFIX_0, _1 and _2.
                    int noteCount = extras.getInt("NOTE_COUNT", -1);
                    if (noteCount > 1) {
                        editDialogExtras.putInt("NOTE_COUNT", noteCount);
                        editDialogExtras.putStringArrayList("NOTE_GUID_LIST", extras.getStringArrayList("NOTE_GUID_LIST"));
                        for (int i = 0; i < noteCount; i++) {
                            final String oldTagsPrefix = "OLD_TAGS_PREFIX_" + i;
                            final ArrayList<String> oldTags = extras.getStringArrayList(oldTagsPrefix);
                            // A missing list for an index is logged and skipped, so the dialog can
                            // receive fewer per-note lists than NOTE_COUNT.
                            if (oldTags == null) {
                                TagEditDialogFragment.LOGGER.warn("newInstance - no OLD_TAGS_PREFIX found when transferring extras for i = " + i, null);
                            } else {
                                editDialogExtras.putStringArrayList(oldTagsPrefix, oldTags);
                            }
                        }
                    }

                    editDialogFragment.setArguments(editDialogExtras);
                }
                // This tag is the one looked up above after recreation, so the two strings must
                // stay the same.
                editDialogFragment.show(this.getSupportFragmentManager(), "TAG_DIALOG_FRAGMENT");
            }
        }
    }

    @Override
    public Dialog buildDialog(int dialogId) {
        switch (dialogId) {
            // Dialog 1 confirms discarding edits: OK sets result 1001 and finishes the activity,
            // and Cancel only closes the dialog.
            case 1:
                return new AlertDialog.Builder(this)
                        .setMessage(R.string.tag_edit_discard_conf)
                        .setTitle(R.string.discard_tag_prompt)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setResult(1001, null);
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();
            default:
                // Other ids fall through to the dialogs of the base activity.
                return super.buildDialog(dialogId);
        }
    }

    @Override
    public boolean isPinLockable() {
        // Excludes this activity from PIN locking.
        return false;
    }

    @Override
    public String getGAName() {
        return "TagEditActivity";
    }

    /**
     * Generates an Intent for this Activity that edits the tags of one or more notes via TagEditDialogFragment
     */
    public static Intent createIntent(Activity context, NoteHelper noteHelper,
                                               Set<Integer> noteIDs, boolean linkedNotebookSearch) {

        // params check
        if (noteHelper == null || noteIDs == null) {
            // Null inputs produce an intent with no extras, which onCreate then reports as missing
            // data.
            LOG.error("generateIntentForMultiNoteTagEditing - one or multiple params are null; returning empty intent", null);
        } else {
            int noteIdsSize = noteIDs.size();
            // A single id takes the single-note path; any other size, including an empty set,
            // takes the multi-note path.
            if (noteIdsSize == 1) {
                final int noteId = noteIDs.iterator().next();
                // single note tag editing
                if (noteId < 0) {
                    // A negative id is rejected in the same way, with an intent that carries no
                    // extras.
                    LOG.error("generateIntentForSingleNoteTagEditing - one or multiple params are bad; returning empty intent", null);
                    return new Intent(context, TagEditActivity.class);
                } else {
                    Intent intent = new Intent(context, TagEditActivity.class);
                    intent.putExtra("GUID", noteHelper.getString(noteId, 0));
                    intent.putExtra("TAG_LIST", noteHelper.getTagList(noteId));
                    intent.putExtra("UPDATE_TAGS", true);
                    // The linked notebook GUID is added only for linked-notebook searches;
                    // otherwise onCreate copies a null value for it.
                    if (linkedNotebookSearch) {
                        intent.putExtra("LINKED_NOTEBOOK_GUID", noteHelper.getLinkedNotebookGuid(noteId));
                    }
                    return intent;
                }
            } else {
                Intent intent = new Intent(context, TagEditActivity.class);
                intent.putExtra("NOTE_COUNT", noteIDs.size());
                int i = 0;
                ArrayList<String> noteGuids = new ArrayList<>();
                // i follows the set's iteration order, so OLD_TAGS_PREFIX_i holds the tags of the
                // note whose GUID sits at position i in NOTE_GUID_LIST. Example: ids {4, 9}
                // iterated as 9 then 4 give OLD_TAGS_PREFIX_0 the tags of note 9, and the GUID
                // list becomes [GUID of 9, GUID of 4].
                for (int noteId : noteIDs) {
                    noteGuids.add(noteHelper.getNoteGuid(noteId));
                    String oldTagsPrefixI = "OLD_TAGS_PREFIX_" + i;
                    final ArrayList<String> oldTagList = noteHelper.getTagList(noteId);
                    intent.putStringArrayListExtra(oldTagsPrefixI, oldTagList);
                    i++;
                }
                intent.putStringArrayListExtra("NOTE_GUID_LIST", noteGuids);
                intent.putExtra("UPDATE_TAGS", true);
                // The linked notebook GUID comes from the first id the set yields and is sent once
                // for all the notes; the isEmpty check guards the call to next().
                if (linkedNotebookSearch && !noteIDs.isEmpty()) {
                    intent.putExtra("LINKED_NOTEBOOK_GUID", noteHelper.getLinkedNotebookGuid(noteIDs.iterator().next()));
                }
                return intent;
            }
        }

        // params were null: return an empty intent
        return new Intent(context, TagEditActivity.class);
    }
}
