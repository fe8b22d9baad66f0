/*
 * Lets the user pick one tag from a list and returns its guid, name and whether it is linked as
 * the activity result. onCreate shows a progress dialog and starts TagsTask, which queries either
 * business/linked-notebook tags or account tags off the main thread. onPostExecute then stores the
 * loaded helper in tagHelper, builds tagAdapter from its names and shows the single-choice dialog
 * built in buildDialog. Every exit path (OK, Cancel, back, progress cancel) ends in finish(), and
 * the helper is closed either by a dialog button, by onCancelled or by onDestroy.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.AccountTagHelper;
import com.evernote.ui.helper.LinkedTagHelper;
import com.evernote.ui.helper.TagEntityHelper;
import com.evernote.util.DialogBuilders;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;

public class SimpleTagSelectionActivity extends EvernoteFragmentActivity {

    /**
     * Shared with TagsTask, which logs query failures and late results through it.
     */
    protected static final Logger2 LOG = Logger2.forClass(SimpleTagSelectionActivity.class);

    private TagsTask tagsTask;

    private ProgressDialog progressDialog;

    /**
     * Position in the tag list to preselect; -1 means none. It survives rotation through
     * SI_SELECTED_INDEX.
     */
    protected int selectedIndex;

    protected ArrayAdapter<CharSequence> tagAdapter;

    protected String selectedTagGuid;

    /**
     * Set only in onPostExecute once tags load; closed and nulled by the dialog buttons or
     * onDestroy, so it is null before loading and after a choice.
     */
    protected TagEntityHelper tagHelper;

    /**
     * Any value above 0 selects the business tag query and marks the result as linked; the -1
     * default selects neither.
     */
    protected int businessId;

    protected String linkedNotebookGuid;

    // region: Initialization
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // selectedIndex starts at -1 here, but a saved index read below overrides it after a
            // rotation.
            selectedTagGuid = intent.getStringExtra("SELECTED_TAG");
            businessId = intent.getIntExtra("BUSINESS_ID", -1);
            linkedNotebookGuid = intent.getStringExtra("LINKED_NOTEBOOK_GUID");
            selectedIndex = -1;
        }

        if (savedInstanceState != null) {
            selectedIndex = savedInstanceState.getInt("SI_SELECTED_INDEX", -1);
        }

        // Id 1 is the progress case in buildDialog; it stays up until onPostExecute dismisses it.
        betterShowDialog(1);
        tagsTask = new TagsTask();
        tagsTask.execute();

    }

    // endregion
    @Override
    protected void onDestroy() {
        // Cancelling lets AsyncTask route a finished result to onCancelled, which closes it
        // instead of handing it to a destroyed activity.
        if (tagsTask != null) {
            tagsTask.cancel(true);
        }
        if (tagHelper != null) {
            tagHelper.close();
            tagHelper = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Report the screen view to the tracker.
        EventTracker2.trackPageView("/simpleTagPicker");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the index is saved; the tag list itself is reloaded by a new TagsTask after
        // recreation.
        outState.putInt("SI_SELECTED_INDEX", selectedIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog buildDialog(int id) {
        switch (id) {
        case 1: {
            // Dismisses any earlier progress dialog first so two are never shown at once.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.processing));
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            // Cancelling the spinner ends the activity with RESULT_CANCELED, and onDestroy then
            // stops the running query.
            progressDialog.setOnCancelListener(dialog -> cancel());

            return progressDialog;
        }
        case 2: {
            return DialogBuilders.createBuilder(this).setTitle(R.string.select_tag).setCancelable(true)
                    .setSingleChoiceItems(tagAdapter, selectedIndex, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            selectedIndex = which;
                        }
                    }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            String newTagName;
                            String newTagGuid;
                            // Reads the checked row from the ListView itself rather than
                            // selectedIndex, so a tap that was not saved still counts.
                            int index = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                            if (index == ListView.INVALID_POSITION) {
                                if (tagHelper != null) {
                                    tagHelper.close();
                                    tagHelper = null;
                                }
                                cancel();
                                return;
                            }
                            newTagGuid = tagHelper.getGuid(index);
                            newTagName = tagHelper.getName(index);
                            // A row with no name is treated like no selection and cancels the
                            // picker.
                            if (TextUtils.isEmpty(newTagName)) {
                                if (tagHelper != null) {
                                    tagHelper.close();
                                    tagHelper = null;
                                }
                                cancel();
                                return;
                            }

                            if (tagHelper != null) {
                                tagHelper.close();
                                tagHelper = null;
                            }

                            // Uses the same test as TagsTask; for example businessId 0 with a
                            // non-empty linkedNotebookGuid still gives true.
                            boolean isLinked = (businessId > 0) || !TextUtils.isEmpty(linkedNotebookGuid);
                            removeDialog(2);

                            Intent data = new Intent();
                            data.putExtra("TAG_GUID", newTagGuid);
                            data.putExtra("TAG_NAME", newTagName);
                            data.putExtra("TAG_IS_LINKED", isLinked);
                            setResult(Activity.RESULT_OK, data);
                            finish();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (tagHelper != null) {
                                tagHelper.close();
                                tagHelper = null;
                            }
                            cancel();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                        // Back press or outside touch on the tag dialog; the helper is closed
                        // here, then cancel() finishes the activity.
                        public void onCancel(DialogInterface dialog) {
                            if (tagHelper != null) {
                                tagHelper.close();
                            }
                            cancel();
                        }
                    }).create();
        }
        }
        return null;
    }

    protected void cancel() {
        // Removing dialog 2 before finish keeps it from being recreated against a finishing
        // activity.
        removeDialog(2);
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * The reference is kept, so a later buildDialog(1) can still find and dismiss it.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns an open TagEntityHelper whose ownership passes to the activity in onPostExecute or
     * is released in onCancelled.
     */
    class TagsTask extends AsyncTask<Void, Void, TagEntityHelper> {

        protected TagEntityHelper doInBackground(Void... params) {
            TagEntityHelper entityHelper;

            // businessId is checked first, so when both a business id and a linked notebook guid
            // are set, the business query wins.
            if (businessId > 0 || !TextUtils.isEmpty(linkedNotebookGuid)) {
                LinkedTagHelper linkedTagHelper = new LinkedTagHelper(getAccount());

                entityHelper = linkedTagHelper;

                if (businessId > 0) {
                    linkedTagHelper.setBusiness(true, getAccount().getInfo().getBusinessId());
                    // A failed query is only logged; the helper is still returned and
                    // onPostExecute decides from its count.
                    if (!linkedTagHelper.query(1, null)) {
                        LOG.error("createEntityHelper()::Some problem in DB creation", null);
                    }

                } else {
                    if (!linkedTagHelper.queryLinkedNotebook(1, linkedNotebookGuid)) {
                        LOG.error("createEntityHelper()::Some problem in DB creation", null);
                    }
                }

            } else {
                AccountTagHelper accountTagHelper = new AccountTagHelper(getAccount());

                entityHelper = accountTagHelper;

                if (!accountTagHelper.query(1, null)) {
                    LOG.error("createEntityHelper()::Some problem in DB creation", null);
                }

            }

            return entityHelper;
        }

        @Override
        protected void onCancelled(TagEntityHelper result) {
            if (result != null) {
                result.close();
            }
        }

        protected void onPostExecute(TagEntityHelper result) {
            // A result arriving after the user left is closed here, since nothing else would
            // release it.
            if (SimpleTagSelectionActivity.this.isFinishing()) {
                LOG.warn("activity has already finished", null);
                if (result != null) {
                    result.close();
                }
                dismissProgressDialog();
                finish();
                return;
            }

            if (result == null) {
                // Both branches of doInBackground always construct a helper, so this branch is a
                // guard only.
                ToastUtils.showToast(R.string.smartnb_error, 1, 0);
                dismissProgressDialog();
                finish();
                return;
            }

            dismissProgressDialog();

            int tagCount = result.getCount();

            // An empty tag list shows a toast and ends the activity without a result.
            if (tagCount < 1) {
                ToastUtils.showToast(R.string.smartnb_no_tags, 1, 0);
                result.close();
                dismissProgressDialog();
                finish();
                return;
            }

            // Drops a restored index that no longer fits; for example a saved 5 with only 3 tags
            // now becomes -1.
            if (selectedIndex >= tagCount) {
                selectedIndex = -1;
            }

            ArrayList<String> tagItems = new ArrayList<>();

            // Collect the tag names and preselect the requested tag.
            for (int i = 0; i < tagCount; i++) {
                String tagName = result.getName(i);
                if (tagName != null) {
                    tagItems.add(tagName);
                }

                // Only the first match sets the index, and only when no restored index applies; it
                // compares the tag name against selectedTagGuid.
                if (selectedTagGuid != null && selectedTagGuid.equals(tagName) && selectedIndex == -1) {
                    selectedIndex = i;
                }
            }

            // From here the activity owns the helper; the OK handler reads guids and names from it
            // by list position.
            tagHelper = result;

            // Convert the list to an array.
            String[] tagNames = new String[tagItems.size()];
            tagItems.toArray(tagNames);

            // Adapter for the single-choice tag list.
            tagAdapter = new ArrayAdapter<CharSequence>(SimpleTagSelectionActivity.this,
                    android.R.layout.select_dialog_singlechoice, android.R.id.text1, tagNames) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    view.setEnabled(true);
                    // A non-clickable row lets the ListView receive the touch and update the
                    // checked position that the OK handler reads.
                    view.setClickable(false);
                    return view;
                }

            };

            // Id 2 builds the single-choice dialog from the adapter and selectedIndex set above.
            betterShowDialog(2);
        }
    }

    @Override
    public boolean isPinLockable() {
        // Returning true marks this screen as one that the PIN lock covers.
        return true;
    }

    @Override
    public String getGAName() {
        // Fixed name returned for tracking, separate from the page view path logged in onResume.
        return "SimpleTagSelectionActivity";
    }

}
