/*
 * Static helpers used around login: clipboard copy, creating empty files in the current account's
 * file directory, device and display facts, a network check, and ensureLoggedIn, which sends a
 * logged-out user to a login screen. ensureLoggedIn consults BootstrapManager twice. Its wasReset
 * flag decides whether to launch at all, and its selected profile is one of the conditions for
 * choosing the one-click login screen over the landing screen. A landing intent supplied in the
 * activity's extras is used only after resolveOwnActivity confirms that it targets this app.
 * Several helpers log a failure and return false or null instead of throwing.
 */
package app.login;

import app.auth.BootstrapProfile;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.evernote.ui.landing.LandingActivityV7;
import com.obnevio.cmicsso.QuickLoginActivity;
import com.obnevio.login.AppGlobals;

import java.io.File;
import java.io.IOException;

import logging.Logger;

import org.json.JSONObject;

public final class ClientUtils {

    public static final int DEFAULT_FLAGS = 0;

    protected static final Logger log = AppGlobals.getLogger();

    /**
     * 0 means not yet read, so getDisplayDensity queries the system again on each call for as long
     * as the system reports 0.
     */
    private static float density;

    public static boolean copyToClipboard(Context context, String text) {
        try {
            final ClipboardManager clipboard =
                    (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // A missing clipboard service or a rejected clip ends in the catch, which logs the
            // error and returns false.
            final ClipData clip = ClipData.newPlainText("Label", text);

            clipboard.setPrimaryClip(clip);

            return true;
        } catch (Exception ex) {
            log.error(ex.toString());
        }

        return false;
    }

    public static File createNoteFile(String fileName) {
        String pathToFile = getNoteStoragePath();
        // A null path (no current account, or a failed lookup) or an empty path returns null
        // before any file is touched.
        if (TextUtils.isEmpty(pathToFile)) {
            return null;
        }

        pathToFile += "/" + fileName;
        File f = new File(pathToFile);
        try {
            // createNewFile's false result for an existing file is ignored, so an existing file at
            // that path is returned as is.
            f.createNewFile();
            return f;
        } catch (IOException e) {
            log.error("Failed to create createNewFile", e);
        }

        return null;
    }

    public static Uri createSnapshotUri() {
        final String dirPath = getNoteStoragePath();
        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }

        // The name is ENIMAGE plus the current time in milliseconds, for example ENIMAGE123.jpg at
        // millisecond 123. Two calls in the same millisecond therefore get the same file.
        String imagePath = dirPath + "/ENIMAGE" + Long.toString(System.currentTimeMillis()) + ".jpg";
        File f = new File(imagePath);

        try {
            f.createNewFile();
        } catch (IOException e) {
            log.error("Failed to create snapshot note", e);
            return null;
        }

        // Built from File.toURI, so the result is a file: URI of the absolute path.
        return Uri.parse(f.toURI().toString());
    }

    public static String getInstanceId() {
        return com.google.android.gms.iid.InstanceID.getInstance(AppGlobals.getApplication()).getId();
    }

    @NonNull
    public static String getDeviceModelName() {
        StringBuilder builder = new StringBuilder();
        // Produces Android-<brand>-<model> from the build constants.
        builder.append("Android-").append(Build.BRAND).append("-").append(Build.MODEL);
        return builder.toString();
    }

    public static String getAndroidId() {
        String androidId = android.provider.Settings.Secure.getString(AppGlobals
                .getAppContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        try {
            // A null id makes replace throw NullPointerException. That becomes NO-ID: plus the
            // current time, so the result differs on each such call.
            androidId = androidId.replace("-", "");
        } catch (NullPointerException e) {
            androidId = "NO-ID:" + System.currentTimeMillis();
        }
        return androidId;
    }

    public static float getDisplayDensity() {
        if (density == 0) {
            density = Resources.getSystem().getDisplayMetrics().density;
        }

        // A zero density is fatal only in prod builds. Other builds return 0.
        if (density == 0 && AppGlobals.isProdBuild()) {
            throw new RuntimeException(
                    "getDisplayDensity - no density found; this shouldn't happen");
        }

        return density;
    }

    public static float getScreenHeight() {
        // The default display's height in pixels, widened to float.
        return ((WindowManager) AppGlobals.getApplication().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
    }

    public static float getScreenWidth() {
        return ((WindowManager) AppGlobals.getApplication().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * If the user is logged in, no changes, otherwise starts login flow
     * unless the bootstrap manager was reset.
     *
     * @param newTask whether the login intent is started in a new task
     * @return false if the login flow was started, otherwise true
     */
    public static boolean ensureLoggedIn(Activity activity, boolean newTask) {
        return ensureLoggedIn(activity, 0, newTask);
    }

    /** As {@link #ensureLoggedIn(Activity, boolean)}, the login screen started for the given request code. */
    public static boolean ensureLoggedIn(Activity activity, int requestCode, boolean newTask) {
        // The launching intent is captured first so that it can travel along as
        // EXTRA_PRESERVED_INTENT.
        Intent intent = activity.getIntent();

        // Returns true when the user is logged in, and also when logged out but wasReset is set.
        // Only the remaining case tries to launch, and it returns false even if the launch throws.
        if (!AppGlobals.getAccountManager().isLoggedIn()) {
            if (!BootstrapManager.getInstance().wasReset()) {
                try {
                    Intent landingIntent;
                    if (isOneClickLoginAvailable(activity)) {
                        landingIntent = new Intent(activity, QuickLoginActivity.class);
                    } else {
                        landingIntent = new Intent(activity, LandingActivityV7.class);
                    }
                    // The requested intent is removed from the extras before it is checked, so it
                    // is used at most once. It replaces the default screen only if it resolves to
                    // this app.
                    if (activity.getIntent().hasExtra("EXTRA_LANDING_INTENT")) {
                        Intent requestedIntent =
                                activity.getIntent().getParcelableExtra("EXTRA_LANDING_INTENT");
                        activity.getIntent().removeExtra("EXTRA_LANDING_INTENT");
                        if (resolveOwnActivity(activity, requestedIntent)) {
                            landingIntent = requestedIntent;
                        }
                    }
                    // CLEAR_TOP with REORDER_TO_FRONT brings an existing login screen forward
                    // instead of stacking another one.
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    landingIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    if (newTask) {
                        landingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    if (intent != null) {
                        landingIntent.putExtra("EXTRA_PRESERVED_INTENT", intent);
                    }
                    landingIntent.putExtra("EXTRA_FORCE_NO_HOME", false);
                    activity.startActivityForResult(landingIntent, requestCode);
                } catch (Exception e) {
                    log.error("isLoggedInOrLaunchLogin", e);
                }

                return false;
            }
        }
        return true;
    }

    public static boolean isMainThread() {
        // True only on a thread whose looper is the main looper. The null check keeps a thread
        // without a looper from matching while myLooper and getMainLooper are both null.
        return (Looper.getMainLooper() == Looper.myLooper()) && (Looper.myLooper() != null);
    }

    public static boolean isNetworkUnreachable(Context context) {
        NetworkInfo networkInfo = null;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception ex) {
            log.error("isNetworkUnreachable", ex);
        }
        // Any failure while getting the info leaves it null, which counts as unreachable.
        return networkInfo == null || !networkInfo.isConnected();
    }

    private static String getNoteStoragePath() {
        String path = null;
        try {
            // A null account or a failed lookup is logged here and yields null.
            path = AppGlobals.getAccountManager().getCurrentAccount().getFilePath();
        } catch (Exception e) {
            log.error("pathForFile", e);
        }
        return path;
    }

    private static boolean resolveOwnActivity(Activity activity, Intent intent) {
        if (intent == null) {
            return false;
        }
        ComponentName component = intent.resolveActivity(activity.getPackageManager());
        if (component == null || !activity.getPackageName().equals(component.getPackageName())) {
            return false;
        }
        // Clearing the selector and pinning the resolved component makes the intent start exactly
        // the activity that was checked. The URI grant flags are stripped so that the launched
        // screen receives no URI permissions through it.
        intent.setSelector(null);
        intent.setComponent(component);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return true;
    }

    private static boolean isOneClickLoginAvailable(Activity activity) {
        boolean oneClickLoginAvailable = false;
        try {
            // All three must hold: the OneClickLoginEnabled switch, no selected profile or an
            // Evernote-China one, and the SSO helper reporting a nonzero operatorType with
            // networkType 1 or 3. Any exception, including a null or non-boolean config value
            // failing the cast, yields false.
            oneClickLoginAvailable = (boolean) AppGlobals.getApolloManager().getValue(true,
                    "OneClickLoginEnabled");
            log.debug("oneClickLoginEnabled = " + oneClickLoginAvailable);
            if (oneClickLoginAvailable) {
                BootstrapProfile bootstrapProfile = BootstrapManager.getInstance()
                        .getSelectedBootstrapProfile();
                // no selected profile still goes on to the network check
                oneClickLoginAvailable = bootstrapProfile == null || "Evernote-China"
                        .equals(bootstrapProfile.getName());
                if (oneClickLoginAvailable) {
                    AuthnHelper mAuthnHelper = AuthnHelper.getInstance(activity);
                    JSONObject result = mAuthnHelper.getNetworkType(activity);
                    int operatorType = result.optInt("operatorType");
                    int networkType = result.optInt("networkType");
                    log.debug(
                            "operatorType = " + operatorType + ", networkType = " + networkType);
                    oneClickLoginAvailable = operatorType != 0 && (
                            networkType == 1 || networkType == 3);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            oneClickLoginAvailable = false;
        }
        return oneClickLoginAvailable;
    }
}
