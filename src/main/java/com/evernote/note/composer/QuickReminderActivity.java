/*
 * Screen for quickly making a reminder note from a title, an optional due date and a notebook
 * choice. It overrides the draft hooks of AutoSavingNoteActivity: getNoteEditor packs the title,
 * reminderDate and a task order into a NoteDraftBuilder, and applyNoteEditor writes loaded values
 * back into the views. The reminderDate field is shared state: the date picker result sets it, the
 * picker launch reads it, and the draft and emptiness check both use it. Saving goes through
 * saveOrShowSuccessDialog, from either the OK button or the keyboard action on the title field.
 */
package com.evernote.note.composer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.Evernote;
import com.evernote.messages.MessageManager;
import com.evernote.messages.DialogProducer;
import com.evernote.ui.AutoSavingNoteActivity;
import com.evernote.ui.datetimepicker.DateTimePickerActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DeviceHelper;
import com.evernote.util.StringUtils2;
import com.evernote.util.ThemeUtils;
import com.evernote.util.ToastUtils;
import com.evernote.notedraft.NoteDraft.NoteDraftBuilder;
import com.evernote.notedraft.NoteDraft.NoteField;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

public class QuickReminderActivity extends AutoSavingNoteActivity {

    protected static final Logger2 logger3 = Logger2.create(QuickReminderActivity.class);
    /**
     * Both colours are loaded once in the static block below. Green marks a chosen reminder date
     * and black marks no date.
     */
    private static int greenColor;
    protected static int          blackColor;
    protected TextView    notebookSelector;
    protected EditText    titleEditText;
    private View          notebookSelectorContainer;
    private ImageView     notebookIcon;
    protected TextView    reminderDateText;
    /**
     * Zero means no reminder date. Any other value is passed to the picker, stored in the draft
     * and counted by isNoteEmpty.
     */
    protected long        reminderDate;
    protected Button      okButton;

    static {
        // Runs when the class loads, so the application context from Evernote.getAppContext must
        // already exist by then.
        final Resources resources = Evernote.getAppContext().getResources();
        greenColor = resources.getColor(R.color.quick_reminder_green);
        blackColor = resources.getColor(R.color.quick_reminder_black);
    }

    @Override
    public String getGAName() {
        return "QuickReminderActivity";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quick_reminder_layout;
    }

    @Override
    protected boolean shouldLoadContent() {
        return true;
    }

    @Override
    protected NoteField[] getNoteFields() {

        // These keys match the ones getNoteEditor writes and applyNoteEditor reads.
        return new NoteField[]{NoteField.TITLE, NoteField.REMINDER_DUE_DATE, NoteField.REMINDER_TASK_ORDER};
    }

    /**
     * Only stores the value and recolours the label; it never changes the label text. For example,
     * 0 turns the label black and 1700000000000 turns it green. It needs reminderDateText, which
     * onCreate looks up.
     */
    protected void updateReminderDate(long long1) {

        reminderDate = long1;
        if (long1 == 0) {
            reminderDateText.setTextColor(blackColor);
        } else {
            reminderDateText.setTextColor(greenColor);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used when the date picker is launched below, and -1 is
        // Activity.RESULT_OK. If the extra is missing, the default of 0 clears the date.
        if ((requestCode == 1) && (resultCode == -1)) {
            long l = data.getLongExtra("EXTRA_RESULT_DATE", 0);
            updateReminderDate(l);
            logger3.debug("QuickReminderActivity:quick reminder date = " + this.reminderDate, null);
        }
        // Called for every result, so the base class also sees the results that this override
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        logger3.debug("QuickReminderActivity:onCreate()", null);

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The theme is applied before the null check, so applyTheme can be handed a null intent.
        ThemeUtils.applyTheme(intent, this);
        if (intent == null) {
            logger3.error("QuickReminderActivity:intent is null", null);
            ToastUtils.show(R.string.operation_failed, 1, 0);
            finish();
            return;
        }
        reminderDateText = (TextView) findViewById(R.id.reminder_date_picker);
        // Lets this window appear over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // If this activity is starting for the first time we want to maybe show
        // the message
        if (savedInstanceState == null) {
            MessageManager.getInstance().showPendingDialog(this, getAccount(), null, DialogProducer.DialogTrigger.FROM_WIDGET);
        }

        if (DeviceHelper.needsDecorViewFocus(this)) {
            View view = findViewById(R.id.root);
            if (view != null) {
                view.setFocusableInTouchMode(true);
            }
        }

        Button cancelButton = (Button) findViewById(R.id.reminder_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });

        okButton = (Button) findViewById(R.id.reminder_ok);
        // Starts disabled until the text watcher sees a non-empty title.
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveOrShowSuccessDialog();
                AppGlobals.tracker().trackEvent("note-remindered", "note-remindered_entry_source", "skittle");
            }
        });

        titleEditText = (EditText) findViewById(R.id.reminder_title);
        titleEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // The raw text is checked without trimming, so a title of only spaces enables OK.
                // The keyboard action below trims, so that same title does not save from the
                // keyboard.
                if (TextUtils.isEmpty(s.toString())) {
                    okButton.setEnabled(false);
                } else {
                    okButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {}

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {}
        });

        titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    logger3.debug("====== AutoSave ----- onEditorAction   actionId=" + actionId, null);
                    // Trimming means blank or space-only input does nothing here; exceptions from
                    // saving are logged rather than rethrown.
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        saveOrShowSuccessDialog();
                    }
                } catch (Exception e) {
                    logger3.error("QuickReminderActivity:", e);
                }

                // Returns true even when nothing was saved, which consumes the editor action in
                // every case.
                return true;
            }
        });

        String noteTitle = null;
        if (!TextUtils.isEmpty(noteTitle)) {
            titleEditText.setText(noteTitle);
        }

        reminderDateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent activity = new Intent(QuickReminderActivity.this, DateTimePickerActivity.class);

                // Only a date that is already set is passed on, so the picker can start from the
                // current choice. A value of 0 is left out.
                if (reminderDate != 0) {
                    activity.putExtra("EXTRA_DATE", reminderDate);
                }
                startActivityForResult(activity, 1);
            }
        });

        notebookSelector = (TextView) findViewById(R.id.nb_selector);
        notebookIcon = (ImageView) findViewById(R.id.nb_icon);
        notebookSelectorContainer = findViewById(R.id.nb_selector_container);

        // A non-empty coSpaceId hides the notebook selector. Its click listener is still attached
        // below.
        if (!StringUtils2.isEmpty(coSpaceId)) {
            notebookSelectorContainer.setVisibility(View.GONE);
        }

        notebookSelectorContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchNotebookPicker();
            }
        });

        // When both the notebook GUID and title are known they are shown at once; otherwise the
        // note state is loaded asynchronously.
        if (notebookGuid != null && notebookTitle != null) {
            notebookSelector.setText(notebookTitle);
        } else {
            loadNoteStateAsync();
        }

        logger3.debug("QuickReminderActivity:init done", null);
    }

    @Override
    protected NoteDraftBuilder getNoteEditor() {
        NoteDraftBuilder editor = new NoteDraftBuilder();
        if (titleEditText != null) {
            editor.putString(NoteField.TITLE,
                    titleEditText.getText().toString());
        }
        editor.putLong(NoteField.REMINDER_DUE_DATE, this.reminderDate);
        // The task order is stamped with the current time on every call, so each draft built gets
        // a new value.
        editor.putLong(NoteField.REMINDER_TASK_ORDER, System.currentTimeMillis());
        return editor;
    }

    @Override
    protected boolean isNoteEmpty() {
        // The note is empty only when the title is empty and no date is set. For example, a set
        // date with a blank title is not empty.
        return (titleEditText == null || titleEditText.getText().length() == 0) && this.reminderDate == 0;
    }

    @Override
    protected void updateViews() {
        // canEditNotebook picks between the spaces icon and the plain notebook icon. A null
        // notebook title is shown as an empty string.
        notebookIcon.setImageResource(canEditNotebook ? R.drawable.vd_and_nav_spaces : R.drawable.vd_ic_notebook);
        notebookSelector.setText(notebookTitle == null ? "" : notebookTitle);
    }

    @Override
    protected void applyNoteEditor(NoteDraftBuilder noteEditor) {
        // Missing fields fall back to "" for the title and 0 for the date, and updateReminderDate
        // recolours the date label to match.
        titleEditText.setText(noteEditor.getString(NoteField.TITLE, ""));
        updateReminderDate(noteEditor.getLong(NoteField.REMINDER_DUE_DATE, 0L));
    }


    @Override
    public void finish() {
        super.finish();

        // Must follow super.finish(). Passing 0 means no enter animation, while this screen
        // shrinks and fades out toward the centre.
        overridePendingTransition(0, R.anim.shrink_fade_out_center);
    }
}
