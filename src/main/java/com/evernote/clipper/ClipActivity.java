/*
 * Takes text shared from other apps and turns it into either a web clip or a plain new note.
 * onCreate picks the account and checks whether the shared text is, or contains, a URL. It then
 * forwards the intent to NewNoteAloneActivity, sends a ClipRequest at once for a NOTE_GUID intent,
 * or shows a QuickSendFragment for notebook and tag choice. The fragment calls postResult, which
 * saves the choices to shared preferences and starts the clip or the new note. launchIntent,
 * subject, clippedUrl and contentHtml are filled in onCreate and read later, and both child
 * activities report back through onActivityResult.
 */
package com.evernote.clipper;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.AccountUtils;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.clipper.request.ClipRequest;
import com.evernote.help.TutorialCards;
import com.evernote.messages.HvaCards;
import com.evernote.note.composer.ComposerUtils;
import com.evernote.note.composer.NewNoteAloneActivity;
import com.evernote.note.composer.QuickSendFragment;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.DefaultBusinessNotebookActivity;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.util.AccountSyncHelper;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DateUtil;
import com.evernote.util.Features;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class ClipActivity extends EvernoteFragmentActivity implements QuickSendFragment.ResultListener {
    protected static final Logger2 LOGGER;

    static {
        String simpleName = ClipActivity.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
    }

    /**
     * Set when the first full-article ClipRequest starts; postResult checks and sets it under the
     * activity lock, so repeated results send only one clip.
     */
    private boolean clipSent;
    /**
     * One day in milliseconds, assigned in postResult, used to limit how often dialog 324 appears.
     */
    private long dialogTimeWindow;
    protected Intent launchIntent;
    protected String subject;
    /**
     * The URL passed to ClipRequest: either the whole shared text, or the first URL found in short
     * text.
     */
    protected String clippedUrl;
    /**
     * Shared text rendered as HTML, one div per line with the clipped URL made into a link; set
     * only in the short-text branch of onCreate.
     */
    protected String contentHtml;

    /**
     * Holds the launch count, the last full-article choice and the last notebook GUID, which are
     * read back on later launches.
     */
    private SharedPreferences prefs = PreferenceUtil.getPreferences(Evernote.getAppContext());

    /**
     * This fragment extends QuickSendFragment to implement Tracker GUI interactions.
     */
    public static class QuickSendFragmentExtension extends QuickSendFragment {
        @Override
        protected void openTagEditor() {
            // Each override logs a web_clipper event and then keeps the stock behavior through
            // super.
            EventTracker2.trackEvent("web_clipper", "clip_menu", "add_tag", 0L);
            super.openTagEditor();
        }

        @Override
        protected void openNotebookPicker() {
            EventTracker2.trackEvent("web_clipper", "clip_menu", "change_notebook", 0L);
            super.openNotebookPicker();
        }
    }

    /**
     * Request code for the DefaultBusinessNotebookActivity launch; request code 1 is used for the
     * new-note activity.
     */
    private static final int REQUEST_SHOW_API_DOC = 2;

    /**
     * Start new note activity
     *
     * @param deliveryIntent Intent that delivered data from browser
     * @param info           Notebook information - may be null
     * @param tags           Tags to apply to note - defaults to no tags if null
     */
    private void startNewNoteActivity(Intent deliveryIntent, QuickSendFragment.NotebookInfo info, List<String> tags) {
        // The copy keeps the shared data, type and extras. setFlags(0) drops the launch flags the
        // incoming intent carried, so they do not apply to the new-note activity.
        Intent intent = new Intent(deliveryIntent);
        intent.setClass(this, NewNoteAloneActivity.class);
        intent.setFlags(0);
        if (info != null) {
            if (info.getLinked()) {
                // Linked notebooks go under their own extra key, so the note screen can tell the
                // two kinds apart.
                intent.putExtra("LINKED_NOTEBOOK_GUID", info.getNotebookGuid());
            } else {
                intent.putExtra("NOTEBOOK_GUID", info.getNotebookGuid());
            }
        }
        if (tags != null && !tags.isEmpty()) {
            // putExtra needs an ArrayList here, so other List types are copied into one; a null or
            // empty list adds no tag extra.
            if (tags instanceof ArrayList<?>) {
                intent.putExtra("TAG_NAME_LIST", (ArrayList<String>) tags);
            } else {
                intent.putExtra("TAG_NAME_LIST", new ArrayList<>(tags));
            }
        }
        // Request code 1 makes onActivityResult finish this activity when the new-note screen
        // returns.
        startActivityForResult(intent, 1);
    }

    /**
     * Show the quick send fragment
     *
     * @param guid guid of the selected notebook
     */
    private void showQuickSendFragment(String guid) {
        /*
         * Show education dialog on 3rd launch of menu ONLY
         */
        int launchCount = prefs.getInt("CLIPPER_LAUNCH_COUNT", 0);
        // The count rises on every showing and is saved before the fragment is built, so the
        // education text and tracking run only on the call where it reaches exactly 3. For
        // example, a stored 2 becomes 3 and shows the education, and the next launch stores 4.
        ++launchCount;
        boolean clipByDefault = prefs.getBoolean("lastShareClipped", true);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CLIPPER_LAUNCH_COUNT", launchCount);
        editor.apply();
        // Without the web clipper feature the full-article box starts unchecked, whatever the last
        // saved choice was.
        if (!AppGlobals.features().isFeatureAvailable(Features.Feature.WEB_CLIPPER, getAccount())) {
            clipByDefault = false;
        }

        QuickSendFragment.Builder builder = new QuickSendFragment.Builder();
        if (launchCount == 3) {
            builder.setEducation(getString(R.string.clipper_education_title),
                    getString(R.string.clipper_education_text));
            EventTracker2.trackEvent("web_clipper", "clip_button", "open_clip_menu", 0L);
            EventTracker2.trackPageView("/webclipper_menu");
        }
        builder.setCheckBoxText(getString(R.string.clip_full_article), clipByDefault);
        builder.setNotebookGuid(guid);
        // The boolean ties each toast to an outcome: true is the full-article clip, false is the
        // new note.
        builder.setToast(getString(R.string.saving_full_article), true);
        builder.setToast(getString(R.string.creating_new_note_with_text), false);
        builder.setExpanded(false);
        // Using the subclass makes the fragment log tag and notebook taps.
        builder.setFragmentClass(QuickSendFragmentExtension.class);
        QuickSendFragment fragment = builder.build();

        // The fragment goes over the activity content. onCreate skips this call on recreation,
        // leaving the copy that the fragment manager restores.
        getSupportFragmentManager()
                .beginTransaction()
                .add(android.R.id.content, fragment)
                .commit();
    }

    /**
     * Build general alert dialog with given dialog Id.
     *
     * @param id the dialog id used to choose the dialog.
     * @return alert dialog, null when the dialog ID is unknown.
     */
    @Override
    public Dialog buildDialog(int id) {
        LOGGER.debug("buildDialog id=" + id, null);
        switch (id) {
            // Device-not-supported notice; OK only removes the dialog.
            case 1: {
                ENAlertDialogBuilder builder = new ENAlertDialogBuilder(this);
                builder.setTitle(R.string.clip_device_not_supported_title);
                builder.setMessage(R.string.clip_device_not_supported_message);
                builder.setPositiveButton(R.string.ok,
                        (arg0, arg1) -> betterRemoveDialog(1));
                return builder.create();
            }
            // Raised from postResult after a clip is sent; "got it" both removes the dialog and
            // closes the activity.
            case 324: {
                ENAlertDialogBuilder builder = new ENAlertDialogBuilder(this);
                builder.setMessage(R.string.hooks_and_triggers_trigger_2_step_3_dialog_text)
                        .setPositiveButton(R.string.got_it, (dialog, which) -> {
                            betterRemoveDialog(324);
                            finish();
                        });
                return builder.create();
            }
            default: {
                return null;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // The new-note screen has returned, whatever its result, so this activity has nothing
            // left to do.
            case 1:
                finish();
                break;
            case REQUEST_SHOW_API_DOC: {
                // After the notebook chooser returns, the start notebook is read again. If it is
                // still empty, the clipper closes rather than show the fragment with no notebook.
                String startNotebook = getAccount().info().getStartNotebookGuid();
                if (!TextUtils.isEmpty(startNotebook)) {
                    showQuickSendFragment(startNotebook);
                } else {
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public boolean isListeningToAccountChanges() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /*
         * Check preference for the current account
         */
        int accountNum = AppSettings.CLIPPER_ACCOUNT_ID.getValue();
        // The account saved by the last postResult wins. Without it the current account is used,
        // and if that account is signed out the activity ends with a toast.
        Account account = AppGlobals.accountManager().getAccount(accountNum);
        if (account != null) {
            setAccount(account, false);
        } else {
            if (!getAccount().isLoggedIn()) {
                LOGGER.debug("User not signed in", null);
                ToastUtils.show(R.string.please_sign_in_to_evernote, 1, 0);
                finish();
                return;
            }
        }

        Intent intent = getIntent();
        // Without an intent there is no shared content, so the activity ends with a toast.
        if (intent == null) {
            ToastUtils.show(R.string.clip_type_not_supported, 0, 0);
            finish();
            return;
        }
        launchIntent = intent;
        subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);

        /*
         * Process incoming data
         */
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        String type = intent.getType();
        boolean foundMatch = false;
        // Only text/plain or an untyped intent is checked for URLs; any other type skips straight
        // to a new note below.
        if (type == null || "text/plain".equals(type)) {
            if (text != null) {
                Matcher matcher = Patterns.WEB_URL.matcher(text);
                // matches() needs the whole text to be one URL; an excluded URL is handled like
                // plain text.
                if (matcher.matches() && !ComposerUtils.isExcludedUrl(text.toString())) {
                    foundMatch = true;
                    clippedUrl = text.toString();

                    // Add the hide parameter to clipper web page URLs
                    String lowercaseUrl = clippedUrl.toLowerCase();
                    if (lowercaseUrl.contains("/webclipper/android/")) {
                        clippedUrl = clippedUrl + "?hide=true";
                    }
                } else {
                    // Text under 280 characters that contains a URL is still clipped, using the
                    // first URL found; longer text becomes a new note.
                    if (text.length() < 280) {
                        boolean matchFound = matcher.find();
                        if (matchFound) {
                            foundMatch = true;
                            clippedUrl = matcher.group();
                            String content = text.toString();
                            String url = clippedUrl;
                            StringBuilder htmlBuilder = new StringBuilder();
                            for (String part : content.split("\n")) {
                                htmlBuilder.append("<div>");
                                htmlBuilder.append(part);
                                htmlBuilder.append("</div>");
                            }
                            contentHtml = htmlBuilder.toString().replace(url, "<a href=\"" + url + "\">" + url + "</a>");
                        }
                    }
                }
            }
        }

        // Without a URL the whole intent becomes a new note, so the account sync update runs only
        // for clips.
        if (!foundMatch) {
            startNewNoteActivity(intent, null, null);
            return;
        } else {
            AccountSyncHelper.getInstance().update(getAccount());
        }

        String duplicateGuid = intent.getStringExtra("NOTE_GUID");
        // A NOTE_GUID extra marks a repeat clip of an existing note. The request goes out at once
        // with its linked flag and reason, and no fragment is shown.
        if (duplicateGuid != null) {
            boolean isLinked = intent.getBooleanExtra("IS_LINKED", false);
            String reason = intent.getStringExtra("REASON");
            ClipRequest request = new ClipRequest(ClipActivity.this, getAccount());
            request.setSubject(subject);
            request.noteGuid = duplicateGuid;
            request.isLinked = isLinked;
            request.reason = reason;
            request.start(clippedUrl);
        } else {
            EventTracker2.trackEvent("web_clipper", "clip_button", "show_clip_button", 0L);
            // A recreated activity already has its fragment, so the notebook lookup and the
            // fragment are skipped.
            if (savedInstanceState == null) {
                Account account2 = getAccount();
                String startNotebook = account2.usesDefaultNotebook() ?
                        account2.info().getDefaultNotebookGuid() :
                        account2.info().getStartNotebookGuid();
                // The notebook last chosen in postResult comes first, then the account's default
                // or start notebook.
                String currentNotebook = prefs.getString("CLIPPER_LAST_NOTEBOOK_GUID", startNotebook);
                // With no notebook at all, the user goes to DefaultBusinessNotebookActivity first,
                // unless the SKIP_BUSINESS_NOTEBOOK_PICKER test preference is set;
                // onActivityResult resumes from there.
                if (TextUtils.isEmpty(currentNotebook) && !AppSettings.TestPrefs.SKIP_BUSINESS_NOTEBOOK_PICKER.getValue()) {
                    Intent apiDocIntent = new Intent(this, DefaultBusinessNotebookActivity.class);
                    AppGlobals.accountManager().putAccountExtra(apiDocIntent, account2);
                    startActivityForResult(apiDocIntent, REQUEST_SHOW_API_DOC);
                    return;
                }
                showQuickSendFragment(currentNotebook);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Logged on every destroy, whether or not a clip was sent.
        EventTracker2.trackEventWithProperties("url_drag", "drag_to_clipper_suc", "", null); // track the clipper drag
    }

    @Override
    public String getGAName() {
        return "ClipActivity";
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    /**
     * Launch clip process based on the user's preference
     *
     * @param notebookInfo      Notebook to receive clip - overrides preference value
     * @param tags              Array of tags to apply to new note
     * @param fullArticleClip   Whether this is full article clip or totally new note
     * @param enableBizDirectory Passed on to the clip request
     */
    @Override
    public void postResult(QuickSendFragment.NotebookInfo notebookInfo, ArrayList<String> tags, boolean fullArticleClip,
            boolean enableBizDirectory) {
        // These saved choices feed the next showQuickSendFragment as the checkbox default and the
        // starting notebook.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("lastShareClipped", fullArticleClip);

        // A null or empty GUID leaves the previously saved notebook in place.
        if (notebookInfo != null && !TextUtils.isEmpty(notebookInfo.getNotebookGuid())) {
            editor.putString("CLIPPER_LAST_NOTEBOOK_GUID", notebookInfo.getNotebookGuid());
        }
        editor.apply();

        // Records this account so that the next onCreate reuses it.
        AppSettings.CLIPPER_ACCOUNT_ID.setValue(getAccount().getUserId());

        // The lock makes checking and setting clipSent a single step.
        synchronized (this) {
            // When no notebook was chosen, the account's default notebook is looked up instead.
            if (notebookInfo == null) {
                Account account = getAccount();
                notebookInfo = QuickSendFragment.NotebookInfo.lookup(account.info().getDefaultNotebookGuid(), account);
            }

            // A new note, from an unchecked box, starts on every call; clipSent guards only
            // full-article clips.
            if (!fullArticleClip) {
                startNewNoteActivity(launchIntent, notebookInfo, tags);
            } else if (!clipSent) {
                clipSent = true;
                ClipRequest request = new ClipRequest(ClipActivity.this, getAccount());
                request.setSubject(subject);
                request.notebookInfo = notebookInfo;
                request.setTags(tags);
                request.setBizDirectoryEnabled(enableBizDirectory);
                request.setSource("android.clipper.evernote");
                request.start(clippedUrl);

                TutorialCards.updateFeatureUsed(this, TutorialCards.TutorialFeature.WEB_CLIPPER, true);
                // A stored time of 0 means no web clip was recorded before. Only then is the
                // HvaCards clip event logged, and the time is stamped right after.
                if (PreferenceUtil.getLong("PREFS_LAST_WEB_CLIP_TIME", 0L) == 0L) {
                    if (HvaCards.isCardSeriesActive()) {
                        HvaCards.logEvent("clip", "satisfied");
                    }
                }
                PreferenceUtil.putLong("PREFS_LAST_WEB_CLIP_TIME", System.currentTimeMillis());
                dialogTimeWindow = DateUtil.daysToMillis(1);
                long setDialogShownTime = PreferenceUtil.getLong("CLIP_ACTIVITY_START_DIALOG_SHOW_TIME", 0L);
                // Dialog 324 is shown, and its show time reset, only when DateUtil.isWithin
                // reports the last show time outside the one-day window; otherwise the activity
                // just closes.
                if (!DateUtil.isWithin(setDialogShownTime, dialogTimeWindow)) {
                    PreferenceUtil.putLong("CLIP_ACTIVITY_START_DIALOG_SHOW_TIME", System.currentTimeMillis());
                    betterShowDialog(324);
                } else {
                    finish();
                }
            }
        }
    }
}
