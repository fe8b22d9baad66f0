/*
 * Shows a chat invite and links its contact to the signed-in account. onCreate reads the invite
 * token, optional invite details, service URL and registered email from the launching intent. When
 * several accounts exist it first asks the user to pick one and resumes in onActivityResult;
 * otherwise it goes straight to startClaimFlow. The flow type decides whether invite details come
 * from the intent or are fetched on a worker thread, and needsAccountLink decides whether the
 * claim runs at once or waits for the user on the invite page. Exits set an activity result, with
 * an error code on cancellation paths, and finishAndSync closes the screen and reports the token
 * as handled.
 */
package com.evernote.ui.landing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import account.RegistrationApi;

import com.evernote.Evernote;
import com.evernote.client.Account;
import com.evernote.client.SyncService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.edam.errors.AlreadyLinkedException;
import com.evernote.api.type.ContactType;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.exceptions.OfflineException;
import com.evernote.ui.AccountPickerActivity;
import com.evernote.ui.ENActivity;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.CoolDown;
import com.evernote.util.ImageLoaderHelper;
import com.evernote.util.InviteTokenHelper;
import com.evernote.util.ToastUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

public class ClaimContactActivity extends ENActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    protected static final Logger2 logger = Logger2.getLogger(ClaimContactActivity.class);

    protected String inviteToken;
    /**
     * Volatile because the Participant thread writes it and the main thread reads it in
     * showInviteDetails; it stays null when neither the intent nor the fetch supplied details.
     */
    protected volatile MessageInviteInfo inviteInfo;
    //service url shown when the chat can't be displayed
    private String serviceUrl;
    /**
     * Email the user registered with; if it is empty when the flow starts, it is filled from the
     * signed-in account, then compared with the invite contact in needsAccountLink.
     */
    protected String registeredEmail;

    /** Used to communicate Main thread */
    protected Handler handler;
    /**
     * Set in onDestroy; runnables posted to handler check it so they do not touch views or start
     * activities after the screen is gone.
     */
    protected boolean destroyed;

    /**
     * Read from FLOW_TYPE_EXTRA in onCreate: 1 uses the invite details passed in the intent, 2 and
     * 3 fetch them, and finishAndSync also branches on 2 and 3. Any other value ends the screen
     * without a claim.
     */
    private int flowType = 0;
    /**
     * The progress dialog currently tracked; showProgressDialog dismisses it before replacing it.
     */
    private ProgressDialog progressDialog;

    private View rootView;
    private TextView chatSentText;
    private TextView joinChatButton;
    private TextView signedInAsText;
    private TextView dontJoinButton;
    private TextView joinInToText;
    private View blueTop;
    private ImageView blueIcon;


    /**
     * Layout inflated in onCreate; TabletClaimContactActivity returns its own layout, which has to
     * provide every view id looked up in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.claim_contact;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        handler = new Handler(getMainLooper());

        // A missing MSG_INVITE_INFO_EXTRA leaves inviteInfo null; flow types 2 and 3 overwrite it
        // with fetched details anyway.
        inviteToken = getIntent().getStringExtra("INVITE_TOKEN_EXTRA");
        serviceUrl = getIntent().getStringExtra("INVITE_SERVICE_URL_EXTRA");
        inviteInfo = getIntent().getParcelableExtra("MSG_INVITE_INFO_EXTRA");
        registeredEmail = getIntent().getStringExtra("REGISTERED_EMAIL_EXTRA");

        setContentView(getLayoutId());
        rootView = findViewById(R.id.root);//root view
        chatSentText = (TextView) findViewById(R.id.dude_sent_you_a_chat_at_contact);
        joinChatButton = (TextView) findViewById(R.id.join_the_chat_button);
        signedInAsText = (TextView) findViewById(R.id.you_signed_in_as);
        dontJoinButton = (TextView) findViewById(R.id.dont_join_button);
        joinInToText = (TextView) findViewById(R.id.join_in_to_tv);
        blueIcon = (ImageView) findViewById(R.id.blue_icon);
        blueTop = findViewById(R.id.blue_top);

        ImageLoaderHelper.loadRawImage(blueIcon, R.raw.ic_workchat_linkid_agf, this);

        // Subclass hook, run after the shared views are bound and before the size check, so a
        // subclass can add its own views first.
        setupExtraViews();

        // Ensure background is displayed if necessary
        setupLayoutBasedOnScreenSize();
        // Read after the views are set up; startClaimFlow, reached either now or after the account
        // picker returns, branches on it.
        flowType = getIntent().getIntExtra("FLOW_TYPE_EXTRA", 0);
        // Re-checks the screen size on every layout pass, since the first check in onCreate runs
        // before the root view has a height; the listener is removed again in onDestroy.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // With several accounts the claim waits until the user chooses one; the picker result
        // arrives in onActivityResult with request code 101, which then starts the claim flow.
        if (AppGlobals.accountManager().hasMultipleAccounts()) {
            // Posted so the picker starts after onCreate returns; the destroyed check skips it if
            // the screen has already closed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    dismissProgressDialog();

                    // Make contents visible
                    rootView.setVisibility(View.VISIBLE);

                    // Hide/disable the join the chat and don't join features
                    joinChatButton.setVisibility(View.INVISIBLE);
                    dontJoinButton.setVisibility(View.INVISIBLE);

                    // Prompt for account association
                    AccountPickerActivity.IntentBuilder intentBuilder = new AccountPickerActivity.IntentBuilder();
                    intentBuilder.setAccount(getAccount());
                    Intent intent = intentBuilder.build();
                    intent.putExtra("EXTRA_SHOW_MODE", 3);
                    startActivityForResult(intent, 101);
                }
            });
        } else {
            startClaimFlow();
        }
    }

    private void startClaimFlow() {
        // Fill in the address of the signed-in account when the intent gave none, so
        // needsAccountLink has something to compare against.
        if (TextUtils.isEmpty(registeredEmail) && getAccount().isLoggedIn()) {
            registeredEmail = getAccount().getInfo().getEmail();
        }

        switch (flowType) {
            // Flow 1 already has the details from the intent, so the decision is made at once on
            // the main thread.
            case 1:
                trackAssociation(inviteInfo);

                if (!needsAccountLink(registeredEmail, inviteInfo)) {
                    //skip the invite page and link the contact directly
                    linkContact(inviteToken, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            setResult(Activity.RESULT_OK);
                            finishAndSync();
                        }
                    });
                } else {
                    showInviteDetails();
                }
                break;
            case 2:
            // Flows 2 and 3 fetch the details first; the progress dialog stays up until the posted
            // runnable replaces or dismisses it.
            case 3:
                showProgressDialog(getResources().getString(R.string.getting_invite_information), true);
                new Participant(this, inviteToken, new ResultCallback() {
                    @Override
                    public void onResult(final Object result) {
                        MessageInviteInfo info = (MessageInviteInfo) result;
                        inviteInfo = info;
                        trackAssociation(info);

                        // The fetched info is stored in the inviteInfo field, which
                        // showInviteDetails reads. If the fetch failed it is null, and then the
                        // screen shows an error toast and closes.
                        if (!needsAccountLink(registeredEmail, info)) {
                            //continue through the whole processing flow
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (destroyed) {
                                        return;
                                    }
                                    showProgressDialog(getResources().getString(R.string.linking_invite_to_account), true);
                                    linkContact(inviteToken, new ResultCallback() {
                                        @Override
                                        public void onResult(Object result) {
                                            setResult(Activity.RESULT_OK);
                                            finishAndSync();
                                        }
                                    });
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (destroyed) {
                                        return;
                                    }
                                    dismissProgressDialog();
                                    showInviteDetails();
                                }
                            });
                        }
                    }
                }).start();
                break;
            default:

                // An unknown flow type fails loudly in strict mode; otherwise the screen closes
                // with RESULT_OK and no claim is made.
                if (AppGlobals.features().isStrictModeEnabled()) {
                    throw new IllegalStateException("Invalid flow");
                }

                setResult(Activity.RESULT_OK);
                finishAndSync();
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 1 builds a dialog: it says the chat can't be displayed for serviceUrl, naming
        // the Chinese or the international service depending on whether the URL contains one of
        // two markers. Both ways out report error code 5.
        switch (id) {
            case 1:
                String internationalService;
                String cantDisplayChatBody;
                // A null URL falls through to the international wording.
                if (serviceUrl != null && (serviceUrl.contains("obnevio") || serviceUrl.contains("china"))) {
                    internationalService = getResources().getString(R.string.yxbj_chinese_service);
                    cantDisplayChatBody = getResources().getString(R.string.cant_display_chat_body, internationalService, serviceUrl);
                } else {
                    internationalService = getResources().getString(R.string.evernote_international);
                    cantDisplayChatBody = getResources().getString(R.string.cant_display_chat_body, internationalService, serviceUrl);
                }

                //the chat can't be displayed for this service url
                return new AlertDialog.Builder(this)
                        .setTitle(R.string.cant_display_chat)
                        .setMessage(cantDisplayChatBody)
                        .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Removing the dialog makes onCreateDialog build it afresh the
                                // next time id 1 is shown, instead of reusing the cached one.
                                removeDialog(1);//clean it up!
                                setErrorResult(Activity.RESULT_CANCELED, 5);
                                finishAndSync();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                setErrorResult(Activity.RESULT_CANCELED, 5);
                                finishAndSync();
                            }
                        })
                        .create();
            default:
                return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101:
                // Process account selection result
                if (data != null && AppGlobals.accountManager().isSwitchNeeded(data, getAccount())) {
                    Account selectedAcct = AppGlobals.accountManager().getAccountFromIntent(data);
                    AppGlobals.accountManager().activate(selectedAcct);
                    setAccount(selectedAcct, false);
                }
                // Hide contents while the claim flow continues
                rootView.setVisibility(View.INVISIBLE);
                startClaimFlow();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss the dialog so it does not outlive the window, stop layout callbacks, and flag
        // the screen as destroyed for runnables still queued on handler.
        dismissProgressDialog();
        ViewUtils.removeGlobalLayoutListener(rootView.getViewTreeObserver(), this);
        destroyed = true;
    }

    @Override
    public void finish() {
        // Zero animation ids make the screen close without a transition.
        overridePendingTransition(0, 0);
        super.finish();
    }

    protected void finishAndSync() {
        // Flow 2 opens FocusActivity and requests a sync, flow 3 only requests a sync, and other
        // flows just close.
        if (flowType == 2) {
            Intent intent = new Intent("com.obnevio.action.DUMMY_ACTION");
            intent.setClass(this, FocusActivity.class);
            startActivity(intent);
            Evernote.getAppContext();
            SyncService.requestSync("ClaimContactActivity -- syncing to get new messages");
        } else if (flowType == 3) {
            Evernote.getAppContext();
            SyncService.requestSync("ClaimContactActivity -- syncing to get new messages");
        }

        finish();
        // The token is reported as handled after finish, both on success and on the failure paths
        // that come through here.
        InviteTokenHelper.onInviteHandled(inviteToken);
    }

    //@thread main thread
    protected void showInviteDetails() {
        // Details are needed to fill in the page; without them the screen shows an error toast and
        // closes with whatever result was set before.
        if (inviteInfo == null) {
            ToastUtils.show(R.string.something_went_wrong, Toast.LENGTH_SHORT, 0);
            finish();
            return;
        }

        // Make contents visible
        rootView.setVisibility(View.VISIBLE);
        joinChatButton.setVisibility(View.VISIBLE);
        dontJoinButton.setVisibility(View.VISIBLE);

        // Email and SMS invites name the contact id in the message; LinkedIn and any other type
        // show only the sender's name, each with its own join hint.
        if (inviteInfo.mContactType == ContactType.EMAIL.getValue()) {
            chatSentText.setText(getResources().getString(R.string.sent_you_a_chat_at_contact, inviteInfo.mName, inviteInfo.mContactId));
            joinInToText.setText(getResources().getString(R.string.join_in_to_connect_email));
        } else if (inviteInfo.mContactType == ContactType.LINKEDIN.getValue()) {
            chatSentText.setText(getResources().getString(R.string.sent_you_a_chat, inviteInfo.mName));
            joinInToText.setText(getResources().getString(R.string.join_in_to_connect_linked_in));
        } else if (inviteInfo.mContactType == ContactType.SMS.getValue()) {
            chatSentText.setText(getResources().getString(R.string.sent_you_a_chat_at_contact, inviteInfo.mName, inviteInfo.mContactId));
            joinInToText.setText(getResources().getString(R.string.join_in_to_connect_number));
        } else {
            chatSentText.setText(getResources().getString(R.string.sent_you_a_chat, inviteInfo.mName));
            joinInToText.setText(getResources().getString(R.string.join_in_to_connect_generic));
        }

        joinChatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before linking; if the claim fails, linkContact replaces it
                // with RESULT_CANCELED and an error code.
                setResult(Activity.RESULT_OK);
                //doing a whole contact link
                showProgressDialog(getResources().getString(R.string.linking_invite_to_account), true);
                ClaimContactActivity.this.linkContact(inviteToken, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        dismissProgressDialog();
                        finishAndSync();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                });
            }
        });

        signedInAsText.setText(getResources().getString(R.string.claim_signed_in_as, registeredEmail));

        // Draws the decline button as underlined text while keeping its existing paint flags.
        dontJoinButton.setPaintFlags(dontJoinButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        dontJoinButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trackAssociateAction(inviteInfo, false);
                // Declining reports error code 1.
                setErrorResult(Activity.RESULT_CANCELED, 1);
                finishAndSync();
            }
        });
    }

    /**
     * Set default result (error) and extra error_code
     */
    protected void setErrorResult(int resultCode, int error_code) {
        Intent returnIntent = new Intent();

        // Only RESULT_CANCELED carries the error code back to the caller; any other result code
        // drops it. Codes used here: 1 declined, 2 no network, 3 already linked, 4 other failure,
        // 5 chat can't be displayed.
        if (resultCode == Activity.RESULT_CANCELED) {
            returnIntent.putExtra("ERROR_CODE_RESULT_EXTRA", error_code);
            setResult(Activity.RESULT_CANCELED, returnIntent);
        } else {
            setResult(resultCode);
        }
    }

    //@thread main thread
    protected void linkContact(final String token, final ResultCallback callback) {

        // Counted as an accept before the claim starts, so it is tracked even if the claim later
        // fails.
        trackAssociateAction(inviteInfo, true);

        // run this puppy asynchronously
        new Thread() {
            public void run() {
                // The claim needs a signed-in user id; without a session the screen closes with a
                // toast and the callback never runs.
                if (!getAccount().isLoggedIn()) {
                    ToastUtils.show(R.string.please_log_in, Toast.LENGTH_SHORT, 0);
                    finish();
                    return;
                }

                try {
                    CoolDown.forAccount(getAccount()).claimContact(
                            getAccount().getInfo().getUserId(), token);
                } catch (OfflineException ex) {
                    logger.error("linkContactAsync", ex);
                    // Offline with no network reports code 2 and closes without syncing or marking
                    // the invite handled; offline with a reachable network reports code 4 like
                    // other failures.
                    if (DisplayUtils.isNetworkUnreachable(Evernote.getAppContext())) {
                        setErrorResult(Activity.RESULT_CANCELED, 2);
                        ToastUtils.show(R.string.error_network_claim_contact, Toast.LENGTH_SHORT, 0);
                        finish();
                    } else {
                        setErrorResult(Activity.RESULT_CANCELED, 4);
                        ToastUtils.show(R.string.something_went_wrong, Toast.LENGTH_SHORT, 0);
                        finishAndSync();
                    }
                    return;
                } catch (AlreadyLinkedException ex) {
                    // An already claimed token reports code 3 and still closes through
                    // finishAndSync.
                    logger.error("linkContactAsync", ex);
                    setErrorResult(Activity.RESULT_CANCELED, 3);
                    ToastUtils.show(R.string.already_linked, Toast.LENGTH_SHORT, 0);
                    finishAndSync();
                    return;
                } catch (Exception e) {
                    // Any other failure reports code 4.
                    logger.error("linkContactAsync", e);
                    setErrorResult(Activity.RESULT_CANCELED, 4);
                    ToastUtils.show(R.string.something_went_wrong, Toast.LENGTH_SHORT, 0);
                    finishAndSync();
                    return;
                }
                // The callback runs only after a successful claim.
                callback.onResult(null);
            }
        }.start();
    }

    //@thread main thread
    protected void showProgressDialog(String string, boolean b) {
        // Only one progress dialog is kept at a time, so the previous one is dismissed first; the
        // local variable shadows the field until it is stored.
        dismissProgressDialog();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(string);
        progressDialog.setIndeterminate(true);
        // When cancelable, backing out of the dialog closes the screen through ENOnCancelListener
        // without setting a new result.
        progressDialog.setCancelable(b);
        progressDialog.setOnCancelListener(new ENOnCancelListener(this));
        this.progressDialog = progressDialog;
        progressDialog.show();
    }

    //@thread main thread
    protected void dismissProgressDialog() {
        // Does nothing when no dialog was created or it is already hidden; the field keeps its
        // reference either way.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Ensure background is appropriately displayed on config change
        setupLayoutBasedOnScreenSize();
    }

    /**
     * Hides blueTop when the screen is too short for it and the content. Example: a root view of
     * 420dp counts as 444dp with the 24dp added and exceeds 440, so blueTop shows; 400dp counts as
     * 424dp and blueTop is hidden.
     */
    private void setupLayoutBasedOnScreenSize() {
        // The maximum height of the content layout. Below it the blue top
        // is hidden so that everything is visible on the screen.
        int maxContentHeightDp = 440;

        int height;
        // Before the first layout the root has no height, so the full display height in dp is used
        // instead.
        if (rootView != null && rootView.getHeight() > 0) {
            height = DisplayUtils.pxToDp(rootView.getHeight());

            height += 24;
        } else {
            height = DisplayUtils.pxToDp(DisplayUtils.getDisplayMetrics().heightPixels);
        }

        if (height > maxContentHeightDp) {
            blueTop.setVisibility(View.VISIBLE);
        } else {
            blueTop.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true only when the invite page must be shown: an SMS invite, or an email invite
     * whose address differs from the registered email by case-sensitive equals. No registered
     * email, no details, or any other contact type links directly.
     */
    protected boolean needsAccountLink(String registeredEmail, MessageInviteInfo inviteInfo) {
        if (TextUtils.isEmpty(registeredEmail)) {
            //there's no registered email so we link directly
            return false;
        }

        if (inviteInfo != null) {
            if (inviteInfo.mContactType == ContactType.EMAIL.getValue()) {
                //if the registered email address and the contact we're associating with match skip the invitePage
                return !registeredEmail.equals(inviteInfo.mContactId);
            } else if (inviteInfo.mContactType == ContactType.SMS.getValue()) {
                //its an sms number so the invite page is shown
                return true;
            }
        }

        return false;
    }

    /**
     * Completion hook for the claim and fetch threads; it is called on the thread that did the
     * work, not on the main thread.
     */
    protected interface ResultCallback {
        public void onResult(Object result);
    }

    /**
     * Fetches the invite's contact details from the account's service off the main thread and
     * hands them to the callback; a failed fetch hands over null.
     */
    private static class Participant extends Thread {
        private final ClaimContactActivity activity;
        private final String inviteToken;
        private final ResultCallback callback;

        Participant(ClaimContactActivity activity, String inviteToken, ResultCallback callback) {
            this.activity = activity;
            this.inviteToken = inviteToken;
            this.callback = callback;
        }

        @Override
        public void run() {
            MessageInviteInfo info = null;
            try {
                // The invite lookup goes to the bootstrap service host of the current account.
                info = RegistrationApi.getMessageInviteInfo(
                        activity.getAccount().getInfo().getBootstrapServiceHost(), inviteToken);
            } catch (Exception e) {
                logger.error("fetching the invite info failed", e);
            }
            callback.onResult(info);
        }
    }

    /** Cancelling the progress dialog leaves the claim and closes the screen. */
    private static class ENOnCancelListener implements DialogInterface.OnCancelListener {
        private final ClaimContactActivity activity;

        ENOnCancelListener(ClaimContactActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.finish();
        }
    }

    /**
     * Only email and SMS invites log a page view; null details or other contact types log nothing.
     */
    protected void trackAssociation(MessageInviteInfo inviteInfo) {
        if (inviteInfo != null && inviteInfo.mContactType == ContactType.EMAIL.getValue()) {
            EventTracker2.trackPageView("/associate_email");
        } else if (inviteInfo != null && inviteInfo.mContactType == ContactType.SMS.getValue()) {
            EventTracker2.trackPageView("/associate_phone");
        }
    }

    protected void trackAssociateAction(MessageInviteInfo inviteInfo, boolean isAccept) {
        //track the action
        String action = isAccept ? "associate" : "cancel";
        // Same contact-type filter as trackAssociation; the label is associate for an accept and
        // cancel for a decline.
        if (inviteInfo != null && inviteInfo.mContactType == ContactType.EMAIL.getValue()) {
            EventTracker2.trackEvent(
                    "workChat", "associate_email",
                    action, 0L);
        } else if (inviteInfo != null && inviteInfo.mContactType == ContactType.SMS.getValue()) {
            EventTracker2.trackEvent(
                    "workChat", "associate_phone",
                    action, 0L);
        }
    }

    /**
     * Hook for subclasses to add views; onCreate calls it after the shared views are found.
     */
    protected void setupExtraViews() {
        // Do nothing
    }
}
