/*
 * Runs account sign-in work off the main thread: onHandleWork dispatches queued intents by action
 * (user setup, login prep, login, registration and its URLs and captcha, reauthentication,
 * two-factor completion, password reset, logout, bootstrap info, search indexing), and most cases
 * answer with a result broadcast carrying a status extra. Signed-in sessions are kept in a static
 * map keyed by user id. initSession2 and the two-factor step fill it, and getSession2 reads it,
 * reusing, refreshing or rebuilding a session from the account's stored info. A login flows from
 * logIn2 through initSession2 to finishLogin2 or finishReauth2, which write the session's URLs and
 * token back into the account. Static helpers also resolve notebook and note guids from the
 * device's data.
 */
package com.evernote.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import account.AuthCookieManager;
import account.ChinaRegionUtils;
import account.RegistrationApi;
import app.login.BootstrapManager;
import share.ShareStrings;
import core.ServiceRegistry;
import com.evernote.edam.errors.UserException;
import com.evernote.edam.errors.ErrorCode;
import com.evernote.edam.errors.NotFoundException;
import com.evernote.edam.errors.SystemException;
import logging.Logger;
import app.prefs.PreferenceUtils;
import app.prefs.Preferences;
import billing.User;
import app.auth.BootstrapProfile;
import app.auth.AccountLimitsSource;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.android.service.EvernoteJobIntentService;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.thrift.TException;
import com.evernote.thrift.transport.TTransportException;
import com.evernote.util.ToastUtils;
import com.obnevio.login.AppGlobals;
import com.obnevio.membership.VerseMembershipFetcher;
import com.obnevio.utils.VerseAccountUtil;
import com.obnevio.utils.BalanceManager;
import com.obnevio.verse.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Intents reach onHandleWork through enqueueWork, which hands them to the base class's enqueueJob
 * with this class as the target. The static fields below outlive any one service instance, so
 * everything cached there is shared by all of them.
 */
public class EvernoteService extends EvernoteJobIntentService {
    /**
     * Sessions cached by user id, shared across every instance of the service. getSession2 reads
     * and writes this map under the class lock, as initSession2 and onHandleWork do.
     */
    private static HashMap<Integer, AuthSession> sessions = new HashMap<>();
    /**
     * The session whose login stopped at a second factor. initSession2 sets it under the class
     * lock, COMPLETE_TWO_FACTOR finishes it, getTwoFactorSession hands it out, and shutdown clears
     * it. Only one can be pending, so a newer login that also needs a code replaces an older one.
     */
    private static AuthSession twoFactorSession;
    public static final int DEFAULT_STATUS = 0;
    protected static final Logger LOG = AppGlobals.getLogger();

    static {
        // Runs once when the class is first initialised, before any static method here can run.
        AppGlobals.ensureInitialized();
    }

    @Override
    public final void onCreate() {
        // Built with this service as its context for what its constructor does; the instance is
        // not kept.
        new PluralFormatter(this);
        super.onCreate();
    }

    /** The search words that find the notes of the notebook named {@code notebookName}. */
    public static String getNotebookQuery(Account account, String notebookName, int flags) {
        // A null or empty name yields null, not a query, so callers must handle a missing query.
        if (TextUtils.isEmpty(notebookName)) {
            return null;
        }
        // Inner double quotes are escaped with a backslash so the whole name stays one quoted
        // term, e.g. the name Work "old" gives notebook:"Work \"old\"".
        return "notebook:\"" + notebookName.replace("\"", "\\\"") + "\"";
    }

    /**
     * The guid of the notebook that {@code key} names: the key itself when it is a notebook's guid,
     * else the guid of the notebook with that name; the key when neither is found.
     */
    public static String resolveNotebookGuid(Account account, String key, int flags) {
        if (TextUtils.isEmpty(key)) {
            return key;
        }
        // The same key is bound to both the guid and the name column, so one query covers both
        // meanings. No sort order is given, so when several rows match, whichever row the provider
        // returns first wins.
        android.database.Cursor cursor = account.getProvider().query(com.evernote.publicinterface.NotesContract.Notebooks.CONTENT_URI,
                new String[] {"guid"}, "guid=? OR name=?", new String[] {key, key}, null);
        // A null cursor falls back to the key itself, the same answer as when nothing matches.
        if (cursor == null) {
            return key;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : key;
        } finally {
            cursor.close();
        }
    }

    /**
     * The guid the note has now: a note made on this device gets a new guid when it is uploaded,
     * recorded in guid_updates (old_guid to new_guid); the guid itself when it has not changed.
     */
    public static String resolveNoteGuid(Account account, String guid, int flags) {
        if (TextUtils.isEmpty(guid)) {
            return guid;
        }
        // Try-with-resources closes the cursor on every path. ORDER BY _id DESC LIMIT 1 takes the
        // most recently recorded mapping for this old guid. Only one hop is followed: if the new
        // guid was itself changed later, that later change is not chased.
        try (android.database.Cursor cursor = account.databaseHelper().getReadableDatabase().rawQuery(
                "SELECT new_guid FROM guid_updates WHERE old_guid=? ORDER BY _id DESC LIMIT 1", new String[] {guid})) {
            return cursor.moveToFirst() ? cursor.getString(0) : guid;
        } catch (android.database.sqlite.SQLiteException e) {
            LOG.warn("resolveNoteGuid - no guid updates to read: " + e);
            return guid;
        }
    }

    /** The guid the note has now; see {@link #resolveNoteGuid}. */
    public static String findNoteGuid(Account account, String guid, int flags) {
        return resolveNoteGuid(account, guid, flags);
    }

    /**
     * Gives the note a new guid on this device (its rows in the notes and linked notes tables), and
     * records the change in guid_updates so {@link #resolveNoteGuid} finds the new one; returns the
     * new guid, or null when no note row had the old one.
     */
    public static String changeNoteGuid(Account account, String guid, int flags) {
        if (TextUtils.isEmpty(guid)) {
            return null;
        }
        // The new guid is a random UUID string made on the device.
        String newGuid = java.util.UUID.randomUUID().toString();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("guid", newGuid);
        // Both the notes and the linked notes tables are updated with the same new guid and their
        // row counts are summed, so a hit in either table counts as found.
        int changed = account.getProvider().update(com.evernote.publicinterface.NotesContract.Notes.CONTENT_URI, values,
                "guid=?", new String[] {guid});
        changed += account.getProvider().update(com.evernote.publicinterface.NotesContract.LinkedNotes.CONTENT_URI, values,
                "guid=?", new String[] {guid});
        // With no rows changed, nothing is written to guid_updates and null tells the caller that
        // no note had the old guid.
        if (changed <= 0) {
            return null;
        }
        // The mapping is recorded only after the rows carry the new guid. A failure here is
        // logged, and the new guid is still returned.
        try {
            android.content.ContentValues update = new android.content.ContentValues();
            update.put("old_guid", guid);
            update.put("new_guid", newGuid);
            account.databaseHelper().getWritableDatabase().insert("guid_updates", null, update);
        } catch (android.database.sqlite.SQLiteException e) {
            LOG.warn("changeNoteGuid - guid update not recorded: " + e);
        }
        return newGuid;
    }

    /** Holds automatic syncs (e.g. while the trash is emptied) until {@link #enableSync}. */
    public static void disableSync() {
        SyncService.suspendSync();
    }

    /**
     * Counterpart of disableSync; the reason string is passed on to SyncService.resumeSync.
     */
    public static void enableSync(String reason) {
        SyncService.resumeSync(reason);
    }

    /** Notes in the log who asked the service for something (e.g. a receiver that got its reply). */
    public static void reportCaller(String caller) {
        // Logged at info level only; nothing else is recorded.
        LOG.info("reportCaller - " + caller);
    }

    /**
     * submitIntent and submitWork both end in enqueueWork, so all three queue the intent the same
     * way for onHandleWork.
     */
    public static void submitIntent(Intent intent) {
        submitWork(intent);
    }

    public static void enqueueWork(Intent intent) {
        EvernoteJobIntentService.enqueueJob(EvernoteService.class, intent);
    }

    public static void submitWork(Intent intent) {
        enqueueWork(intent);
    }

    @Override
    protected final void onHandleWork(@NonNull Intent intent) {
        String action = intent.getAction();
        // A null action is logged and dropped without any broadcast.
        if (action == null) {
            LOG.error("Null action received");
            return;
        }

        final Bundle extras = intent.getExtras();
        // The account is resolved from the intent before the switch, so every action looks it up,
        // even the actions that never use it.
        final Account currentAccount = AppGlobals.getAccountManager().getAccountFromIntent(intent);
        final AccountInfo accountInfo = currentAccount.getUser();
        switch (action) {
        case "com.obnevio.action.SETUP_USER": {
            // This case reads extras without a null check, so the intent must carry name, email
            // and password.
            final String fullName = extras.getString("name");
            String email = extras.getString("email");
            String password = extras.getString("password");
            String[] paramValues = null;
            try {
                // The in-progress flag is set before the request and cleared on both the success
                // and the failure path. The catch below takes every exception, so the flag does
                // not stay set after this case.
                accountInfo.setSetupInProgress(true);
                JSONObject response = RegistrationApi.setupUser(accountInfo.getOneClickSetPasswordUrl(), fullName, email, password);
                // A response without success, or with success false, is a failure. Each error's
                // parameter name goes into paramValues at the same index, and errors without one
                // leave a null there. For example, errors [{parameter: email}, {}] give [email,
                // null].
                if (!response.has("success") || !response.getBoolean("success")) {
                    JSONArray errorArray;
                    if (response.has("errors") && (errorArray = response.getJSONArray("errors")) != null) {
                        int numErrors = errorArray.length();
                        paramValues = new String[numErrors];

                        for (int i = 0; i < numErrors; i++) {
                            JSONObject errorObj = (JSONObject) errorArray.get(i);
                            if (errorObj != null && errorObj.has("parameter")) {
                                paramValues[i] = errorObj.getString("parameter");
                            }
                        }
                    }
                } else {
                    // On success the result flag is set and status 1 is broadcast. The return
                    // skips the failure broadcast below.
                    accountInfo.setSetupResult(true);
                    accountInfo.setSetupInProgress(false);
                    Intent broadcast = new Intent("com.obnevio.action.SETUP_USER");
                    broadcast.putExtra("status", 1);
                    ShareStrings.send(this, broadcast);
                    return;
                }
            } catch (Exception e) {
                // Any exception, such as a network error or a malformed response, is logged and
                // falls through to the failure broadcast with whatever paramValues were gathered
                // before it, possibly none.
                LOG.error("setupUser()", e);
            }
            // Reached after a rejected response or an exception. It sends status 0, and adds
            // errorCodes only when the server listed errors.
            accountInfo.setSetupResult(false);
            accountInfo.setSetupInProgress(false);
            Intent broadcast = new Intent("com.obnevio.action.SETUP_USER");
            broadcast.putExtra("status", 0);
            if (paramValues != null) {
                broadcast.putExtra("errorCodes", paramValues);
            }
            ShareStrings.send(this, broadcast);
            break;
        }
        case "com.obnevio.action.LOG_IN_PREP":
            // Takes the instance lock and then the class lock, the same order logIn2 and
            // getSession2 use. That keeps this step from overlapping a session being built.
            synchronized (this) {
                LOG.debug("loginPrep");
                synchronized (EvernoteService.class) {
                    LOG.debug("disableAndStopSync(): start wait");
                    LOG.debug("disableAndStopSync(): done");
                }
                // The done reply is sent synchronously while the instance lock is still held.
                ShareStrings.sendSync(this, new Intent("com.obnevio.action.LOG_IN_PREP_DONE"));
            }
            break;
        case "com.obnevio.action.LOG_IN":
            if (extras != null) {
                // The credentials come from the extras. The login is neither silent nor a
                // reauthentication, so every failure inside logIn2 is broadcast as LOGIN_RESULT.
                AuthSession.AccountSyncResult syncResult = new AuthSession.AccountSyncResult(extras);
                extras.getBoolean("clear_prefs", true);
                logIn2(syncResult, false, false);
            } else {
                // A login intent with no extras fails at once with a null message.
                handleLoginFailure2(null, null, null);
            }
            break;
        case "com.obnevio.action.GET_REGISTRATION_URLS":
            String serviceUrl;

            try {
                // Any exception while reading the service host ends the case with the error
                // broadcast and no request.
                serviceUrl = "https://" + BootstrapManager.getInstance().getServiceHost();
            } catch (Exception e) {
                LOG.error("Bootstrap Profile is null", e);
                sendRegistrationUrlsError();
                return;
            }

            LOG.debug("getRegistrationUrls()");

            try {
                // All three response fields are required. A missing key makes getString throw,
                // which sends the error broadcast instead of a partial result.
                JSONObject response = RegistrationApi.getRegistrationUrls(serviceUrl);
                Intent broadcast = new Intent("com.obnevio.action.GET_REGISTRATION_URLS_RESULT");
                broadcast.putExtra("status", 1);
                broadcast.putExtra("client_version", response.getString("version"));
                broadcast.putExtra("captcha_url", response.getString("captcha"));
                broadcast.putExtra("register_url", response.getString("submit"));
                ShareStrings.send(this, broadcast);
            } catch (Exception e) {
                LOG.error("Error getting registration urls", e);
                sendRegistrationUrlsError();
            }
            break;
        case "com.obnevio.action.REGISTER":
            // A REGISTER intent without extras gets no reply at all.
            if (extras != null) {
                String registerUrl = extras.getString("register_url");
                String captchaFullName = extras.getString("name");
                String registerEmail = extras.getString("email");
                String userName = extras.getString("username");
                String registerPassword = extras.getString("password");
                String captcha = extras.getString("captcha");
                String phoneNumber = extras.getString("mobile_number");
                String securityCode = extras.getString("verify_code");
                boolean registerFromMiuiWidget = extras.getBoolean("from_miui_widget");
                boolean tosCheck = extras.getBoolean("auto_register", false);
                String openIdPayload = extras.getString("EXTRA_OPENID_PAYLOAD");
                String openIdSP = extras.getString("EXTRA_OPENID_SERVICEPROVIDER");
                boolean openIdTerms = extras.getBoolean("EXTRA_OPENID_TERMS", false);
                boolean openIdRegister = extras.getBoolean("EXTRA_OPENID_REGISTER", false);

                try {
                    // serviceUrl is declared at switch scope by the case above and reused here.
                    serviceUrl = "https://" + BootstrapManager.getInstance().getServiceHost();
                } catch (Exception e) {
                    LOG.error("Bootstrap Profile is null", e);
                    // A failed host lookup answers with REGISTER_RESULT status 0, a null error and
                    // the entered email.
                    sendRegisterResult(null, registerEmail, null);
                    return;
                }

                // try signing in with the OpenId payload before registering
                if (openIdRegister) {
                    try {
                        LOG.debug("ACTION_REGISTER: attempt to log in with openId");
                        AuthSession.AccountSyncResult syncResult = new AuthSession.AccountSyncResult();
                        syncResult.tokenPayload = openIdPayload;
                        // logIn2 runs silently here, so an ordinary failure sends nothing before
                        // registration is tried. A true result means the login path has already
                        // reported: success, a two-factor prompt, already signed in, or one of its
                        // handled payload failures. Registration is then skipped. False or an
                        // exception goes on to register.
                        if (logIn2(syncResult, true, extras.getBoolean("reauth"))) {
                            return;
                        }
                    } catch (Exception e) {
                        LOG.error("ACTION_REGISTER: failed to authenticate with openId");
                    }
                }

                // All fifteen values are passed through unchanged; the server decides which of
                // them it needs.
                register(serviceUrl, registerUrl, captchaFullName, registerEmail, userName, registerPassword, captcha, tosCheck, openIdPayload, openIdSP, openIdTerms, openIdRegister, phoneNumber, securityCode, registerFromMiuiWidget);

            }
            break;
        case "com.obnevio.action.GET_CAPTCHA":
            if (extras != null) {
                try {
                    // Every failure here, including missing extras and a failed host lookup,
                    // answers with GET_CAPTCHA_RESULT status 0 and the exception text as the
                    // error.
                    serviceUrl = "https://" + BootstrapManager.getInstance().getServiceHost();
                } catch (Exception e) {
                    LOG.error("Bootstrap Profile is null", e);
                    sendCaptchaError(e.toString());
                    return;
                }

                String captchaUrl = extras.getString("captcha_url");
                try {
                    // The captcha image is fetched as raw bytes and placed in the broadcast as is.
                    byte[] captcha = RegistrationApi.getCaptcha(serviceUrl, captchaUrl);
                    Intent broadcast = new Intent("com.obnevio.action.GET_CAPTCHA_RESULT");
                    broadcast.putExtra("status", 1);
                    broadcast.putExtra("captcha", captcha);
                    ShareStrings.send(this, broadcast);
                } catch (Exception e) {
                    sendCaptchaError(e.toString());
                }
            } else {
                sendCaptchaError("bundle is null");
            }

            break;
        case "com.obnevio.action.REAUTHENTICATE":
            if (extras != null) {
                // The two reauthentication actions differ only in isExpunge, which changes the
                // failure broadcast and keeps the session out of the cache. Without extras,
                // neither action does anything.
                AuthSession.AccountSyncResult syncResult = new AuthSession.AccountSyncResult(extras);
                int userId = extras.getInt("userid");
                extras.getBoolean("clear_prefs", true);
                reauthenticate2(userId, syncResult, false);
            }
            break;

        case "com.obnevio.action.REAUTHENTICATE_FOR_EXPUNGE_USER":
            if (extras != null) {
                AuthSession.AccountSyncResult syncResult = new AuthSession.AccountSyncResult(extras);
                int userId = extras.getInt("userid");
                extras.getBoolean("clear_prefs", true);
                reauthenticate2(userId, syncResult, true);
            }
            break;

        case "com.obnevio.action.COMPLETE_TWO_FACTOR":
            String code = null;
            String username = null;
            boolean reauthenticate = false;
            int userId = 0;
            String payloadFromBroadcast = null;

            // Without extras the values keep their defaults, and the case only reports a failure
            // with a null message.
            if (extras != null) {
                code = extras.getString("two_factor_code");
                username = extras.getString("username");
                reauthenticate = extras.getBoolean("reauth");
                userId = extras.getInt("userid");
                payloadFromBroadcast = extras.getString("token_payload");

                Context context = getApplicationContext();
                String msg;
                try {
                    // Works on the session parked by initSession2. When none is pending, the call
                    // below throws and lands in the last catch, which gives the generic sign-in
                    // message.
                    AuthSession session = twoFactorSession;
                    session.completeTwoFactor(code);
                    // The user id from the extras is replaced by the id the service reports once
                    // the code is accepted. The session is cached under that id so getSession2
                    // finds it.
                    userId = session.getUser().getId();
                    synchronized (EvernoteService.class) {
                        sessions.put(userId, session);
                    }
                    // A token payload forwarded by logIn2 means the login carried one, so
                    // associateOpenId2 runs before finishing.
                    if (payloadFromBroadcast != null) {
                        associateOpenId2(session);
                    }
                    // reauth chooses finishReauth2, which updates the current account, over
                    // finishLogin2, which creates and activates an account.
                    if (reauthenticate) {
                        finishReauth2(session);
                    } else {
                        finishLogin2(username, session);
                    }
                    // Both finishing methods broadcast their own result, so the failure broadcast
                    // below is skipped.
                    return;
                } catch (UserException e) {
                    LOG.error("completeTwoFactor()::EDAMUserException [errorCode="
                            + (e.getErrorCode() != null ? e.getErrorCode().name() : "null")
                            + ", param=" + e.getParameter(), e);
                    // Starts from the generic message. Each code below swaps it only for its
                    // specific parameter; for example, AUTH_EXPIRED with any parameter other than
                    // authenticationToken keeps the generic text.
                    msg = context.getString(R.string.sign_in_issue);
                    switch (e.getErrorCode()) {
                    case AUTH_EXPIRED:
                        if ("authenticationToken".equals(e.getParameter())) {
                            LOG.error("completeTwoFactor::EdamUserException::AuthExpired", e);
                            msg = context.getString(R.string.two_factor_time_out_text);
                        }
                        break;
                    case INVALID_AUTH:
                        if ("oneTimeCode".equals(e.getParameter())) {
                            LOG.error("completeTwoFactor::EdamUserException::INVALID_AUTH", e);
                            msg = context.getString(R.string.two_factor_invalid_code_text);
                        }
                        break;
                    case PERMISSION_DENIED:
                        if ("User.tooManyFailuresTryAgainLater".equals(e.getParameter())) {
                            LOG.error("completeTwoFactor::EdamUserException::PERMISSION_DENIED", e);
                            msg = context.getString(R.string.two_factor_perm_denied_text);
                        }
                        break;
                    case USER_ALREADY_ASSOCIATED:
                        msg = context.getString(R.string.sso_associate_conflict);
                        break;
                    default:
                        break;
                    }
                } catch (SystemException e) {
                    LOG.error("completeTwoFactor::EDAMSystemException", e);
                    msg = context.getString(R.string.sign_in_issue);
                } catch (TException e) {
                    LOG.error("completeTwoFactor()::TException", e);
                    msg = context.getString(R.string.sign_in_issue);
                } catch (Exception e) {
                    LOG.error("completeTwoFactor::EDAMNotFoundException", e);
                    msg = context.getString(R.string.sign_in_issue);
                }
                handleLoginFailure2(msg, null, null);
            } else {
                handleLoginFailure2(null, null, null);
            }
            break;
        case "com.obnevio.action.RESET_PASSWORD":
            if (extras != null) {
                // The bootstrap host is preferred. When it has none, the account's stored service
                // URL is used as stored, without an https prefix being added.
                serviceUrl = BootstrapManager.getInstance().getServiceHost();
                if (serviceUrl != null) {
                    serviceUrl = "https://" + serviceUrl;
                } else if (accountInfo != null) {
                    serviceUrl = accountInfo.getServiceUrl();
                }

                // With no URL from either source, no request is made and nothing is broadcast.
                if (serviceUrl != null) {
                    String usernameInput = extras.getString("username");
                    String emailInput = extras.getString("email");
                    try {
                        JSONObject response = RegistrationApi.resetPassword(serviceUrl, usernameInput, emailInput);
                        // Cleared before the result is checked. If the request itself throws, the
                        // catch below clears the in-progress flag.
                        BootstrapManager.getInstance().setResetPasswordInProgress(false);
                        // Status 1 on success. Otherwise status 0 carries one message per server
                        // error, joined by newlines, so two errors give a two-line error string.
                        if (response.getBoolean("success")) {
                            BootstrapManager.getInstance().setResetPasswordSucceeded(true);
                            Intent broadcast = new Intent("com.obnevio.action.RESET_PASSWORD_RESULT");
                            broadcast.putExtra("status", 1);
                            ShareStrings.send(this, broadcast);
                        } else {
                            BootstrapManager.getInstance().setResetPasswordSucceeded(false);
                            // A failed response must carry an errors array. Without one,
                            // getJSONArray throws and the catch reports status 3.
                            JSONArray errors = response.getJSONArray("errors");
                            StringBuilder errorString = new StringBuilder();

                            for (int i = 0, n = errors.length(); i < n; i++) {
                                JSONObject error = (JSONObject) errors.get(i);

                                if (i > 0) {
                                    errorString.append("\n");
                                }

                                errorString.append(getResetPasswordErrorMessage(error));
                            }

                            Intent broadcast = new Intent("com.obnevio.action.RESET_PASSWORD_RESULT");
                            broadcast.putExtra("status", 0);
                            broadcast.putExtra("error", errorString.toString());
                            ShareStrings.send(this, broadcast);
                        }

                    } catch (Exception e) {
                        LOG.error("error resetting password", e);
                        BootstrapManager.getInstance().setResetPasswordInProgress(false);
                        Intent broadcast = new Intent("com.obnevio.action.RESET_PASSWORD_RESULT");
                        // Status 3 marks a request that threw, as opposed to status 0 for a
                        // request the server rejected.
                        broadcast.putExtra("status", 3);
                        broadcast.putExtra("error", getString(R.string.reset_password_issue));
                        ShareStrings.send(this, broadcast);
                    }
                }
            }
            break;
        case "com.obnevio.action.LOG_OUT": {
            // By default the user returns to the first page and the account is removed with false
            // as removeAccount's second argument. EXTRA_ACCOUNT_CLEAR switches that argument to
            // true.
            boolean backToFirstPage = intent.getBooleanExtra("EXTRA_BACK_TO_FIRST_PAGE", true);
            boolean accountClear = intent.getBooleanExtra("EXTRA_ACCOUNT_CLEAR", false);

            // Held for the whole logout, under the same instance lock as login prep and logIn2's
            // session setup, so those steps cannot interleave with it on this instance.
            synchronized (this) {
                LOG.debug("Logging out()");
                // Read before the account is removed, because the business flag decides the last
                // broadcast below.
                final boolean isBusinessAccount = currentAccount.getUser().isBusinessMember();
                final int userId2 = currentAccount.getUserId();

                // Only an already open session is used; none is opened just to revoke it. With
                // nothing cached, the calls below throw, the exception is caught and logged, and
                // logout carries on without revoking.
                AuthSession session = getOpenSession(userId2);
                try {
                    AccountLimitsSource userStoreClient = session.getUserStoreClient();
                    String authenticationToken = session.getAuthenticationToken();
                    // Revocation runs on its own thread, so this locked section does not wait for
                    // the network call.
                    new Thread(new RevokeSessionTask(userStoreClient, authenticationToken)).start();
                } catch (Exception e) {
                    LOG.log("revokeLongSession getAuthenticationToken in Logout::", e);
                }
                synchronized (EvernoteService.class) {
                    // Removed under the class lock that getSession2 holds, so a later call builds
                    // a new session instead of returning this one.
                    sessions.remove(userId2);
                }

                if (accountClear) {
                    AppGlobals.getAccountManager().removeAccount(userId2, true);
                } else {
                    AppGlobals.getAccountManager().removeAccount(userId2, false);
                }
                ServiceRegistry.getInstance().getClass();
                EvernoteTracker.refreshUser();
                BootstrapManager.getInstance().getClass();
                BootstrapManager.getInstance().setFlag(userId2, backToFirstPage);
                Preferences.regGoogleTokenPref.remove();

                // Preferences are refreshed only while other accounts remain.
                if (AppGlobals.getAccountManager().hasAccounts()) {
                    PreferenceUtils.refresh(this);
                }
                // This account's own settings are cleared, whether or not its data was removed.
                currentAccount.getSettings().getPreferences().edit().clear().apply();
                LOG.debug("resetPreferences(): getting SplitTesting instance");
                LOG.debug("resetPreferences(): got SplitTesting instance");
                AuthCookieManager.removeAllCookies("EvernoteService/logOut");

                // An id of -1 stands for no user. Otherwise the id joins the logged-out list
                // unless the account was cleared, and finishLogin2 later reads that list to decide
                // which leftover state to wipe.
                if (userId2 != -1 && !accountClear) {
                    Preferences.persistedLoggedOutUsersPref.addLoggedOutUser(userId2);
                }

                // If the removed account was the current one, the next account is activated in its
                // place.
                if (AppGlobals.getAccountManager().getCurrentAccount().equals(currentAccount)) {
                    AppGlobals.getAccountManager().activate(AppGlobals.getAccountManager().getNextAccount(currentAccount));
                }

                // LOGOUT_DONE.V2 is sent whenever the user returns to the first page. The older
                // LOGOUT_DONE is sent only when no accounts remain and the removed account was not
                // a business member. Both are sent synchronously while the lock is held.
                if (backToFirstPage) {
                    ShareStrings.sendSync(this, new Intent("com.obnevio.action.LOGOUT_DONE.V2"));
                }

                if (!AppGlobals.getAccountManager().hasAccounts()) {
                    if (!isBusinessAccount) {
                        ShareStrings.sendSync(this, new Intent("com.obnevio.action.LOGOUT_DONE"));
                    }
                }
            }
            break;
        }
        case "com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO": {
            String codeUrl = null;
            String oldPhone = null;
            if (extras != null) {
                // Both values are optional and stay null without extras.
                codeUrl = extras.getString("EXTRA_INVITE_SERVICE_URL", null);
                oldPhone = extras.getString("EXTRA_INVITE_TOKEN", null);
            }

            // The Maybe runs the task when subscribed. The second element of its result pair is
            // the intent to broadcast, and an empty Maybe broadcasts nothing.
            getBootstrapInfo(this, codeUrl, oldPhone)
                    .subscribe(new Consumer() {
                        @Override
                        public final void accept(Object o) throws Exception {
                            Pair tuple = (Pair) o;
                            ShareStrings.send(EvernoteService.this, (Intent) tuple.getSecond());
                        }
                    });

        } break;
        case "com.obnevio.action.START_SEARCH_INDEXING":
            // Rebuilds the whole search index for the account named by the intent.
            com.evernote.search.SearchIndexHelper.refreshIndex(currentAccount, com.evernote.search.SearchIndexHelper.IndexScope.ALL, null);
            break;
        default:
            break;
        }
    }

    public static io.reactivex.Maybe getBootstrapInfo(
            final @NonNull Context context,
            final @Nullable String urlFromInvite,
            final @Nullable String token) {

        // acceptChinaNetworkTerms runs now, at call time. The task itself runs only when the
        // returned Maybe is subscribed, on the subscriber's thread unless a scheduler is given.
        ChinaRegionUtils.acceptChinaNetworkTerms(context);

        BootstrapInfoTask getInfoTask = new BootstrapInfoTask(context, urlFromInvite, token);
        return io.reactivex.Maybe.fromCallable(getInfoTask);
    }

    /**
     * Requires both field-name and code; a missing key throws JSONException to the caller.
     */
    private void checkValidationError(JSONObject error) throws JSONException {
        error.getString("field-name");
        String errorCode = error.getString("code");

        switch (errorCode) {
        case "validation.expression.valueFailedExpression":
        case "validation.mask.valueDoesNotMatch":
            break;
        case "validation.required.valueNotPresent":
            break;
        case "validation.minvalue.valueBelowMinimum":
        case "validation.minlength.valueTooShort":
            break;
        case "validation.maxvalue.valueAboveMaximum":
            getString(R.string.above_max);
            break;
        case "validation.maxlength.valueTooLong":
            break;
        }
    }

    /**
     * Maps one server error object to a message for the user. Validation codes name the field,
     * e.g. validation.minlength.valueTooShort with field-name password gives "password" followed
     * by the too_short text. Unknown codes fall back to cant_register, and a missing field-name or
     * code throws.
     */
    private String getRegistrationErrorMessage(JSONObject error) throws JSONException {
        String paramName = error.getString("field-name");
        String errorCode = error.getString("code");

        switch (errorCode) {
        case "registrationAction.email.conflict":
            return getString(R.string.account_exists);
        case "registrationAction.email.invalid":
            return getString(R.string.invalid_email);
        case "registrationAction.username.conflict":
        case "registrationAction.username.conflictNoSuggestions":
            return getString(R.string.username_exists);
        case "password.valueDoesNotMatch":
            return getString(R.string.invalid_password);
        case "registrationAction.captia":
            return getString(R.string.invalid_captcha);
        case "registrationAction.purchaseCode.invalid":
            return getString(R.string.invalid_code);
        case "registration.email.deactivated":
            return getString(R.string.account_deactivated);
        case "password.too.weak":
            return getString(R.string.mobile_create_password_too_simple);
        case "otp.intergrity.check":
            return getString(R.string.otp_not_match);
        case "validation.expression.valueFailedExpression":
        case "validation.mask.valueDoesNotMatch":
            return getString(R.string.invalid) + " " + paramName;
        case "validation.required.valueNotPresent":
            // A missing sessionId is reported as a code mismatch rather than as a missing field.
            if (!TextUtils.isEmpty(paramName) && paramName.equals("sessionId")) {
                return getString(R.string.otp_not_match);
            } else {
                return getString(R.string.must_supply) + " " + paramName;
            }
        case "validation.minvalue.valueBelowMinimum":
            return paramName + " " + getString(R.string.below_min);
        case "validation.minlength.valueTooShort":
            return paramName + " " + getString(R.string.too_short);
        case "validation.maxvalue.valueAboveMaximum":
            return paramName + " " + getString(R.string.above_max);
        case "validation.maxlength.valueTooLong":
            return paramName + " " + getString(R.string.too_long);
        case "openid.invalid":
            return getString(R.string.cant_register);
        case "openid.associate":
            return getString(R.string.google_openid_associate_error);
        case "openid.conflict":
            return getString(R.string.google_openid_conflict_error);
        }

        return getString(R.string.cant_register);
    }

    /**
     * Each error object is logged whole. Codes not listed fall back to the generic sign-in
     * message, and a missing code throws.
     */
    private String getResetPasswordErrorMessage(JSONObject error) throws JSONException {
        String code = error.getString("code");
        LOG.error("reset password error: " + error);

        switch (code) {
        case "forgotPasswordAction.identifier.email":
            return getString(R.string.invalid_username_or_email);
        case "forgotPasswordAction.identifier.username":
            return getString(R.string.invalid_username_or_email);
        case "forgotPasswordAction.deactive.email":
            return getString(R.string.email_deactivated);
        case "forgotPasswordAction.deactive.username":
            return getString(R.string.username_deactivated);
        case "forgotPasswordAction.identifier":
            return getString(R.string.no_username_or_email);
        case "forgotPasswordAction.tooManyTrys":
            return getString(R.string.too_many_trys);
        }

        return getString(R.string.sign_in_issue);
    }

    private void sendRegistrationUrlsError() {
        Intent broadcast = new Intent("com.obnevio.action.GET_REGISTRATION_URLS_RESULT");
        broadcast.putExtra("status", 0);
        broadcast.putExtra("error", getString(R.string.cant_register));
        ShareStrings.send(this, broadcast);
    }

    /**
     * Always status 0; the error, the email and the errorCodes may each be null.
     */
    private void sendRegisterResult(String error, String email, String[] errorCodes) {
        Intent broadcast = new Intent("com.obnevio.action.REGISTER_RESULT");
        broadcast.putExtra("status", 0);
        broadcast.putExtra("error", error);
        broadcast.putExtra("email", email);
        broadcast.putExtra("errorCodes", errorCodes);
        ShareStrings.send(this, broadcast);
    }

    /**
     * On success it sends REGISTER_RESULT status 1, with passwordUrl when the server returned
     * setPasswordUrl. Otherwise it sends status 0 with the joined messages, the email, and each
     * error's raw code.
     */
    private void register(String serviceUrl, String registerUrl, String fullName, String email, String username, String password, String captcha, boolean tosCheck, String openIdPayload, String openIdSP, boolean openIdTerms, boolean openIdRegister, String phoneNumber, String securityCode, boolean registerFromMiuiWidget) {
        LOG.info("register()");

        try {
            JSONObject response = RegistrationApi.register(serviceUrl, registerUrl, fullName, email, username, password, captcha, tosCheck, openIdPayload, openIdSP, openIdTerms, openIdRegister, phoneNumber, securityCode, registerFromMiuiWidget);

            String paymentUrl = null;
            boolean success = response.getBoolean("success");
            if (response.has("setPasswordUrl")) {
                paymentUrl = response.getString("setPasswordUrl");
            }
            // Both bootstrap flags are set before branching, so they are updated on success and on
            // a server-side failure. An exception before this point leaves them as they were.
            BootstrapManager.getInstance().setRegisterInProgress(false);
            BootstrapManager.getInstance().setRegisterSucceeded(success);

            if (success) {
                logSignupSuccess();

                Intent broadcast = new Intent("com.obnevio.action.REGISTER_RESULT");
                broadcast.putExtra("status", 1);
                if (paymentUrl != null) {
                    broadcast.putExtra("passwordUrl", paymentUrl);
                }
                ShareStrings.send(this, broadcast);
            } else {
                JSONArray errors = response.getJSONArray("errors");
                LOG.debug("register()::server side error=" + errors.toString());
                StringBuilder errorString = new StringBuilder();
                int numErrors = errors.length();
                // codes holds each error's code at the same index as its message line; for
                // example, two errors give a two-line message and two codes.
                String[] codes = new String[numErrors];

                for (int i = 0; i < numErrors; i++) {
                    JSONObject o = (JSONObject) errors.get(i);

                    if (i > 0) {
                        errorString.append("\n");
                    }

                    // Fails fast: a malformed error object throws here and the catch replaces the
                    // whole result with the generic message.
                    errorString.append(getRegistrationErrorMessage(o));
                    checkValidationError(o);

                    String errorCode = o.getString("code");
                    codes[i] = errorCode;
                    if (errorCode != null) {
                        int errorIndex;

                        switch (errorCode) {
                        case "registrationAction.email.invalid":
                            errorIndex = 1;
                            break;
                        case "otp.intergrity.check":
                            errorIndex = 4;
                            break;
                        case "registrationAction.password.invalid":
                            errorIndex = 2;
                            break;
                        case "openid.associate":
                            errorIndex = 3;
                            break;
                        case "registrationAction.email.conflict":
                            errorIndex = 0;
                            break;
                        default:
                            errorIndex = -1;
                            break;
                        }

                        // the OpenId association error carries the account's email
                        if (errorIndex == 3 && o.has("field-value")) {
                            email = o.getString("field-value");
                        }
                    }
                }

                sendRegisterResult(errorString.toString(), email, codes);
            }
        } catch (Exception e) {
            // Any exception, whether from the request or from parsing, answers with status 0 and
            // the cant_register message only, with no email or codes.
            LOG.error("error trying to register new user", e);
            Intent broadcast = new Intent("com.obnevio.action.REGISTER_RESULT");
            broadcast.putExtra("status", 0);
            broadcast.putExtra("error", getString(R.string.cant_register));
            ShareStrings.send(this, broadcast);
        }
    }

    private static void logSignupSuccess() {
        // Records a signup_success event on the login page with fixed page and event type
        // parameters.
        EvernoteTracker.trackEventWithParams("login_page", "signup_success", "",
                MapsKt.mapOf(new Pair<>("page", "account_signin"), new Pair<>("event_type", "show")));
    }

    private void sendCaptchaError(String message) {
        Intent broadcast = new Intent("com.obnevio.action.GET_CAPTCHA_RESULT");
        broadcast.putExtra("status", 0);
        broadcast.putExtra("error", message);
        ShareStrings.send(this, broadcast);
    }

    @NonNull
    public static synchronized AuthSession getSession2(Context context, AccountInfo accountInfo)
            throws UserException, SystemException, TException, NotFoundException, VersionChecker.UnsupportedVersionException {
        // A null info or an invalid account fails with UNKNOWN before the cache is read.
        if (accountInfo == null || !accountInfo.getAccount().isValid()) {
            LOG.error("getSession(): Passed a null account info!!! Throwing exception!");
            throw new UserException(ErrorCode.UNKNOWN);
        }
        AuthSession cachedSession = com.evernote.client.EvernoteService.sessions.get(accountInfo.getUserId());
        if (cachedSession != null) {
            if (!cachedSession.needReauthentication()) {
                return cachedSession;
            }
            LOG.info("getSession()::Needs needReauthentication");
            try {
                // On a successful refresh the same object stays cached, so no map write is needed.
                cachedSession.refreshAuthentication();
                return cachedSession;
            } catch (Exception e) {
                LOG.error("getSession():: Failed to refresh auth", e);
            }
        }
        // Reached when nothing is cached or the refresh failed. The new session overwrites any
        // stale entry for this user.
        AuthSession session = createSession(context, accountInfo, AuthSession.getConsumerKey(), AuthSession.getConsumerSecret());
        com.evernote.client.EvernoteService.sessions.put(accountInfo.getUserId(), session);
        return session;
    }

    /** The session already open for the user, or null; opens none. */
    static synchronized AuthSession getOpenSession(int userId) {
        return sessions.get(userId);
    }

    /** The user store calls of the account's session (opened as getSession2 opens it). */
    @NonNull
    public static UserClient getUserClient(Context context, AccountInfo accountInfo)
            throws UserException, SystemException, TException, NotFoundException, VersionChecker.UnsupportedVersionException {
        return new UserClient(getSession2(context, accountInfo));
    }

    @NonNull
    public static AuthSession getSession(Context context, AccountInfo accountInfo)
            throws UserException, SystemException, TException, NotFoundException, VersionChecker.UnsupportedVersionException {
        return getSession2(context, accountInfo);
    }

    @NonNull
    public static AuthSession getSession(Account account)
            throws VersionChecker.UnsupportedVersionException, UserException, SystemException,
            NotFoundException, TException {
        // Same as getSessionForAccount; getSessionForAccount is the only caller of getSession2
        // that uses the application context.
        return getSessionForAccount(account);
    }

    @NonNull
    public static synchronized AuthSession getSessionForAccount(Account account)
            throws VersionChecker.UnsupportedVersionException, UserException, SystemException,
            NotFoundException, TException {
        return getSession2(AppGlobals.getApplication(), account.getUser());
    }

    /** Drops the open service sessions (their files are about to move); the next call opens new ones. */
    public static synchronized void shutdown() {
        sessions.clear();
        twoFactorSession = null;
    }

    /**
     * Throws unless a session is pending and still mid two-factor, so a caller cannot pick up one
     * that has finished or been cleared.
     */
    public static synchronized AuthSession getTwoFactorSession() throws IllegalAccessException {
        AuthSession session = twoFactorSession;
        if (session == null || !session.isTwoFactorInProgress()) {
            throw new IllegalAccessException("Two Factor not in progress");
        }
        return twoFactorSession;
    }

    /**
     * Chooses a message by error code and parameter. openIdExists selects the association-specific
     * texts for the three association codes, which otherwise give the generic text. Examples:
     * PERMISSION_DENIED with User.active gives account_phone_deactivated, and USER_NOT_ASSOCIATED
     * without openIdExists gives sign_in_issue.
     */
    public static String getErrorMessage(Context context, UserException e, boolean openIdExists) {
        int strId;
        String param = e.getParameter() != null ? e.getParameter() : "";
        switch (e.getErrorCode()) {
        case INVALID_AUTH:
        case BAD_DATA_FORMAT:
            // A null parameter is matched as an empty one, so it reaches the default case here
            // and in the nested switches below.
            switch (param) {
            case "username":
                strId = R.string.invalid_username;
                break;
            case "password":
                strId = R.string.invalid_password;
                break;
            case "email":
                strId = R.string.invalid_email;
                break;
            case "ServiceLevel.Business":
                strId = R.string.something_went_wrong;
                break;
            case "clientOutdated":
                strId = R.string.update_evernote_error_message;
                break;
            default:
                strId = R.string.sign_in_issue;
            }
            break;
        case ACCOUNT_CLEAR:
            strId = R.string.business_user_disabled;
            break;
        case AUTH_EXPIRED:
            switch (param) {
            case "password":
                strId = R.string.invalid_auth_password_expired_non_en;
                break;
            default:
                strId = R.string.sign_in_issue;
                break;
            }
            break;
        case PERMISSION_DENIED:
            switch (param) {
            case "User.tooManyFailuresTryAgainLater":
                strId = R.string.too_many_logins;
                break;
            case "businessUserStatus":
                strId = R.string.business_user_disabled;
                break;
            case "User.active":
                strId = R.string.account_phone_deactivated;
                break;
            default:
                strId = R.string.sign_in_issue;
            }
            break;
        case QUOTA_REACHED:
            strId = R.string.quota_reached;
            break;
        case USER_ALREADY_ASSOCIATED:
            if (openIdExists) {
                strId = R.string.sso_associate_conflict;
            } else {
                strId = R.string.sign_in_issue;
            }
            break;
        case USER_NOT_ASSOCIATED:
            if (openIdExists) {
                strId = R.string.sso_associate_desc;
            } else {
                strId = R.string.sign_in_issue;
            }
            break;
        case USER_NOT_REGISTERED:
            if (openIdExists) {
                strId = R.string.sso_cannot_find_account;
            } else {
                strId = R.string.sign_in_issue;
            }
            break;
        case SSO_AUTHENTICATION_REQUIRED:
            strId = R.string.sso_authentication_required;
            break;
        default:
            strId = R.string.sign_in_issue;
        }
        return context.getString(strId);
    }

    /**
     * Never throws: every failure, even an Error, becomes an error message in the returned result,
     * alongside whatever session was built. A normal login is cached by user id, or parked as
     * twoFactorSession when a second factor is needed. Expunge sessions are never cached.
     */
    private synchronized InitSessionResult initSession2(Context context, AuthSession.AccountSyncResult syncInfo, String serviceUrl, boolean isExpunge) {
        LOG.debug("initSession");
        User userInfo = null;
        String errorMsg = null;
        String param = null;
        AuthSession session = null;
        // The fallback message depends on whether this is the expunge reauthentication.
        int needResId = !isExpunge ? R.string.sign_in_issue : R.string.expunge_user_auth_issue;

        try {
            session = new AuthSession(syncInfo, serviceUrl, AuthSession.getConsumerKey(),
                    AuthSession.getConsumerSecret(), isExpunge);

            if (!isExpunge) {
                if (session.isTwoFactorInProgress()) {
                    synchronized (EvernoteService.class) {
                        // Written under the class lock that getTwoFactorSession and shutdown also
                        // hold.
                        twoFactorSession = session;
                    }
                } else {
                    try {
                        // A getUser failure here is only logged. The session is returned uncached
                        // and userInfo stays null, so logIn2 cannot match it to an existing
                        // account.
                        userInfo = session.getUser();
                        synchronized (EvernoteService.class) {
                            sessions.put(userInfo.getId(), session);
                        }
                    } catch (Exception e) {
                        LOG.error("Failed to cache session", e);
                    }
                }

                // After a non-expunge session builds, both markers are cleared together when
                // either one is set.
                if (Preferences.versionSupportedPref.isSet() || Preferences.moveToXauthPref.isSet()) {
                    Preferences.versionSupportedPref.remove();
                    Preferences.moveToXauthPref.remove();
                }
            } else {
                try {
                    userInfo = session.getUser();
                } catch (Exception e) {
                    LOG.error("Failed to cache session", e);
                    userInfo = null;
                }
            }
        } catch (VersionChecker.UnsupportedVersionException e) {
            // Stores the unsupported marker and shows a toast, then returns the dialog text as the
            // error.
            showVersionUnsupported();
            errorMsg = getString(R.string.version_unsupported_dlg);
        } catch (UserException e) {
            ErrorCode error = e.getErrorCode();
            String errorParam = e.getParameter();
            LOG.error("initSession()::EDAMUserException errorCode:" + error + " param:" + errorParam, e);
            if (error == ErrorCode.INVALID_AUTH) {
                String username = syncInfo.username;
            }
            if (error == ErrorCode.AUTH_EXPIRED) {
                "password".equals(errorParam);
            }
            // openIdExists is true when the login carried a token payload.
            errorMsg = getErrorMessage(context, e, syncInfo.tokenPayload != null);
            // The parameter travels back as the result's parameter. logIn2 uses it as the username
            // when a payload login had none.
            param = e.getParameter();
        } catch (SystemException e) {
            LOG.error("initSession()::EDAMSystemException", e);
            errorMsg = context.getString(needResId);
        } catch (TTransportException e) {
            LOG.error("initSession()::TTransportException", e);
            errorMsg = context.getString(needResId);
        } catch (TException e) {
            LOG.error("initSession()::TException", e);
            errorMsg = context.getString(needResId);
        } catch (Exception e) {
            LOG.error("initSession()::TException=", e);
            errorMsg = context.getString(needResId);
        } catch (Throwable e) {
            LOG.error("initSession()Throwable", e);
            errorMsg = context.getString(needResId);
        }

        return new InitSessionResult(session, userInfo, errorMsg, param);
    }

    /**
     * Clears the bootstrap login flag and broadcasts LOGIN_RESULT status 0. The message may be
     * null. A given email goes in the extra field, and the credentials are written into the intent
     * only when syncResult is passed.
     */
    private void handleLoginFailure2(String errMessage, @Nullable String email, @Nullable AuthSession.AccountSyncResult syncResult) {
        LOG.error("handleLoginFailure()::errMessage=" + errMessage);
        BootstrapManager.getInstance().setLoginInProgress(false);

        Intent intent = new Intent("com.obnevio.action.LOGIN_RESULT");
        intent.putExtra("status", 0);
        intent.putExtra("error", errMessage);

        if (email != null) {
            intent.putExtra("extra", email);
        }

        if (syncResult != null) {
            syncResult.writeTo(intent);
        }

        ShareStrings.send(this, intent);
    }

    static void showVersionUnsupported() {
        // The value stored here stays until a later session build removes versionSupportedPref.
        Preferences.StringPref versionSupportedPref = Preferences.versionSupportedPref;
        versionSupportedPref.setValue("1.28");

        // Shows the unsupported-version toast; the second argument is passed to ToastUtils.show as
        // given.
        ToastUtils.show(R.string.version_unsupported_title, 1);
    }

    /** The signed-in session holding the user's settings on the service. */
    public static AuthSession getUserPreferences(Context context, AccountInfo accountInfo) throws Exception {
        return getSession2(context, accountInfo);
    }

    /** The account's session, whose sync connections reach its note store. */
    public static AuthSession getNoteStore(Account account) throws Exception {
        return getSessionForAccount(account);
    }

    /** The signed-in session of the account, for calls made on its behalf. */
    public static AuthSession getClient(Account account) throws Exception {
        return getSessionForAccount(account);
    }

    /** The signed-in session of the account with that info. */
    public static AuthSession getClient(Context context, AccountInfo accountInfo) throws Exception {
        return getSession2(context, accountInfo);
    }

    /**
     * The session that acts on the note {@code guid} at {@code location} (personal or linked): the
     * account's one session serves both. Null when no session can be had; the failure is logged.
     */
    public static BaseEvernoteClient getSessionFor(Account account, String guid, int location) {
        try {
            return getSessionForAccount(account);
        } catch (Exception e) {
            LOG.error("getSessionFor(): no session for note " + guid + " at " + location, e);
            return null;
        }
    }

    /** The account's session, whose user store calls carry the account's token. */
    public static BaseEvernoteClient getUserStoreClient(Account account) throws Exception {
        return getSessionForAccount(account);
    }

    /** A new session for the account (not the cached one), e.g. right after the user signed in again. */
    @NonNull
    public static AuthSession createSession(Context context, AccountInfo info) throws UserException, SystemException,
            TException, NotFoundException, VersionChecker.UnsupportedVersionException {
        return createSession(context, info, AuthSession.getConsumerKey(), AuthSession.getConsumerSecret());
    }

    /** Ties the Google account with this email to the session's user. */
    public static void associateAccount(@NonNull AuthSession session, String email, boolean force) throws Exception {
        LOG.info("associateAccount() force=" + force);
        associateOpenId2(session);
    }

    public static void associateOpenId2(@NonNull AuthSession session) throws Exception {
        LOG.info("associateOpenId()");

        // URLs are fetched and stored only while the utility URL is unset; otherwise this does
        // nothing.
        if (session.mUtilityUrl == null) {
            session.storeUrls(session.getUserStoreClient().getUserUrls(session.getAuthenticationToken()));
        }
    }

    @NonNull
    private static synchronized AuthSession createSession(Context context, AccountInfo info, String consumerKey, String consumerSecret) throws UserException, SystemException,
            TException, NotFoundException, VersionChecker.UnsupportedVersionException {
        String serviceHost   = info.getServiceUrl();
        String userStoreUrl  = info.getAcctInfoUserStoreUrl();
        String noteStoreUrl  = info.getAcctInfoNoteStoreUrl();
        String utilityUrl    = info.getAcctInfoUtilityApiUrl();
        // Only the token and the user store and note store URLs are checked; the web prefix and
        // utility URLs may be empty.
        String webPrefixUrl  = info.getAcctInfoWebPrefixUrl();

        boolean moveToXAuth = Preferences.moveToXauthPref.getValue();
        LOG.debug("EvernoteSession()::Creating new session::moveToXAuth=" + moveToXAuth);
        AuthSession session;
        if (moveToXAuth) {
            String username = info.getUsername();
            String password = info.getPassword();
            if (TextUtils.isEmpty(password) ||TextUtils.isEmpty(username)) {
                Account account = info.getAccount();
                boolean hasShownMessage = BootstrapManager.getInstance().hasShownAuthError(account.getUserId());
                if (!hasShownMessage) {
                	ToastUtils.show(R.string.notification_auth_error_msg, 1);
                }
                throw new UserException(ErrorCode.INVALID_AUTH);
            }
            try {
                AuthSession.AccountSyncResult syncResult = new AuthSession.AccountSyncResult();
                syncResult.username = username;
                syncResult.password = password;
                session = new AuthSession(syncResult, serviceHost, consumerKey, consumerSecret);
                Preferences.versionSupportedPref.remove();
                Preferences.moveToXauthPref.remove();
                // The fresh token is stored and applied to the account. With the preference
                // removed above, the next build takes the token branch.
                info.storeAuthToken(session.getAuthenticationToken());
                info.applyChanges();
            } catch (VersionChecker.UnsupportedVersionException e) {
                showVersionUnsupported();
                throw e;
            }
        } else if (TextUtils.isEmpty(info.getAuthToken()) ||
                TextUtils.isEmpty(userStoreUrl) ||
                TextUtils.isEmpty(noteStoreUrl)) {
            Account account = info.getAccount();
            boolean hasShownMessage = BootstrapManager.getInstance().hasShownAuthError(account.getUserId());
            if (!hasShownMessage) {
                ToastUtils.show(R.string.notification_auth_error_msg, 1);
            }
            throw new UserException(ErrorCode.INVALID_AUTH);
        } else {
            try {
                session = new AuthSession(serviceHost, info.getAccount(), userStoreUrl, noteStoreUrl, webPrefixUrl, utilityUrl);
                Preferences.versionSupportedPref.remove();
            } catch (UserException e) {
                // An auth rejection goes to AccountSyncHelper.handleAuthError before it is
                // rethrown to the caller.
                AccountSyncHelper.handleAuthError(context, info.getAccount(), e);
                throw e;
            } catch (VersionChecker.UnsupportedVersionException e) {
                showVersionUnsupported();
                throw e;
            }
        }
        return session;
    }

    /**
     * Reauthenticates into the current account, not the one matching userId; userId is only echoed
     * in the two-factor broadcast. The service URL comes from that account's stored info rather
     * than from the bootstrap profile that logIn2 uses.
     */
    private void reauthenticate2(int userId, AuthSession.AccountSyncResult syncInfo, boolean isExpunge) {
        LOG.debug("reauthenticate()");
        Account currentAccount = AppGlobals.getAccountManager().getCurrentAccount();
        if (currentAccount == null) {
        	handleLoginFailure2(getApplicationContext().getString(R.string.sign_in_issue), null, null);
            return;
        }
        String serviceHost = currentAccount.getUser().getServiceUrl();

        if (serviceHost == null) {
        	handleLoginFailure2(getApplicationContext().getString(R.string.sign_in_issue), null, null);
            return;
        }

        InitSessionResult initSessionResult = initSession2(getApplicationContext(), syncInfo, serviceHost, isExpunge);
        String errMessage = initSessionResult.getErrorMessage();
        String extra = initSessionResult.getParameter();

        // Expunge mode reports only failures, as EXPUNGE_USER_AUTH status 0 with the credentials
        // written in. On success it sends nothing from here.
        if (isExpunge) {
            if (!TextUtils.isEmpty(errMessage)) {
                Intent intent = new Intent("com.obnevio.action.EXPUNGE_USER_AUTH");
                intent.putExtra("status", 0);
                intent.putExtra("error", errMessage);
                if (extra != null) {
                    intent.putExtra("extra", extra);
                }
                syncInfo.writeTo(intent);
                ShareStrings.send(this, intent);
            }
        } else if ((errMessage != null) || initSessionResult.getSession() == null) {
            // On a non-expunge failure, the error parameter is passed as the email argument, so it
            // ends up in the extra field of LOGIN_RESULT.
            handleLoginFailure2(errMessage, extra, null);
        } else {
            AuthSession session = initSessionResult.getSession();

            // The code is collected later through COMPLETE_TWO_FACTOR, which the receiver is
            // expected to send with reauth and this userid.
            if (session.isTwoFactorInProgress()) {
                Intent loginResultIntent = new Intent("com.obnevio.action.LOGIN_RESULT");
                loginResultIntent.putExtra("status", 4);
                loginResultIntent.putExtra("two_factor_hint", session.getTwoFactorHint());
                loginResultIntent.putExtra("username", syncInfo.username);
                loginResultIntent.putExtra("userid", userId);
                ShareStrings.send(this, loginResultIntent);
            } else {
                try {
                    // Association runs only when username, password and a token payload are all
                    // present.
                    if (syncInfo.username != null && syncInfo.password != null && syncInfo.tokenPayload != null) {
                        associateOpenId2(session);
                    }
                    finishReauth2(session);
                } catch (UserException e) {
                    LOG.error("reauthenticate(): failed", e);
                    // This branch is reached only when errMessage was null. With a payload the
                    // message is rebuilt from the exception; without one the failure carries a
                    // null message.
                    handleLoginFailure2(
                            syncInfo.tokenPayload != null ?
                                    getErrorMessage(getApplicationContext(), e, true) :
                                    errMessage,
                            null, null);
                } catch (Exception e) {
                    LOG.error("reauthenticate(): failed", e);
                    handleLoginFailure2(errMessage, null, null);
                }
            }
        }
    }

    /**
     * Returns true when the outcome has already been reported: success, a two-factor prompt,
     * already signed in, or one of four payload failures matched by text. It returns false
     * otherwise. silent suppresses only the generic failure broadcasts, not those tied to a true
     * return.
     */
    private boolean logIn2(AuthSession.AccountSyncResult syncInfo, boolean silent, boolean isReauth) {
        LOG.debug("logIn() " + syncInfo.username);
        String errMessage = null;
        boolean isLoggedIn = false;
        BootstrapProfile bootstrapProfile = BootstrapManager.getInstance().getBootstrapProfile();

        if (bootstrapProfile == null) {
            if (!silent) {
                handleLoginFailure2(getApplicationContext().getString(R.string.sign_in_issue), null, null);
            }

            return false;
        }

        String serviceUrl = null;
        // The service URL is built from the bootstrap profile's host. No profile or no host fails
        // with sign_in_issue, broadcast only when not silent.
        String host = bootstrapProfile.getSettings().getServiceHost();
        if (host != null) {
            serviceUrl = "https://" + host;
        }

        if (serviceUrl == null) {
            if (!silent) {
                handleLoginFailure2(getApplicationContext().getString(R.string.sign_in_issue), null, null);
            }

            return false;
        }
        String result;
        Account account = null;
        String extra;
        Context context = getApplicationContext();
        InitSessionResult initSessionResult;

        // initSession2 is itself synchronized on this instance, so taking the same lock here is
        // reentrant and keeps the same lock order as logout and login prep.
        synchronized (this) {
            initSessionResult = initSession2(context, syncInfo, serviceUrl, false);
        }
        errMessage = initSessionResult.getErrorMessage();
        extra = initSessionResult.getParameter();
        if (initSessionResult.getUser() != null) {
            account = AppGlobals.getAccountManager().getAccount(initSessionResult.getUser().getId());
        }

        // A session built fine for a user whose account already has a valid session is turned into
        // an already_logged_in error. The method then broadcasts it even when silent, and returns
        // true.
        if (account != null && account.hasValidSession()) {
            LOG.warn("already logged in");
            errMessage = getResources().getString(R.string.already_logged_in);
            isLoggedIn = true;
        }

        if (errMessage != null || initSessionResult.getSession() == null) {
            // Payload logins without a username borrow the error parameter as the username, or a
            // fixed placeholder when there is none.
            if (syncInfo.tokenPayload != null && !isLoggedIn) {
                LOG.error("logIn(): payload not null");
                if (syncInfo.username == null) {
                    LOG.error("logIn(): username is null, attempt to retrieve new username");
                    syncInfo.username = extra;
                    if (syncInfo.username == null) {
                        syncInfo.username = "unkown user";
                    }
                }

                LOG.error("logIn(): payload not null, username:" + syncInfo.username);
                // Failures are picked by comparing the message text with these resource strings.
                // The deactivated message is sent bare. The two SSO messages carry the username
                // and the credentials. something_went_wrong carries only the username. Each
                // returns true, so REGISTER does not go on to register.
                if (getString(R.string.username_deactivated).equals(errMessage)) {
                    handleLoginFailure2(errMessage, null, null);
                    return true;
                }

                if (getString(R.string.sso_authentication_required).equals(errMessage)) {
                    handleLoginFailure2(errMessage, syncInfo.username, syncInfo);
                    return true;
                }

                if (getString(R.string.sso_associate_desc).equals(errMessage)) {
                    handleLoginFailure2(errMessage, syncInfo.username, syncInfo);
                    return true;
                }

                if (getString(R.string.something_went_wrong).equals(errMessage)) {
                    handleLoginFailure2(errMessage, syncInfo.username, null);
                    return true;
                }

                // Other payload failures are broadcast only when not silent, and false lets
                // REGISTER try registration.
                if (!silent) {
                    handleLoginFailure2(errMessage, syncInfo.username, null);
                }

                return false;
            }

            if (!silent || isLoggedIn) {
                handleLoginFailure2(errMessage, null, null);
            }

            if (isLoggedIn) {
                return true;
            }

            return false;
        }

        AuthSession session = initSessionResult.getSession();

        try {
            // A missing username is taken from the service's user record; if that fails, the error
            // is only logged.
            if (syncInfo.username == null) {
                syncInfo.username = session.getUser().getUsername();
            }
        } catch (Exception e) {
            LOG.error("logIn(): failed to get username", e);
        }

        if (session.isTwoFactorInProgress()) {
            Intent intent = new Intent("com.obnevio.action.LOGIN_RESULT");
            intent.putExtra("status", 4);
            intent.putExtra("two_factor_hint", session.getTwoFactorHint());
            intent.putExtra("username", syncInfo.username);
            // The user id is read from the static pending session, which initSession2 set when it
            // saw the second factor.
            intent.putExtra("userid", twoFactorSession.mUserId);
            String payload = syncInfo.tokenPayload;
            if (payload != null) {
                // The payload is forwarded so COMPLETE_TWO_FACTOR can run the association after
                // the code is accepted.
                intent.putExtra("token_payload", payload);
            }

            ShareStrings.send(this, intent);
            return true;
        }

        try {
            if (syncInfo.username != null && syncInfo.password != null && syncInfo.tokenPayload != null) {
                associateOpenId2(session);
            }

            // isReauth comes from the REGISTER case's reauth extra and routes to finishReauth2
            // instead of creating an account.
            if (isReauth) {
                session.getUser().getId();
                finishReauth2(session);
                return true;
            } else {
                String username = syncInfo.username;
                String payload = syncInfo.tokenPayload;
                finishLogin2(username, session);
                return true;
            }
        } catch (UserException e) {
            LOG.error("logIn(): failed", e);
            // Same message rule as reauthenticate2: with a payload the text comes from the
            // exception, otherwise errMessage is used, which is null on this path.
            result = syncInfo.tokenPayload != null ? getErrorMessage(getApplicationContext(), e, true) : errMessage;
            if (!silent) {
                handleLoginFailure2(result, null, null);
            }
        } catch (Exception e) {
            LOG.error("logIn(): failed", e);
            if (!silent) {
                handleLoginFailure2(errMessage, null, null);
            }
        }

        return false;
    }

    private void finishLogin2(final String username, AuthSession session)
            throws UserException, SystemException, TException, NotFoundException {
        int newUserId = EvernoteTracker.ZERO_VALUE;
        BootstrapProfile bootstrapProfile = BootstrapManager.getInstance().getBootstrapProfile();
        LOG.debug("finishLogin(): profile " + BootstrapHelper.describeProfile(bootstrapProfile));

        Account newAccount;
        AccountInfo newAccountInfo;
        try {
            User newUserInfo = session.getUser();
            // A user not on the persisted logged-out list gets a fresh start: leftover state for
            // that id is wiped before the account is created. A user who logged out through
            // LOG_OUT is not wiped here.
            if (!Preferences.persistedLoggedOutUsersPref.getLoggedOutUsers().contains(newUserInfo.getId())) {
                LOG.debug("finishLogin(): logging in with a fresh Account object. Trying to wipe invalid state for " + newUserInfo.getId());
                AppGlobals.getAccountManager().clearInvalidAccountState(newUserInfo.getId());
            }
            newAccount = AppGlobals.getAccountManager().createAccount(newUserInfo.getId());
            newAccountInfo = newAccount.getUser();
            EvernoteSession.AccountInfo infoWrapper = BootstrapManager.getInstance().getBootstrapInfoWrapper();
            // Falls back to a null server URL when no bootstrap info wrapper is held.
            BootstrapHelper.applyBootstrapProfile(newAccountInfo, bootstrapProfile, infoWrapper != null ? infoWrapper.getServerUrl() : null);
            updateAccountInfo(session, newAccount);
            AccountSyncHelper.saveUserAndPremiumInfo2(session, AppGlobals.getApplication(), session.getUser(), newAccount);
            newAccountInfo.setLoginChannels(newUserInfo.getLoginChannels());

            // prune first when the account can't be added or an existing account has no auth token
            boolean needsPruning = true;
            if (AppGlobals.getAccountManager().canAddAccount(newAccount)) {
                needsPruning = false;
                Iterator<Account> iterator = AppGlobals.getAccountManager().getAccountsIterable().iterator();
                while (iterator.hasNext()) {
                    // An existing account with an empty auth token also forces pruning, even when
                    // the new account could be added.
                    if (TextUtils.isEmpty(iterator.next().getUser().getAuthToken())) {
                        needsPruning = true;
                        break;
                    }
                }
            }

            if (needsPruning) {
                LOG.warn("finishLogin(): can not add account, attempting to remove non-logged in accounts");

                for (Account oldAccount : AppGlobals.getAccountManager().getAccountsIterable()) {
                    // Only accounts without a valid session are removed, each with true as
                    // removeAccount's second argument.
                    if (!oldAccount.hasValidSession()) {
                        AppGlobals.getAccountManager().removeAccount(oldAccount.getUserId(), true);
                        LOG.debug("finishLogin(): removed inactive account from account manager with userid:" + oldAccount.getUserId());
                    }
                }

                // Still refused after pruning: the message depends on whether the current account
                // is unrestricted or a business member, and the new account is not added.
                if (!AppGlobals.getAccountManager().canAddAccount(newAccount)) {
                    LOG.error("finishLogin(): can not add account, let's show an error");
                    Account account = AppGlobals.getAccountManager().getCurrentAccount();
                    if (account.isUnrestricted() || account.getUser().isBusinessMember()) {
                        handleLoginFailure2(getApplicationContext().getString(R.string.add_business_account_issue), null, null);
                    } else {
                        handleLoginFailure2(getApplicationContext().getString(R.string.add_personal_account_issue), null, null);
                    }
                    return;
                }

                LOG.debug("finishLogin(): account pruning succeeded! we are now able to add the current account.");
            }
        } catch (Exception e) {
            LOG.error("finishLogin", e);
            handleLoginFailure2(getApplicationContext().getString(R.string.sign_in_issue), null, null);
            return;
        }

        // Every other logged-out user has its leftover state wiped on this login, skipping id 0,
        // after the signing-in id is taken out. For example, the list {5, 7} with user 5 signing
        // in clears state only for 7.
        Set<Integer> loggedOutUsers = Preferences.persistedLoggedOutUsersPref.getLoggedOutUsers();
        if (!loggedOutUsers.isEmpty()) {
            int userIdOnLogIn = newAccountInfo.getUserId();
            if (userIdOnLogIn != -1) {
                loggedOutUsers.remove(userIdOnLogIn);
                if (!loggedOutUsers.isEmpty()) {
                    LOG.debug("finishLogin - had persisted logged out users other than userIdOnLogIn");
                    Iterator<Integer> iter = loggedOutUsers.iterator();

                    while (iter.hasNext()) {
                        Integer userId = iter.next();
                        if (userId == 0) {

                            continue;
                        }
                        AppGlobals.getAccountManager().clearInvalidAccountState(userId);
                    }
                } else {
                    LOG.debug("finishLogin - same user logged in again");
                }
            }
        }

        // The logged-out list is dropped once it has been handled, and the new account becomes
        // current.
        Preferences.persistedLoggedOutUsersPref.remove();
        AppGlobals.getAccountManager().addAndActivate(newAccount);

        // Refreshed only after the account is added and activated.
        session.refreshAccount();

        LOG.debug("finishLogin(): getting SplitTesting instance");
        LOG.debug("finishLogin(): got SplitTesting instance");
        int loggedInUserId = newAccountInfo.getUserId();
        // Background work for the user starts once the account is active.
        new DelayedTaskThread(loggedInUserId, username).start();
        Preferences.loginAttemptedPassPref.remove();
        EvernoteTracker.refreshUser();
        BootstrapManager.getInstance().setBootstrapInfoWrapper(null);
        BootstrapManager.getInstance().reset2();
        // The bootstrap wrapper and state are reset, and the per-user flag that logout set from
        // backToFirstPage is set to false for this user.
        BootstrapManager.getInstance().setFlag(loggedInUserId, false);
        Intent intent = new Intent("com.obnevio.action.LOGIN_RESULT");
        intent.putExtra("status", 1);
        AppGlobals.getAccountManager();
        // The new account is attached to the success intent so receivers know which account signed
        // in.
        AccountIntentUtil.putAccount(intent, newAccount);
        ShareStrings.send(this, intent);
        Preferences.notifiedUserForciblySignedOutPref.remove();

        synchronized (EvernoteService.class) {
        }

        VerseAccountUtil.INSTANCE.fetchUserInfo();
        // The balance is fetched only for a non-business current account whose user passes the
        // second check.
        if (!AppGlobals.getAccountManager().getCurrentAccount().getUser().isBusiness() && AppGlobals.getAccountManager().getCurrentAccount().getUser().isEvernoteChina()) {
            BalanceManager.INSTANCE.fetchBalance();
        }
        AppGlobals.getApolloManager().update();
        VerseMembershipFetcher.INSTANCE.fetch();
    }

    /**
     * Writes the session's data into the current account and saves the user and premium info; any
     * failure reports sign_in_issue. Unlike finishLogin2, it creates and activates no account.
     */
    private void finishReauth2(AuthSession session) {
        LOG.debug("finishReauth()::hasMoreSteps=false");
        Account currentAccount = AppGlobals.getAccountManager().getCurrentAccount();
        try {
            updateAccountInfo(session, currentAccount);
            AccountSyncHelper.saveUserAndPremiumInfo2(session, this, session.getUser(), null);
        } catch (Exception e) {
            handleLoginFailure2(getString(R.string.sign_in_issue), null, null);
            return;
        }
        Intent intent = new Intent("com.obnevio.action.LOGIN_RESULT");
        intent.putExtra("status", 1);

        ShareStrings.send(this, intent);
        Preferences.notifiedUserForciblySignedOutPref.remove();
        synchronized (EvernoteService.class) {
        }
        EvernoteTracker.refreshUser();
    }

    /**
     * Copies the session's four service URLs and its token, plus the user's profile fields, into
     * the account and applies them. A null account is logged and skipped.
     */
    private void updateAccountInfo(AuthSession session, @Nullable Account account)
            throws UserException, TException, SystemException, NotFoundException {
        if (account == null) {
            LOG.error("updateAccountInfoWithFreshUserData()::account is null");
            return;
        }
        User user = session.getUser();
        AccountInfo accountInfo = account.getUser();
        // The photo timestamps are compared before the stored one is overwritten. A change sends
        // USER_SYNC after the changes are applied.
        boolean photoUpdated = accountInfo.getPhotoLastUpdated() != user.getPhotoLastUpdated();
        accountInfo.setAcctInfoNoteStoreUrl(session.mNoteStoreUrl);
        accountInfo.setAcctInfoWebPrefixUrl(session.mWebPrefixUrl);
        accountInfo.setAcctInfoUserStoreUrl(session.mUserStoreUrl);
        accountInfo.setAcctInfoUtilityApiUrl(session.mUtilityUrl);
        accountInfo.setUsername2(user.getUsername());
        accountInfo.setPhotoUrl(user.getPhotoUrl());
        accountInfo.setPhotoLastUpdated(user.getPhotoLastUpdated());
        // The user id and shard id are overwritten from the service's record as well, so the
        // account always matches the signed-in user.
        accountInfo.setUserId(user.getId());
        accountInfo.setShardId(user.getShardId());
        accountInfo.storeDisplayName(user.getName());
        accountInfo.setAuthToken2(session.getAuthenticationToken());
        accountInfo.setPrivilege(user.getPrivilege().getValue());
        accountInfo.setWorkspaceDashboardUrl(session.mWorkspaceDashboardUrl);
        accountInfo.applyChanges();
        if (photoUpdated) {
            ShareStrings.send(this, new Intent("com.obnevio.action.USER_SYNC"));
        }
    }
}
