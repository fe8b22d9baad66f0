/*
 * Drives the business single sign-on flow on top of the shared web sign-in screen. It opens the
 * business security login page for the signed-in account and watches the URLs that page navigates
 * to. A success URL starts a worker thread that fetches the business session with up to five
 * tries, marks the account's sign-on as done, requests a sync and broadcasts the state change.
 * That thread then posts back to the main thread to toast or show the access dialog and finish
 * with an OK result. A failure URL only shows that dialog, and the caller's source string, passed
 * in the launch intent, appears only in error reports.
 */
package com.evernote.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.AppSettings;
import com.evernote.Evernote;
import com.evernote.api.error.BusinessLoginException;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.client.AccountInfo;
import com.evernote.client.BaseEvernoteClient;
import com.evernote.client.EvernoteService;
import com.evernote.client.AuthSession;
import com.evernote.client.SyncService;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.helper.ActivityIntentBuilder;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.ErrorReporter;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import helper.android.display.DensityUtils;

import java.util.concurrent.TimeUnit;

public class SSOLegacyWebActivity extends SSOWebActivity {
    protected static final Logger2 LOGGER2;
    /**
     * Total wait budget for the business session retries. Each security-login failure sleeps a
     * fifth of it, 15000 / 5 = 3000 ms, so five failed tries wait about 15 s in all.
     */
    public static final long LOGIN_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(15);
    /**
     * Tag of the screen that launched this activity, read from the SOURCE_KEY extra and used only
     * in error messages.
     */
    private String source;

    static {
        String simpleName = SSOLegacyWebActivity.class.getSimpleName();
        LOGGER2 = ErrorLogger.createLogger(simpleName, "tag", simpleName, null);
        TimeUnit.SECONDS.toMillis(30);
    }

    /**
     * Launches this activity from the given one, putting source under SOURCE_KEY so onCreate can
     * read it back.
     */
    public static void start2(Activity activity, String source) {
        ActivityIntentBuilder aib = new ActivityIntentBuilder(SSOLegacyWebActivity.class);
        aib.putExtra("SOURCE_KEY", source);
        aib.start(activity);
    }

    /**
     * Called by the web view client for each URL about to load; returning true consumes it, so the
     * page never navigates there. The success and failure sign-on URLs are both consumed, and any
     * other URL returns false and loads normally.
     */
    @Override
    boolean handleAuthUrl(String url) {
        if ("evernote://business/auth/success".equals(url)) {
            EventTracker2.track("internal_android_show", "SSOSuccess", "", 0);
            // Visibility 0 is VISIBLE; the session fetch runs on a new thread, so the bar is the
            // only sign of work meanwhile.
            this.progressBar.setVisibility(0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AccountInfo info = SSOLegacyWebActivity.this.getAccount().getInfo();
                    boolean successfulSso = false;
                    try {
                        AuthSession evernoteSession = EvernoteService.createSession(Evernote.getAppContext(), info);
                        BaseEvernoteClient bs = null;
                        // The counter starts at 1; after a fifth failed try it reaches 6, the
                        // check below ends the loop, and bs is still null.
                        int tries = 1;
                        // The business session may not be ready right after SSO, so retry a few times.
                        while (true) {
                            if (tries > 5) {
                                break;
                            }
                            try {
                                SSOLegacyWebActivity.LOGGER2.debug("login successful. Let's try getting the business session. (Attept #" + tries + ")", null);
                                bs = evernoteSession.getBusinessSession(Evernote.getAppContext());
                                // A session was obtained, so the loop ends at once with bs set.
                                break;
                            } catch (BusinessLoginException ble) {
                                // Only a "security login required" error is retried, since it can
                                // come from stale state right after sign-in; any other business
                                // login error is rethrown to the outer catch, which shows the
                                // failure dialog.
                                if (!ble.isSetErrorCode() || ble.getErrorCode() != ErrorCode.BUSINESS_SECURITY_LOGIN_REQUIRED) {
                                    throw ble;
                                }
                                SSOLegacyWebActivity.LOGGER2.debug("SSOWebActivity.isFailedDueToBusinessSSO()::SSO failed. Possible caching issue. Retrying.", null);
                                try {
                                    // An interrupted sleep is ignored and the loop simply moves on
                                    // to the next try.
                                    Thread.sleep(SSOLegacyWebActivity.LOGIN_TIMEOUT_MILLIS / 5);
                                } catch (Throwable th) {
                                }
                                tries++;
                            }
                        }
                        // Sign-on is marked done only when a session was obtained and the session
                        // reports no further SSO need; otherwise the account flags stay as they
                        // were.
                        if (bs != null && !evernoteSession.needsBusinessSSO()) {
                            info.setSsoRequired(false);
                            if (!info.isSsoRequired()) {
                                info.setSsoCompleted(true);
                            }
                            // Test setting only: records the success time in the test prefs.
                            if (AppSettings.TestPrefs.SIMULATE_SSO_CACHE_DELAY.isEnabled()) {
                                SSOLegacyWebActivity.LOGGER2.debug("TEST - simulating SSO cache delay. Recording SSO auth success time. (DRDNOTE-24376)", null);
                                AppSettings.TestPrefs.ssoAuthSuccessTime = System.currentTimeMillis();
                            }
                            Evernote.getAppContext();
                            // Requests a sync and hands an ACTION_SSO_STATE_UPDATED intent to
                            // DensityUtils.sendBroadcast so listeners learn the sign-on state
                            // changed.
                            SyncService.syncNow("SSO web success," + getClass().getName());
                            DensityUtils.sendBroadcast(Evernote.getAppContext(), new Intent("com.obnevio.action.ACTION_SSO_STATE_UPDATED"));
                        }
                        if (bs != null && !evernoteSession.needsBusinessSSO()) {
                            successfulSso = true;
                        }
                        // Copied into a final local so the posted runnable can read it.
                        final boolean success = successfulSso;
                        SSOLegacyWebActivity.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked under the shared lock so the result is dropped once the
                                // activity has exited, instead of touching dialogs of a torn-down
                                // screen.
                                synchronized (SSOLegacyWebActivity.this.lock) {
                                    if (SSOLegacyWebActivity.this.mbIsExited) {
                                        return;
                                    }
                                }
                                if (success) {
                                    ToastUtils.show(R.string.login_success, 1, 0);
                                } else {
                                    SSOLegacyWebActivity.this.betterShowDialog(3);
                                }
                                // Both outcomes finish with RESULT_OK (-1), so the caller cannot
                                // tell success from failure by the result code alone.
                                SSOLegacyWebActivity.this.setResult(-1);
                                SSOLegacyWebActivity.this.finish();
                            }
                        });
                    } catch (Exception ex) {
                        // Session creation failures and business login errors that are not retried
                        // land here. They are logged, and the access dialog is shown before
                        // finishing, again unless the activity has exited.
                        SSOLegacyWebActivity.LOGGER2.error("LOGIN_SUCCESS", ex);
                        SSOLegacyWebActivity.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (SSOLegacyWebActivity.this.lock) {
                                    if (SSOLegacyWebActivity.this.mbIsExited) {
                                        return;
                                    }
                                }
                                SSOLegacyWebActivity.this.betterShowDialog(3);
                                SSOLegacyWebActivity.this.setResult(-1);
                                SSOLegacyWebActivity.this.finish();
                            }
                        });
                    }
                }
            }).start();
            return true;
        } else if (!"evernote://business/auth/failure".equals(url)) {
            return false;
        } else {
            // Failure URL: only the access dialog is shown, without finishing, so the user can try
            // again or leave from there.
            EventTracker2.track("internal_android_show", "SSOFailed", "", 0);
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    SSOLegacyWebActivity.this.betterShowDialog(3);
                }
            });
            return true;
        }
    }

    @Override
    protected void loadLoginPage() {
        // Needs a signed-in account; the URL carries the business host, the user id and the
        // account hash passed through DisplayUtils.hashSecret.
        AccountInfo info = getAccount().getInfo();
        if (info.isLoggedIn()) {
            String url = ErrorLogger.newBuilder("https://").append(info.getBusinessHost()).append("/business/BusinessSecurityLogin.action?u=").append(info.getUserId()).append("&h=").append(DisplayUtils.hashSecret(info.getHash())).toString();
            setTitle(info.getUserName());
            this.webView.loadUrl(url);
            return;
        }
        // Without a signed-in account nothing is loaded; the problem is logged and reported with
        // the source tag.
        Logger2 logger2 = LOGGER2;
        StringBuilder sb = ErrorLogger.newBuilder("loadWebView - accountInfo is null; source creator for this activity = ");
        sb.append(this.source);
        logger2.error(sb.toString(), null);
        StringBuilder sb2 = ErrorLogger.newBuilder("SSOWebActivity - account info is null for creator = ");
        sb2.append(this.source);
        ErrorReporter.report(new Exception(sb2.toString()));
    }

    @Override
    public void onCreate(Bundle state) {
        // super.onCreate already builds the web view and calls loadLoginPage, so source is still
        // null during that first load; only later reloads, such as Try again in the access dialog,
        // see it.
        super.onCreate(state);
        Intent intent = getIntent();
        if (intent != null) {
            this.source = intent.getStringExtra("SOURCE_KEY");
        }
        EventTracker2.track("internal_android_show", "SSOLogin", "", 0);
    }
}
