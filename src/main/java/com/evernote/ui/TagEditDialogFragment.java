/*
 * Lets the user edit the tags of one note, or pick tags to add to several notes, as bubbles in a
 * text field with a list of existing tags below it. onCreate loads the state from the arguments:
 * the note's tags go into originalTags and currentTags, or, for several notes, both lists start
 * empty and noteGuids is kept. onCreateDialog builds the view and starts a thread that loads
 * notebook restrictions and existing tag names, then posts the list adapter's creation through
 * handler. Every typed, keyboard-committed or picked tag goes through validateTag, then addTag,
 * then refreshTags, and bubble actions go through removeTag. OK either returns the list to the
 * host activity or writes it through the account's tag helper, and cancel or back first checks
 * hasUnsavedChanges.
 */
package com.evernote.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evernote.Evernote;
import com.evernote.edam.type.NotebookRestrictions;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.provider.DbQuery;
import com.evernote.publicinterface.NotesContract;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.data.Converter;
import com.evernote.font.icon.FontFace;
import com.evernote.ui.bubblefield.BubbleField;
import com.evernote.ui.helper.NotebookLookup;
import com.evernote.ui.tags.TagNameValidator;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagEditDialogFragment extends EvernoteDialogFragment {

    protected final static Logger2 LOGGER = Logger2.getLogger(TagEditDialogFragment.class);

    // Activity-private keys
  protected static final String SI_TAG_LIST = "SI_TAG_LIST";

    /**
     * Key for listOpen in the saved state, read back in onCreateDialog together with SI_TAG_LIST.
     */
    protected static final String SI_IS_LIST_OPEN = "SI_IS_LIST_OPEN";
    /**
     * Shows currentTags as bubbles, and its typed text is the candidate for the next tag.
     */
    protected BubbleField<String> bubbleField;
    /**
     * Stays null until the background load posts its creation, so every use checks for null first.
     */
    protected TagListAdapter adapter;
    protected ListView listView;
    protected TextView toggleList;
    LinearLayout listTitleContainer;
    public Handler handler = new Handler();
    /**
     * Working tag list that the bubbles show; containsTag and removeTag match entries ignoring
     * case.
     */
    protected ArrayList<String> currentTags;
    /**
     * Tag names from queryTags(false), null until the background load finishes; until then
     * validateTag and addTag treat every name as new.
     */
    protected List<String> existingTags;
    /**
     * Null means personal tags; otherwise it selects the linked-tags query and turns on the
     * tag-creation restriction check in validateTag.
     */
    protected String linkedNotebookGuid;
    /**
     * Written by the background thread in onCreateDialog; while a linked notebook's restrictions
     * are still null, validateTag refuses new tag names.
     */
    protected NotebookRestrictions notebookRestrictions;
    /**
     * Event action label, set in onCreate to the single-note or multi-note value.
     */
    protected String trackingAction;
    protected String pendingTag;
    /**
     * Whether the existing-tag list is shown; true after onCreate, overwritten from the saved
     * state and set by the toggle.
     */
    protected boolean listOpen;
    /**
     * Removes the tag whose bubble was actioned
     */
    private final BubbleField.ActionListener<String> tagSelectListener = new BubbleField.ActionListener() {
        @Override
        public void onAction(Object item, View view) {
            String tag = (String) item;
            // Removes the first entry equal to the bubble's tag ignoring case, then redraws the
            // bubbles and list.
            removeTag(tag);
            refreshTags();
        }
    };
    /**
     * Used to capture the "Next" action from the keyboard
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int editorAction, KeyEvent event) {
            // Only the Next action commits; returning false for other actions leaves them to the
            // default handling.
            if (editorAction != EditorInfo.IME_ACTION_NEXT)
                return false;

            commitTypedTag(v);
            return true;
        }
    };
    /**
     * The tags that were on this note when it was loaded
     */
    private ArrayList<String> originalTags;
    /**
     * Set only in single-note mode; when it is null, onClick takes the multi-note path over
     * noteGuids.
     */
    private String guid;
    /**
     * -1 when the NOTE_COUNT argument is absent, which onCreate treats as single-note mode.
     */
    private int noteCount;
    private ArrayList<String> noteGuids;
    /**
     * When false, OK returns the tag list to the host activity instead of writing it to the notes.
     */
    private boolean updateTags;

    /**
     * Adds the tag to currentTags unless it is already there.
     */
    protected void addTag(String newTagName) {
        // Case-insensitive check, so "Work" is not added while "work" is present. The tracking
        // check below is case-sensitive, so "Work" against an existing "work" is counted as a
        // created tag.
        if (!containsTag(newTagName)) {
            if (existingTags != null && existingTags.contains(newTagName)) {
                EventTracker2.trackEvent("note-tagged", trackingAction, "tag_added", 0L);
            } else {
                EventTracker2.trackEvent("note-tagged", trackingAction, "tag_created", 0L);
            }
            currentTags.add(newTagName);
        }
    }

    /**
     * Hits a hard limit of 100 tags to be added to a note
     */
    protected boolean canAddMoreTags() {
        // With 99 tags this is true and one more may be added; with 100 it is false.
        return currentTags.size() < 100;
    }

    /**
     * Returns true if the tag passes validation rules
     */
    protected boolean validateTag(String newTagText) {
        String err = null;
        Context context = Evernote.getAppContext();
        // Checks run in order: the name rule first, then the count limit, then the linked-notebook
        // rule, and only the first error found is reported.
        err = TagNameValidator.validate(mActivity, newTagText);
        if (err == null) {
            if (!canAddMoreTags())
                err = context.getString(R.string.too_many_tags_on_note);
            else if (linkedNotebookGuid != null) {
                boolean tagExistsInNotebook = existingTags != null && existingTags.contains(newTagText);
                // In a linked notebook a name not already there is allowed only when restrictions
                // are loaded and do not forbid creating tags.
                if ((!tagExistsInNotebook) && (notebookRestrictions == null || notebookRestrictions.isNoCreateTags()))
                    err = context.getString(R.string.tag_dne);
            }
        }
        // The error toast is skipped when the fragment is detached, but the result is still false.
        if ((err != null) && isAttachedToActivity())
            ToastUtils.showToast(err, Toast.LENGTH_SHORT);
        return err == null;
    }

    /**
     * Capture the current bubble text, validate it, and then add it to the list if
     * it is valid.
     */
    protected boolean commitTypedTag(TextView v) {
        // Text is trimmed, and blank text does nothing. If validation fails, the text stays in the
        // field so the user can correct it.
        String text = v.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            if (validateTag(text)) {
                addTag(text);
                refreshTags();
                v.setText("");
            }
        }
        // Always true, so the key and editor handlers consume the event even when nothing was
        // added.
        return true;
    }

    /**
     * Retrieve the already existing tags to populate into the list.
     */
    protected List<String> queryTags(boolean personal) {

        DbQuery.Builder queryBuilder = DbQuery.newBuilder();

        // Personal case: all tag names, sorted with localized collation.
        if (linkedNotebookGuid == null) {
            queryBuilder.setUri(NotesContract.Tags.CONTENT_URI)
                    .setProjection("name")
                    .setSortOrder("name COLLATE LOCALIZED ASC");
        } else {
            // For a linked notebook the flag chooses the personal tag set or that notebook's
            // linked tags; onCreateDialog passes false.
            if (personal) {
                queryBuilder.setUri(NotesContract.PersonalTags.CONTENT_URI);
            } else {
                queryBuilder.setUri(NotesContract.LinkedTags.CONTENT_URI)
                        .whereEquals("linked_notebook_guid", linkedNotebookGuid);
            }
            queryBuilder.setProjection("name")
                    .setSortOrder("name COLLATE LOCALIZED ASC");
        }

        // Runs synchronously on the calling thread; onCreateDialog calls it from its background
        // thread.
        return queryBuilder.query(mActivity.getAccount()).toList(Converter.STRING);
    }

    /**
     * Asks about unsaved changes, or finishes reporting that nothing changed.
     */
    protected void handleCancel() {
        // With changes, the activity shows its dialog 1; otherwise it finishes with result code
        // 1001 and no data.
        if (hasUnsavedChanges()) {
            mActivity.betterShowDialog(1);
        } else {
            mActivity.setResult(1001, null);
            mActivity.finish();
        }
    }

    protected boolean containsTag(String name) {
        // Null or empty names never match, so they are never treated as already present.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        for (String tag : currentTags) {
            if (name.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Used to determine whether the user should be prompted with an unsaved changes
     * dialog before leaving this fragment.
     */
    protected boolean hasUnsavedChanges() {
        // In multi-note mode originalTags is empty, so any entered tag counts as a change.
        if (noteCount > 1 && currentTags != null && currentTags.size() > 0) {
            return true;
        }

        boolean has = false;

        // For example, original [a, b] and current [a, c] have the same size, but the loop finds b
        // missing and returns true. Original [a] and current [A] return false because matching
        // ignores case.
        if (originalTags != null && currentTags != null && originalTags.size() != currentTags.size()) {
            has = true;
        }

        if (!ArrayUtils.isNullOrEmpty(originalTags)) {
            for (String tag : originalTags) {
                if (!containsTag(tag)) {
                    has = true;
                    break;
                }
            }
        }

        return has;
    }

    protected void removeTag(String tagName) {
        // Removing through the iterator avoids modifying the list during the for-each. Only the
        // first case-insensitive match is removed.
        Iterator<String> iter = currentTags.iterator();
        while (iter.hasNext()) {
            String tag = iter.next();
            if (tagName.equalsIgnoreCase(tag)) {
                EventTracker2.trackEvent("note-tagged", trackingAction, "tag_removed", 0L);
                iter.remove();
                break;
            }
        }
    }

    protected final TypeToken<String> typeToken = new TypeToken<String>() {
    };

    protected void refreshTags() {
        // Hands the current list to the field and redraws the bubbles, then updates the list view
        // if the adapter exists yet.
        bubbleField.setItems(currentTags);
        bubbleField.refreshBubbles(true);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case Dialog.BUTTON_POSITIVE: {
                // Text typed but not committed is validated and added before saving. The field is
                // cleared even when that text was invalid.
                String tagText = bubbleField.getTypedText().toString().trim();
                if (!TextUtils.isEmpty(tagText)) {
                    if (validateTag(tagText)) {
                        addTag(tagText);
                    }
                    bubbleField.setText("");
                }

                // Without UPDATE_TAGS, the caller receives the list under "TAGS" with RESULT_OK
                // and does the saving itself.
                if (!updateTags) {
                    Intent data = new Intent().putStringArrayListExtra("TAGS", currentTags);
                    mActivity.setResult(Activity.RESULT_OK, data);
                } else {
                    if (guid != null) {
                        // Single note: the helper is given both the tags loaded at start and the
                        // edited list.
                        mActivity.getAccount().tagHelper().updateNoteTags(mActivity, guid, originalTags,
                                currentTags, linkedNotebookGuid);
                    } else {
                        // Several notes: note i's old tags come from the argument
                        // "OLD_TAGS_PREFIX_" + i, so noteGuids must be in the same order as those
                        // keys. New tags are currentTags plus the old ones, so tags are only
                        // added. For example, old [x] with current [y] gives [y, x].
                        int guidIndex = 0;
                        Bundle args = getArguments();
                        for (String theGuid : noteGuids) {
                            ArrayList<String> oldTags = args.getStringArrayList("OLD_TAGS_PREFIX_" + guidIndex);
                            ArrayList<String> newTags = (ArrayList<String>) currentTags.clone();
                            newTags.addAll(oldTags);
                            mActivity.getAccount().tagHelper().updateNoteTags(mActivity, theGuid, oldTags, newTags,
                                    linkedNotebookGuid);
                            guidIndex++;
                        }
                    }
                }

                // Every OK path ends the host activity, including when the typed text was
                // rejected.
                mActivity.finish();
            }
            break;
            case Dialog.BUTTON_NEGATIVE:
                handleCancel();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments there is nothing to edit, so the activity is closed.
        if (args == null) {
            LOGGER.info("onCreate()::bundle is empty", null);
            mActivity.finish();
            return;
        }
        noteCount = args.getInt("NOTE_COUNT", -1);
        // Single-note mode: tags come from TAG_LIST, and a missing list means the note starts with
        // no tags.
        if (noteCount == -1) {
            trackingAction = "edit_note_tags";
            guid = args.getString("GUID");
            originalTags = new ArrayList<>();
            ArrayList<String> tmp = args.getStringArrayList("TAG_LIST");
            if (tmp != null) {
                originalTags.addAll(tmp);
            }
            // Separate copy, so edits never alter originalTags, which hasUnsavedChanges compares
            // against.
            currentTags = new ArrayList<>(originalTags);
        } else {
            trackingAction = "notes_selected_menu";
            noteGuids = args.getStringArrayList("NOTE_GUID_LIST");
            if (noteGuids == null) {
                noteGuids = new ArrayList<>();
            }
            // Multi-note mode starts both lists empty and tracks the GUIDs of the selected notes.
            currentTags = new ArrayList<>();
            originalTags = new ArrayList<>();
        }

        linkedNotebookGuid = args.getString("LINKED_NOTEBOOK_GUID");
        listOpen = true;
        updateTags = args.getBoolean("UPDATE_TAGS");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Styles the title and subtitle strings with separate size and color spans.
        final String titleStart = mActivity.getString(R.string.redesign_edit_tags_title);
        final String titleRest = mActivity.getString(R.string.redesign_edit_tags_subtitle);
        final int titleSize = mActivity.getResources().getDimensionPixelSize(R.dimen.size_18_sp);
        final int restSize = mActivity.getResources().getDimensionPixelSize(R.dimen.size_12_sp);
        final SpannableString startSpan = new SpannableString(titleStart);
        startSpan.setSpan(new AbsoluteSizeSpan(titleSize), 0, titleStart.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        startSpan.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.gray_33)), 0,
                titleStart.length(), 0);
        final SpannableString restSpan = new SpannableString(titleRest);
        restSpan.setSpan(new AbsoluteSizeSpan(restSize), 0, titleRest.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        restSpan.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.gray_a6)), 0,
                titleRest.length(), 0);
        TextUtils.concat(startSpan, " ", restSpan);

        // Inflated without a parent because the AlertDialog owns the view through setView.
        View root = mActivity.getLayoutInflater().inflate(R.layout.tag_edit_layout, null);
        builder.setView(root);

        bubbleField = ((BubbleField<String>) root.findViewById(R.id.bubble_field));
        bubbleField.setItems(currentTags);
        listTitleContainer = (LinearLayout) root.findViewById(R.id.list_title_container);
        listView = (ListView) root.findViewById(R.id.list);
        toggleList = ((TextView) root.findViewById(R.id.toggle_list));
        // Only the personal case gets an underlined toggle label; the catch falls back to plain
        // text.
        if (linkedNotebookGuid == null) {
            try {
                String title2 = mActivity.getString(R.string.select_personal_tags);
                SpannableString content = new SpannableString(title2);
                content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
                toggleList.setText(content);
            } catch (Exception e) {
                toggleList.setText(R.string.select_personal_tags);
            }
        }
        builder.setPositiveButton(R.string.ok, this);
        builder.setNegativeButton(R.string.cancel, this);

        // fetchRestrictions(...).get() waits for its result and queryTags runs a database query,
        // so both run here rather than while building the dialog. Only the view updates are posted
        // back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                notebookRestrictions = NotebookLookup.fetchRestrictions(mActivity.getAccount(), linkedNotebookGuid).get();
                existingTags = queryTags(false);

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The list is revealed if it should be open, and the adapter is attached
                        // either way.
                        if (listOpen) {
                            toggleList.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            listTitleContainer.setVisibility(View.VISIBLE);
                        }
                        // The adapter wraps existingTags, so the list shows whatever that query
                        // returned.
                        adapter = new TagListAdapter(mActivity, android.R.layout.select_dialog_item, existingTags);
                        listView.setAdapter(adapter);
                    }
                });
            }
        }).start();

        // Tapping the toggle hides it, shows the list and its title, and records the open state
        // for saving.
        toggleList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listTitleContainer.setVisibility(View.VISIBLE);
                listOpen = true;
            }
        });

        // Bubble actions remove tags; keyboard actions commit the typed tag.
        bubbleField.setActionListener(tagSelectListener);
        bubbleField.setOnEditorActionListener(editorActionListener);
        // The d-pad center key commits the typed tag the same way Next does.
        bubbleField.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER)
                    return false;

                commitTypedTag(((TextView) v));
                return true;
            }
        });

        // As the user types, the existing-tag list is filtered to match.
        bubbleField.addTextChangedListener(new TagTextWatcher(this));

        bubbleField.setOnItemClickListener(new BubbleFieldItemClickListener(this));

        listView.setOnItemClickListener(new TagListItemClickListener(this));

        // Restore the tag list and list visibility after recreation.
        if (savedInstanceState != null) {
            // After recreation, the saved tag list replaces the one built in onCreate so edits
            // made before rotation survive.
            listOpen = savedInstanceState.getBoolean(SI_IS_LIST_OPEN, false);
            ArrayList<String> tmpParameter = savedInstanceState.getStringArrayList(SI_TAG_LIST);
            if (tmpParameter != null) {
                currentTags = tmpParameter;
                bubbleField.setItems(tmpParameter);
            }
        }

        // Applied after the restore so that a saved open state is shown at once.
        if (listOpen) {
            toggleList.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listTitleContainer.setVisibility(View.VISIBLE);
        }
        // Back is handled by keyListener. Since the dialog cannot be cancelled or closed by an
        // outside touch, only the buttons or back can leave it.
        builder.setOnKeyListener(keyListener);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        // Buttons exist only after the dialog is shown, so their styling happens here.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btn1 != null) {
                    btn1.setTextColor(getResources().getColor(R.color.redesign_color_green));
                }

                Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);//由于按钮的容器占据了空白区域，所以不能只设置按钮的背景，还要设置按钮所在容器的背景
                if (btn2 != null) {
                    btn2.setTextColor(getResources().getColor(R.color.redesign_color_green));
                    ViewGroup container = (ViewGroup) btn2.getParent();
                    if (container != null) {
                        container.setBackgroundColor(getResources().getColor(R.color.white));
                    }
                    // Replaces the dialog's own negative click handling, which would close the
                    // dialog, so the dialog stays while handleCancel may ask about unsaved
                    // changes.
                    btn2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            handleCancel();
                        }
                    });
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Back finishes at once only when nothing changed and no text is typed; otherwise it shows
     * dialog 1. It consumes every back key event.
     */
    DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            Editable tagText = bubbleField.getTypedText();
            if (!hasUnsavedChanges() && TextUtils.isEmpty(tagText)) {
                mActivity.finish();
            } else {
                mActivity.betterShowDialog(1);
            }
            return true;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The soft input mode can only be set when the fragment is shown as a dialog with a
        // window.
        if (getShowsDialog() && getDialog() != null) {
            Window wh = getDialog().getWindow();
            // This is required for the dialog to resize when the soft
            // keyboard appears.
            wh.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {

        // Detaches the adapter from the list so it is released with the fragment.
        if (listView != null) {
            listView.setAdapter(null);
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker2.trackPageView("/tagPicker");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the tag list and list visibility that onCreateDialog restores.
        outState.putStringArrayList(SI_TAG_LIST, currentTags);
        outState.putBoolean(SI_IS_LIST_OPEN, listOpen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Looks up the platform's title divider and title views by resource name; either may be
        // absent, hence the null and instanceof checks.
        int id = mActivity.getResources().getIdentifier("android:id/titleDivider", null, null);
        View dividerView = getDialog().findViewById(id);

        if (dividerView != null) {
            dividerView.setBackgroundColor(mActivity.getResources().getColor(R.color.redesign_color_green));
        }

        int titleId = mActivity.getResources().getIdentifier("android:id/alertTitle", null, null);
        View titleView = getDialog().findViewById(titleId);
        if (titleView instanceof TextView) {
            ((TextView)titleView).setTypeface(FontFace.ROBOTO_REGULAR.getTypeface(getContext()));
        }
    }

    /** The existing tags offered below the field. */
    protected static class TagListAdapter extends ArrayAdapter<String> {
        public TagListAdapter(Context context, int resource, List<String> tags) {
            super(context, resource, tags);
        }
    }

    /** Narrows the existing-tag list to the typed text. */
    static final class TagTextWatcher implements TextWatcher {
        private final TagEditDialogFragment fragment;

        TagTextWatcher(TagEditDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fragment.adapter != null) {
                // Filters by the trimmed typed text; ArrayAdapter runs the filter and updates the
                // list when it finishes.
                fragment.adapter.getFilter().filter(s.toString().trim());
            }
        }
    }

    /** A tag picked from the suggestions under the field is added like a typed one, and the typed text cleared. */
    static final class BubbleFieldItemClickListener implements AdapterView.OnItemClickListener {
        private final TagEditDialogFragment fragment;

        BubbleFieldItemClickListener(TagEditDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picked names go through the same validation as typed ones, so the count limit and
            // linked-notebook rules still apply.
            String tag = (String) parent.getItemAtPosition(position);
            if (tag != null && fragment.validateTag(tag)) {
                fragment.addTag(tag);
                fragment.bubbleField.setText("");
                fragment.refreshTags();
            }
        }
    }

    /** A tag picked from the existing-tag list is added like a typed one. */
    static final class TagListItemClickListener implements AdapterView.OnItemClickListener {
        private final TagEditDialogFragment fragment;

        TagListItemClickListener(TagEditDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Picking does not clear the typed text, unlike a suggestion picked from the field.
            String tag = (String) parent.getItemAtPosition(position);
            if (tag != null && fragment.validateTag(tag)) {
                fragment.addTag(tag);
                fragment.refreshTags();
            }
        }
    }
}
