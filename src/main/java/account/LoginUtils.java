/*
 * Helpers for the login screens: delayed keyboard focus for text fields, a server call that
 * creates a user from a third-party session, device and display lookups, server URL choice,
 * network checks, error dialogs, and password and login-id checks. The focus path shares
 * pendingFocusTask and a view tag with KeyboardFocusResetTask. requestFocusAndShowKeyboard cancels
 * any pending task, tags the field and posts a new task 200 ms later; cancelPendingFocus and the
 * task clear both under the field's lock. createUser shows a progress dialog, runs its request on
 * an RxJava io thread and delivers the result on the main thread.
 */
package account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.evernote.client.BootstrapHelper;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.landing.LandingActivityV7;
import com.evernote.ui.landing.base.BetterFragmentActivity;
import com.evernote.ui.widget.EvernoteEditText;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;
import com.obnevio.wxapi.WechatLoginHelper;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.regex.Pattern;


import org.json.JSONObject;

public final class LoginUtils {
    public static final class LoginException extends Exception {
        private static final long serialVersionUID = -5205642227153035169L;

        public LoginException(String message) {
            super(message);
        }
    }

    /**
     * At most one task is referenced at a time for all fields; KeyboardFocusResetTask sets it to
     * null when it finishes, but only if it is still the current task.
     */
    protected static Runnable pendingFocusTask;
    /**
     * Cached density; 0 means it has not been read yet.
     */
    private static float displayDensity;

    /**
     * Acts only when the field is tagged and a task is referenced; the removal affects only this
     * field's message queue.
     */
    public static void cancelPendingFocus(EditText editText) {
        synchronized (editText) {
            if (editText.getTag(R.integer.keyboard_focus_key) != null && pendingFocusTask != null) {
                editText.removeCallbacks(pendingFocusTask);
                pendingFocusTask = null;
                editText.setTag(R.integer.keyboard_focus_key, null);
            }
        }
    }

    /**
     * The dialog is created and shown on the calling thread before the request starts, and it is
     * dismissed when the result arrives on the main thread.
     */
    public static void createUser(final Activity activity, final String sessionId, final CreateUserCallback callback) {
        Activity activity2 = activity;
        final ProgressDialog dialog = new ProgressDialog(activity2);
        dialog.setMessage(AppGlobals.getApplication().getString(R.string.processing));
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Callable<JSONObject> callable = new Callable<JSONObject>() {
            @Override
            @RequiresApi(api = 26)
            public final JSONObject call() throws Exception {
                okhttp3.Request.Builder requestBuilder = ApiClient.createRequestBuilder(LoginUtils.getServerUrl() + "/third/auth/v1/createUser");
                JSONObject json = new JSONObject();
                json.put("sessionId", sessionId);
                json.put("referralCode", AppGlobals.getAppInfo().getReferralCode());

                // Signing runs after sessionId and referralCode are in the object and before it is
                // turned into the request body.
                WechatLoginHelper.signRequest(json);

                String type = "application/json; charset=utf-8";
                okhttp3.MediaType parse = okhttp3.MediaType.parse(type);
                String body = json.toString();
                requestBuilder.method("POST", okhttp3.RequestBody.create(parse, body));
                try {
                    // A request failure is passed to callback.failed on the io thread, and an
                    // empty object is returned instead.
                    return ApiClient.executeForJson(requestBuilder.build());
                } catch (Exception e) {
                    callback.failed(e);
                    return new JSONObject();
                }
            }
        };
        // The callable runs on the io scheduler and the result is handled on the main thread.
        // Errors that escape the callable go to RxJava's default error consumer, and neither
        // callback method runs for them.
        io.reactivex.Single.fromCallable(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public final void accept(Object obj) throws Exception {
                final JSONObject result = (JSONObject) obj;
                Activity currentActivity = activity;
                // The dialog is dismissed only while its activity is alive and it is still
                // showing; onSuccess runs either way.
                if (currentActivity != null && !currentActivity.isDestroyed() && dialog.isShowing()) {
                    dialog.dismiss();
                }
                callback.onSuccess(result);
            }
        }, io.reactivex.internal.functions.Functions.ERROR_CONSUMER);
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller needs one. Unlike
     * requestFocusAndShowKeyboard, this neither cancels earlier tasks nor tags the field.
     */
    public static void scheduleKeyboardFocus(EvernoteEditText evernoteEditText) {
        new Handler().postDelayed(new KeyboardFocusTask(evernoteEditText), 200);
    }

    public static Intent buildPhoneNumberIntent(Context context, String uuid) {
        EvernoteTracker.trackEvent("manage_phone_number", "success_adding_phone_number", "");

        String serverUrl;
        if (AppGlobals.getAccountManager().getAccount().isValid()) {
            serverUrl = AppGlobals.getAccountManager().getAccount().getInfo().getBootstrapServiceUrl();
        } else {
            serverUrl = BootstrapHelper.loadBootstrapServers().getServiceUrl();
        }
        String baseUrl = TextUtils.isEmpty(serverUrl) ? "https://app.notes.example" : serverUrl;
        String url = String.format(baseUrl + "/embedded-web/web/phonenumber-management?lang=%s&platform=android",
                Locale.getDefault().getLanguage());

        if (!TextUtils.isEmpty(uuid)) {
            url = new StringBuilder(url).append(String.format("&from=%s", uuid)).toString();
        }
        return WebActivity.newPlainIntent(context, Uri.parse(url));
    }

    public static String getDeviceName() {
        return "Android-" + Build.BRAND + "-" + Build.MODEL;
    }

    public static String getAndroidId() {
        // A null id makes replace throw, and the fallback returns "NO-ID:" plus the current
        // milliseconds, so that value differs on each call; otherwise the hyphens are removed.
        String androidId = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(), "android_id");
        try {
            androidId = androidId.replace("-", "");
        } catch (NullPointerException e) {
            return "NO-ID:" + System.currentTimeMillis();
        }
        return androidId;
    }

    public static float getDisplayDensity() {
        // The value is read until it is non-zero and then cached. If it is still zero, production
        // builds throw and other builds return 0.
        if (displayDensity == 0.0f) {
            displayDensity = Resources.getSystem().getDisplayMetrics().density;
        }
        if (displayDensity == 0.0f && AppGlobals.isProdBuild()) {
            throw new RuntimeException("getDisplayDensity - no density found; this shouldn't happen");
        }
        return displayDensity;
    }

    public static float getScreenHeight() {
        return (float) ((WindowManager) AppGlobals.getApplication().getSystemService("window")).getDefaultDisplay().getHeight();
    }

    public static float getScreenWidth() {
        return (float) ((WindowManager) AppGlobals.getApplication().getSystemService("window")).getDefaultDisplay().getWidth();
    }

    /**
     * Uses a valid account's service URL, otherwise the bootstrap servers' one, and falls back to
     * the fixed default host when the result is empty.
     */
    public static String getServerUrl() {
        String serverUrl;
        if (AppGlobals.getAccountManager().getAccount().isValid()) {
            serverUrl = AppGlobals.getAccountManager().getAccount().getInfo().getServiceUrl();
        } else {
            serverUrl = BootstrapHelper.loadBootstrapServers().getServiceUrl();
        }
        return TextUtils.isEmpty(serverUrl) ? "https://app.notes.example" : serverUrl;
    }

    public static String getDeviceId() {
        // Delegates to ClientUtils rather than to getAndroidId in this class.
        return app.login.ClientUtils.getAndroidId();
    }

    /**
     * Returns true when there is no active network, when it is not connected, or when the lookup
     * throws.
     */
    public static boolean isNetworkUnavailable(Context context) {
        boolean isConnected = false;
        try {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        } catch (Exception e) {
            isConnected = false;
        }
        return !isConnected;
    }

    public static void requestFocusAndShowKeyboard(EditText editText) throws Exception {
        if (editText == null) {
            throw new NullPointerException("primaryTextField cannot be null");
        }
        // The old task must be cancelled before pendingFocusTask is replaced; otherwise its
        // reference is lost and it stays posted.
        cancelPendingFocus(editText);
        pendingFocusTask = new KeyboardFocusResetTask(editText);
        // The tag marks a pending task: KeyboardFocusResetTask acts only while it is set, and
        // cancelPendingFocus checks it before removing the task.
        editText.setTag(R.integer.keyboard_focus_key, "DATA");
        editText.postDelayed(pendingFocusTask, 200);
    }

    public static void showLoginErrorForLanding(LandingActivityV7 landingActivityV7) {
        AlertDialog.Builder builder = new ENAlertDialogBuilder(landingActivityV7);
        builder.setTitle(R.string.login_error);
        builder.setMessage(R.string.wechat_operation_fail);
        builder.setPositiveButton(R.string.ok, new HomeIconClickListener(landingActivityV7));
        builder.show();
    }

    public static void showLoginErrorForActivity(BetterFragmentActivity betterFragmentActivity) {
        AlertDialog.Builder builder = new ENAlertDialogBuilder(betterFragmentActivity);
        builder.setTitle(R.string.login_error);
        builder.setMessage(R.string.wechat_operation_fail);
        builder.setPositiveButton(R.string.ok, new LandingBackClickListener(betterFragmentActivity));
        builder.show();
    }

    public static void showUnbindRefusedDialog(Context context) {
        android.app.AlertDialog create = new android.app.AlertDialog.Builder(context).create();
        create.setTitle(context.getResources().getString(R.string.mobile_get_opt_fail_title));
        create.setMessage(context.getResources().getString(R.string.wechat_unbind_refuse));
        // -2 is DialogInterface.BUTTON_NEGATIVE, so the OK label sits in the negative button slot.
        create.setButton(-2, context.getResources().getString(R.string.reset_password_ok_button), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        create.show();
    }

    // Returns 1 when valid, 2 when empty, 3 when too short, 4 when too long,
    // 5 when it has disallowed characters or a short password does not match the repeat.
    public static int validatePassword(@NonNull String password, @NonNull String repassword) {
        // Examples: "abcdefg" returns 1, "abc def" returns 5 because the space is not allowed, and
        // a 65-character password returns 4.
        if (TextUtils.isEmpty(password)) {
            return 2;
        }
        if (password.length() >= 6) {
            if (password.length() > 64) {
                return 4;
            }
            return Pattern.compile("^[A-Za-z0-9!#$%&'()*+,./:;<=>?@^_`{|}~\\[\\]\\\\-]{6,64}$").matcher(password).matches() ? 1 : 5;
        } else if (TextUtils.isEmpty(password)) {
            return 3;
        } else {
            // For short passwords only the repeat's length is compared, not its content, e.g.
            // "abc" with "abcd" gives 5 while "abc" with "xyz" gives 3.
            int passwordLen = password.length();
            if (TextUtils.isEmpty(repassword)) return 3;
            if (repassword.length() != passwordLen) return 5;
            return 3;
        }
    }

    // Returns 1 when the length is acceptable, otherwise 3 for an e-mail and 2 for anything else.
    public static int validateLoginId(@NonNull String loginId) {
        // Any content of 1 to 255 characters returns 1. An empty id returns 2, and a 256-character
        // id containing "@" returns 3.
        if (loginId.length() <= 255 && loginId.length() != 0) {
            return 1;
        }
        if (loginId.contains("@")) {
            return 3;
        }
        return 2;
    }

    /**
     * Receives the createUser outcome: failed is called from the io thread, onSuccess on the main
     * thread.
     */
    public interface CreateUserCallback {
        void failed(Exception e);

        void onSuccess(JSONObject json);
    }
}
