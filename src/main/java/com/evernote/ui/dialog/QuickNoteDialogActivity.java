/*
 * Small dialog for writing a quick note with a title and body, built on AutoSavingNoteActivity,
 * which this class feeds through getNoteEditor, applyNoteEditor, getNoteFields and isNoteEmpty.
 * Edits in either field re-check the Save button, which is enabled only while some text is
 * present. When the activity is started from the notification-widget action and more than one
 * account exists, a spinner lets the user pick the account. Picking one switches the account and
 * target notebook, and for a business account that can wait on the business notebook picker, whose
 * result arrives through onActivityResult. Cancel goes through handleBackPress and Save through
 * saveOrShowSuccessDialog.
 */
package com.evernote.ui.dialog;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.notedraft.NoteDraft;
import com.evernote.ui.AutoSavingNoteActivity;
import com.evernote.widget.AccountSpinnerAdapter;
import com.obnevio.login.AppGlobals;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.EditTextUtils;
import com.evernote.font.icon.FontFace;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class QuickNoteDialogActivity extends AutoSavingNoteActivity implements TextWatcher
{
    protected static final Logger2 LOGGER;
    /**
     * Package-private, like accountSpinner and scrollView, so the static nested listeners can
     * reach them through the activity.
     */
    AccountSpinnerAdapter accountAdapter;
    private LinearLayout accountContainer;
    Spinner accountSpinner;
    private Button negativeButton;
    protected EditText messageEdit;
    private Button positiveButton;
    ScrollView scrollView;
    private EditText titleEdit;
    
    static {
        final String simpleName = QuickNoteDialogActivity.class.getSimpleName();
        LOGGER = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
        Evernote.isPrerelease();
    }
    
    /**
     * True only for a non-null intent whose action is the notification-widget quick note action.
     * Any other intent, including null, gives false.
     */
    protected final boolean isQuickNoteWidgetIntent(final Intent intent) {
        boolean b = false;
        if (intent != null) {
            if ("ACTION_START_QUICKNOTE_FROM_NOTIFICATION_WIDGET".equals(intent.getAction())) {
                b = true;
            }
        }
        else {
            b = false;
        }
        return b;
    }
    
    /**
     * Called after each edit of either field, since both fields register this activity as their
     * watcher.
     */
    public void afterTextChanged(final Editable editable) {
        this.positiveButton.setEnabled(this.isNoteEmpty() ^ true);
    }
    
    @Override
    protected void applyNoteEditor(final NoteDraft.NoteDraftBuilder noteDraftBuilder) {
        final String t = noteDraftBuilder.getString(NoteDraft.NoteField.TITLE, "");
        final String s = noteDraftBuilder.getString(NoteDraft.NoteField.CONTENT, "");
        if (!DisplayUtils.isTablet(this)) {
            if (TextUtils.isEmpty((CharSequence)t) && !TextUtils.isEmpty((CharSequence)s)) {
                this.titleEdit.requestFocus();
            }
            else {
                this.messageEdit.requestFocus();
            }
        }
        EditTextUtils.setText(this.titleEdit, t);
        EditTextUtils.setText(this.messageEdit, s);
    }
    
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    public String getGAName() {
        return "QuickNoteDialogActivity";
    }
    
    @Override
    protected NoteDraft.NoteField[] getNoteFields() {
        return new NoteDraft.NoteField[] { NoteDraft.NoteField.TITLE, NoteDraft.NoteField.CONTENT };
    }
    
    @Override
    protected NoteDraft.NoteDraftBuilder getNoteEditor() {
        // Builds a draft from the current field text. A field whose view has not been found yet is
        // left out of the draft.
        final NoteDraft.NoteDraftBuilder noteDraftBuilder = new NoteDraft.NoteDraftBuilder();
        final EditText titleEdit = this.titleEdit;
        if (titleEdit != null) {
            noteDraftBuilder.putString(NoteDraft.NoteField.TITLE, titleEdit.getText().toString());
        }
        final EditText messageEdit = this.messageEdit;
        if (messageEdit != null) {
            noteDraftBuilder.putString(NoteDraft.NoteField.CONTENT, messageEdit.getText().toString());
        }
        return noteDraftBuilder;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.quick_note_dialog_layout;
    }
    
    @Override
    protected boolean isNoteEmpty() {
        final EditText titleEdit = this.titleEdit;
        if (titleEdit != null && titleEdit.getText().length() != 0) {
            return false;
        }
        final EditText messageEdit = this.messageEdit;
        return messageEdit == null || messageEdit.getText().length() == 0;
    }
    
    @Override
    public boolean isPinLockable() {
        return false;
    }
    
    /**
     * Request 1003 is the business notebook picker started by AccountSelectedListener. On
     * RESULT_OK (-1), the spinner is set to the adapter's current index when that index is in
     * range. Any other request or result, including a cancelled 1003, goes to the base class.
     */
    public void onActivityResult(final int n, final int selection, final Intent intent) {
        if (n == 1003 && selection == -1) {
            final int b = this.accountAdapter.getCurrentIndex();
            if (b >= 0 && b < this.accountAdapter.getCount()) {
                this.accountSpinner.setSelection(b);
            }
        }
        else {
            super.onActivityResult(n, selection, intent);
        }
    }
    
    /**
     * Dimension resources can differ between configurations, so the side margins, minimum height
     * and body maximum height are reloaded on each configuration change.
     */
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        if (this.accountContainer != null) {
            final int n = (int)this.getResources().getDimension(R.dimen.quick_note_widget_sides_margin);
            final int n2 = (int)this.getResources().getDimension(R.dimen.quick_note_widget_min_dlg_height);
            // The cast requires the container's layout params to be FrameLayout params.
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.accountContainer.getLayoutParams();
            layoutParams.leftMargin = n;
            layoutParams.rightMargin = n;
            this.accountContainer.setLayoutParams(layoutParams);
            this.accountContainer.setMinimumHeight(n2);
        }
        if (this.messageEdit != null) {
            this.messageEdit.setMaxHeight((int)this.getResources().getDimension(R.dimen.quick_note_widget_max_text_height));
        }
    }
    
    /**
     * Finds the views, fills the account spinner, applies hints from the intent and wires the
     * listeners. The listeners come last, so the setup calls above run before any watcher or
     * selection listener is attached.
     */
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final Intent intent = this.getIntent();
        final Account account = this.getAccount();
        if (account == null) {
            throw null;
        }
        // Tracked only on a fresh start (no saved state) from the widget action, so recreating the
        // activity does not log a second open.
        if (bundle == null && this.isQuickNoteWidgetIntent(intent)) {
            EventTracker2.trackEvent("notification", "quick_note_widget", "opened", 0L);
        }
        this.accountContainer = (LinearLayout)this.findViewById(R.id.date_picker_dialog);
        (this.scrollView = (ScrollView)this.findViewById(R.id.scrollview)).setVisibility(0);
        this.titleEdit = (EditText)this.findViewById(R.id.title);
        this.messageEdit = (EditText)this.findViewById(R.id.message);
        this.positiveButton = (Button)this.findViewById(R.id.positiveButton);
        this.negativeButton = (Button)this.findViewById(R.id.negativeButton);
        this.accountSpinner = (Spinner)this.findViewById(R.id.account_spinner);
        // Lists the accounts returned by getAccounts(false). Personal and business accounts have
        // separate item and dropdown layouts.
        this.accountSpinner.setAdapter(this.accountAdapter = new AccountSpinnerAdapter(this, AppGlobals.accountManager().getAccounts(false), R.layout.account_spinner_item_personal_quick_note, R.layout.account_spinner_item_personal_dropdown, R.layout.account_spinner_item_business_quick_note, R.layout.account_spinner_item_business_dropdown));
        // Together these two calls let the title wrap over any number of lines instead of
        // scrolling sideways.
        this.titleEdit.setHorizontallyScrolling(false);
        this.titleEdit.setMaxLines(Integer.MAX_VALUE);
        final Typeface typeface = FontFace.ROBOTO_MEDIUM.getTypeface(this);
        this.positiveButton.setTypeface(typeface);
        this.negativeButton.setTypeface(typeface);
        // The spinner starts on the default account's position in the adapter.
        this.accountSpinner.setSelection(this.accountAdapter.indexOf(AppGlobals.accountManager().getDefaultAccount()));
        // The optional hint extras replace the layout's hints only when they are present.
        final String stringExtra = intent.getStringExtra("EXTRA_TITLE_HINT");
        if (stringExtra != null) {
            this.titleEdit.setHint((CharSequence)stringExtra);
        }
        final String stringExtra2 = intent.getStringExtra("EXTRA_TEXT_HINT");
        if (stringExtra2 != null) {
            this.messageEdit.setHint((CharSequence)stringExtra2);
        }
        final Spinner accountSpinner = this.accountSpinner;
        int visibility;
        // The spinner shows only for the widget action with several accounts. Every other launch
        // hides it (8), so the activity keeps the account it started with.
        if (this.isQuickNoteWidgetIntent(intent)) {
            if (this.getAccount() == null) {
                throw null;
            }
            if (AppGlobals.accountManager().hasMultipleAccounts()) {
                visibility = 0;
            }
            else {
                visibility = 8;
            }
        }
        else {
            visibility = 8;
        }
        accountSpinner.setVisibility(visibility);
        this.titleEdit.addTextChangedListener((TextWatcher)this);
        this.messageEdit.addTextChangedListener((TextWatcher)this);
        this.messageEdit.setOnTouchListener(new MessageTouchListener(this));
        this.titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));
        this.positiveButton.setOnClickListener(new PositiveClickListener(this));
        this.negativeButton.setOnClickListener(new NegativeClickListener(this));
        this.accountSpinner.setOnItemSelectedListener(new AccountSelectedListener(this));
    }
    
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    protected void updateViews() {
    }

    /**
     * While the body (which has a maximum height and scrolls itself) is touched, the dialog's
     * scroll view leaves the gesture to it.
     */
    static final class MessageTouchListener implements View.OnTouchListener {
        private final QuickNoteDialogActivity activity;

        MessageTouchListener(final QuickNoteDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(final View view, final MotionEvent event) {
            // ACTION_MASK drops the pointer-index bits so multi-touch actions compare correctly.
            // Interception stays disallowed from the first down until the gesture ends, and
            // returning false lets the EditText still handle the touch.
            final int action = event.getAction() & MotionEvent.ACTION_MASK;
            this.activity.scrollView.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
            return false;
        }
    }

    /** The title's editor action moves on to the body. */
    static final class TitleEditorActionListener implements TextView.OnEditorActionListener {
        private final QuickNoteDialogActivity activity;

        TitleEditorActionListener(final QuickNoteDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
            // Returning true consumes the action, so the keyboard's own handling of it does not
            // run.
            this.activity.messageEdit.requestFocus();
            return true;
        }
    }

    /** Save keeps the note (or shows the success dialog). */
    static final class PositiveClickListener implements View.OnClickListener {
        private final QuickNoteDialogActivity activity;

        PositiveClickListener(final QuickNoteDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View view) {
            this.activity.saveOrShowSuccessDialog();
        }
    }

    /** Cancel acts as the back key. */
    static final class NegativeClickListener implements View.OnClickListener {
        private final QuickNoteDialogActivity activity;

        NegativeClickListener(final QuickNoteDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(final View view) {
            this.activity.handleBackPress();
        }
    }

    /**
     * Picking another account saves into it: its default notebook. A business account without a
     * default business notebook first opens the business notebook picker (request 1003) and the
     * spinner goes back to the account shown before until the picker returns.
     */
    static final class AccountSelectedListener implements AdapterView.OnItemSelectedListener {
        private final QuickNoteDialogActivity activity;

        AccountSelectedListener(final QuickNoteDialogActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Reselecting the account the activity already uses does nothing.
            final Account account = this.activity.accountAdapter.getItem(position);
            if (account.equals(this.activity.getAccount())) {
                return;
            }
            if (account.isBusinessAccount()) {
                final String guid = account.info().getDefaultBusinessNotebookGuid();
                // If the test preference is set, the picker is skipped and the code falls through
                // with guid still null.
                if (guid == null && !AppSettings.TestPrefs.SKIP_BUSINESS_NOTEBOOK_PICKER.getValue()) {
                    final Intent intent = new Intent(this.activity, com.evernote.ui.DefaultBusinessNotebookActivity.class);
                    AppGlobals.accountManager().putAccountExtra(intent, account);
                    this.activity.startActivityForResult(intent, 1003);
                    // The spinner moves back to the adapter's previous index, if it is in range.
                    // onActivityResult moves it forward again after the picker succeeds.
                    final int previous = this.activity.accountAdapter.getPreviousIndex();
                    if (previous >= 0 && previous < this.activity.accountAdapter.getCount()) {
                        this.activity.accountSpinner.setSelection(previous);
                    }
                    return;
                }
                // A business account saves into its default business notebook, marked as linked. A
                // personal account below uses its default notebook, not linked.
                this.activity.setAccount(account, false);
                this.activity.notebookGuid = guid;
                this.activity.isLinkedNotebook = true;
            } else {
                this.activity.setAccount(account, false);
                this.activity.notebookGuid = account.info().getDefaultNotebookGuid();
                this.activity.isLinkedNotebook = false;
            }
        }

        @Override
        public void onNothingSelected(final AdapterView<?> parent) {
        }
    }
}
