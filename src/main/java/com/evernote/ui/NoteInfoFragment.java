/*
 * Shows a note's details screen: a header view for tags and notebook, location, author, dates,
 * source URL and an optional version-history button. onCreateView reads the note URI and extras
 * from the host activity's intent, finishing the activity when the URI is missing, and then starts
 * a NoteInfoLoadTask on the thread pool. onResume starts another load while no helper exists, or
 * refreshes an open helper. Activity results and saved state go through the header view, with
 * resultIntent collecting changes. ReverseGeocodeTask turns the stored position into an address,
 * updates the location text and, unless editing, saves both to the note.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.asynctask.GenericAsyncTask;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.location.Address;
import com.evernote.location.NoteLocationHelper;
import com.evernote.location.Position;
import com.evernote.publicinterface.content.ContentClass;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.LinkedNoteHelper;
import com.evernote.ui.helper.NoteHelper;
import com.evernote.ui.note.history.NoteHistoryDialog;
import com.evernote.ui.note.noteversion.HistoryListActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

public class NoteInfoFragment extends EvernoteFragment {

    /**
     * Static so the nested ReverseGeocodeTask can log through it as well.
     */
    protected static final Logger2 logger = Logger2.forClass(NoteInfoFragment.class);
    protected String savedString;

    protected LinearLayout container;
    protected NoteInfoHeaderView headerView;

    protected TextView updatedDateText;
    protected TextView createdDateText;

    protected TextView locationText;
    protected View locationButton;

    protected View authorLayout;
    protected TextView authorText;
    protected View authorDivider;

    protected View sourceUrlButton;
    protected TextView sourceUrlText;
    protected View sourceUrlDivider;
    protected String sourceUrl;

    /**
     * Released in onDestroy and refreshed in onResume; whether it is a LinkedNoteHelper tells
     * ReverseGeocodeTask if the note is linked.
     */
    protected com.evernote.ui.helper.NoteHelper helper;
    protected com.evernote.ui.helper.NoteHelper dataHelper;

    protected Intent activityIntent;
    /**
     * Created fresh in onCreateView and handed to the header view, which records tag and notebook
     * changes in it.
     */
    protected Intent resultIntent;
    protected Uri noteUri;
    protected String noteGuid;

    protected boolean stateFlag;
    protected boolean hasLocation = true;

    /**
     * Never null; starts EMPTY, is saved under "POSITION" and is the input that ReverseGeocodeTask
     * resolves into an address.
     */
    @NonNull
    protected Position position = Position.EMPTY;
    @NonNull
    protected Address address = Address.EMPTY;

    /**
     * Read from the "IS_EDITING" extra; while true, a resolved address is shown but not saved to
     * the note.
     */
    protected boolean isEditing = false;
    protected boolean locationChanged = false;

    @Override
    protected String getFragmentName() {
        return "NoteInfoFragment";
    }

    /**
     * Assigns values to the text views based on the latest address information.
     */
    protected void updateLocationInfo2() {
        // A city-and-country name is used only when both parts are non-null; otherwise a set
        // position falls back to raw coordinates, e.g. latitude 48.85 and longitude 2.35 give
        // "48.85, 2.35", and with neither the no_location string is shown.
        String locationName = null;
        if (address.mCity != null && address.mCountry != null) {
            locationName = address.mCity + ", " + address.mCountry;
        } else if (position.isSet()) {
            locationName = position.getLatitude() + ", " + position.getLongitude();
        }

        if (locationName != null) {
            hasLocation = true;
            locationText.setText(locationName);
        } else {
            locationText.setText(R.string.no_location);
        }

        // The resulting text is logged only when isPrerelease returns false.
        if (!Evernote.isPrerelease()) {
            logger.debug("MAP::updateLocationInfo(): Setting location text to " +
                    locationText.getText(), null);
        }
    }

    @Override
    public Dialog buildDialog(int dialogId) {
        // Only id 305 builds a dialog, an indeterminate progress dialog that neither back nor an
        // outside touch can dismiss; any other id returns null.
        Dialog dialog = null;
        switch (dialogId) {
            case 305: {
                ProgressDialog dlg = new ProgressDialog(activity);
                dlg.setMessage(activity.getString(R.string.processing));
                dlg.setIndeterminate(true);
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(false);
                dialog = dlg;
                break;

            }
            default:
                break;
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each handled request code forwards its result to the header view, passing resultIntent
        // where the change must be recorded.
        switch (requestCode) {
            case 1: {
                logger.debug("onActivityResult()::REQUEST_CODE_ADD_TAG::resultCode=" + resultCode, null);
                // Tags are added only for an OK result that carries data, read as a string list
                // under "TAGS".
                if (resultCode == Activity.RESULT_OK && data != null) {
                    headerView.addTags(data.getStringArrayListExtra("TAGS"), resultIntent);
                }
                break;
            }
            case 3: {
                // Passed on whatever the result code, so the header view handles cancellations
                // itself.
                headerView.handleNotebookPickerResult(resultCode, data, resultIntent);
                break;
            }
            case 8:
                // Request 8 reloads the header only on an OK result with data.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    headerView.reload();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.note_info_layout, container, false);
        this.container = rootView.findViewById(R.id.note_info_container);

        // The header is built in code and placed into the layout's frame; it gets this fragment so
        // it can reach back into it.
        headerView = new NoteInfoHeaderView(activity, getAccount());
        headerView.setFragment(NoteInfoFragment.this);
        FrameLayout frameLayout = rootView.findViewById(R.id.note_info_header);
        frameLayout.addView(headerView);

        // Location related
        locationText = rootView.findViewById(R.id.location_text);
        locationButton = rootView.findViewById(R.id.btn_location);

        // Authorship related
        authorLayout = rootView.findViewById(R.id.author_ly);
        authorText = rootView.findViewById(R.id.author_text);
        authorDivider = rootView.findViewById(R.id.author_bottom_divider);

        updatedDateText = rootView.findViewById(R.id.updated_date);
        createdDateText = rootView.findViewById(R.id.created_date);

        // Source URL related
        sourceUrlButton = rootView.findViewById(R.id.btn_source_url);
        sourceUrlText = rootView.findViewById(R.id.source_url_text);
        sourceUrlDivider = rootView.findViewById(R.id.source_url_bottom_divider);
        sourceUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A click with no source URL does nothing; any throwable while parsing or
                    // launching, such as no app handling the URI, is logged and shown as an
                    // invalid-URL toast.
                    if (sourceUrl != null) {
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                        viewIntent.setData(Uri.parse(sourceUrl));
                        startActivity(viewIntent);
                    }
                } catch (Throwable e) {
                    logger.error("failed to launch URL", e);
                    ToastUtils.show(R.string.url_invalid, 0, 0);
                }
            }
        });

        // init
        activityIntent = activity.getIntent();
        noteUri = activityIntent.getData();
        resultIntent = new Intent();

        // Without a note URI the activity finishes and the bare inflated view is returned, so no
        // load task starts.
        if (noteUri == null) {
            logger.warn("init()::uri is null", null);
            activity.finish();
            return rootView;
        }

        // Merging saved state into the intent's extras lets the reads below pick up restored
        // values, such as "LOCATION_CHANGED", under the same keys used at launch.
        if (savedInstanceState != null) {
            activityIntent.putExtras(savedInstanceState);
        }

        noteGuid = activityIntent.getStringExtra("NOTE_GUID");
        isEditing = activityIntent.getBooleanExtra("IS_EDITING", false);
        locationChanged = activityIntent.getBooleanExtra("LOCATION_CHANGED", false);

        // The history button is set up only when a note GUID is present.
        if (null != noteGuid) {
            boolean isPersonal = false;
            // If the type lookup throws, isPersonal stays false and the history button stays
            // hidden.
            try {
                isPersonal = NoteHelper.NoteType.PERSONAL == getAccount().getNotesHelper().getNoteType(noteGuid);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isDeleted = activityIntent.getBooleanExtra("EXTRA_IS_DELETED_NOTE", false);
            boolean isRteNote = false;
            // The content class is looked up with the note's linked flag; an exception leaves
            // isRteNote false.
            try {
                String noteContentClass = AppGlobals.accountManager().getCurrentAccount().getNotesHelper()
                .getContentClass(noteGuid, AppGlobals.accountManager().getCurrentAccount().getNotesHelper()
                .isLinkedNote(noteGuid));
                Logger2.log("###### isRteNote contentClass----" + noteContentClass);
                isRteNote = (noteContentClass != null && TextUtils.equals(noteContentClass, ContentClass.RTE.value()));
            } catch (Exception e) {
                Logger2.log("###### isRteNote e ----" + e);
            }
            // History shows only for a personal RTE note that is not deleted; a deleted personal
            // RTE note hides both button and divider, though the click listener is still attached.
            boolean showHistory = isPersonal && isRteNote && !isDeleted;
            LinearLayout historyLayout = rootView.findViewById(R.id.btn_history);
            View line = rootView.findViewById(R.id.btn_history_divider);
            historyLayout.setVisibility(showHistory ? View.VISIBLE : View.GONE);
            line.setVisibility(showHistory ? View.VISIBLE : View.GONE);
            historyLayout.setOnClickListener(this::onHistoryClick);
        }

        // Loading runs on the thread pool so view creation does not wait for the note data.
        new GenericAsyncTask<>(new NoteInfoLoadTask(this)
        ).execute(AsyncTask.THREAD_POOL_EXECUTOR);

        return rootView;
    }

    public void onHistoryClick(View v) {
        // Premium-or-above accounts open the history list and finish this screen; other accounts
        // get a history dialog and stay. Both paths track the click with the note GUID and user
        // id.
        boolean bb = getAccount().getAccountInfo().isPremiumOrAbove();
        logger.debug("##### initHistoryView isPremiumOrBetter = " + bb, null);
        if (bb) {
            HistoryListActivity.start(getHostActivity(), noteGuid);
            finishActivity();
        } else {
            new NoteHistoryDialog(getContext(), noteGuid, getAccount()).show();
        }
        EventTracker2.trackEvent("RTE", "click_noteversion", "from_notedetail", "note_id=" + noteGuid + ",user_id=" + getAccount().getUserId());
    }

    @Override
    public void onDestroy() {
        // Both are null-checked because onCreateView can return before creating them, or the load
        // may not have set the helper yet.
        if (helper != null) {
            helper.release();
        }
        if (headerView != null) {
            headerView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackPage("/noteInfo");
        // With no helper yet a load is started; an existing helper that is still open is refreshed
        // to pick up changes made while paused.
        if (helper == null) {
            new GenericAsyncTask<>(new NoteInfoLoadTask(this)
            ).execute(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (!helper.isClosed()) {
            helper.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the extras onCreateView reads after merging saved state into the
        // intent; header fields are saved only once the header exists.
        outState.putBoolean("LOCATION_CHANGED", locationChanged);
        outState.putParcelable("POSITION", position);
        outState.putParcelable("ADDRESS", address);
        if (headerView != null) {
            outState.putStringArrayList("TAGS", headerView.tags);
            outState.putString("NOTEBOOK_GUID", headerView.notebookGuid);
            outState.putBoolean("IS_LINKED_NB", headerView.linked);
            outState.putString("NOTEBOOK_NAME", headerView.noteTitle);
            outState.putBoolean("NB_CHANGED", headerView.notebookChanged);
            outState.putBoolean("TAGS_CHANGED", headerView.tagsChanged);
        }
    }

    @Override
    public String getScreenName() {
        return "NoteInfo";
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    // Reverse-geocodes the note position and stores the resolved address on the note.
    static class ReverseGeocodeTask extends AsyncTask<Void, Void, Boolean> {
        final NoteInfoFragment fragment;

        ReverseGeocodeTask(NoteInfoFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Success means the resolved address has at least one part; any exception is logged
            // and reported as false.
            try {
                fragment.address = Address.fromPosition(fragment.activity, fragment.position);
                return fragment.address.hasAnyPart();
            } catch (Exception e) {
                NoteInfoFragment.logger.error("Failed to reverse geocode the latitude/longitude", e);
            }
            return Boolean.valueOf(false);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Runs on the main thread; on success it refreshes the location text, then saves
            // position and address unless editing, with the linked flag taken from the helper's
            // type.
            if (success) {
                fragment.updateLocationInfo2();
                if (!fragment.isEditing) {
                    NoteLocationHelper.saveNoteLocation(fragment.getAccount(), fragment.noteGuid, fragment.helper instanceof LinkedNoteHelper, fragment.position, fragment.address);
                }
            }
        }
    }
}
