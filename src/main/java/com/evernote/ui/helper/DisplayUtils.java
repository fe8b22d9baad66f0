package com.evernote.ui.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evernote.client.Account;
import com.evernote.publicinterface.NotesContract;
import com.obnevio.login.AppGlobals;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;

/**
 * Screen metrics, unit conversion, connectivity, keyboard and small intent helpers of the legacy screens.
 */
public final class DisplayUtils {

    public static final Runnable EMPTY_RUNNABLE = () -> {
    };

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /** Thrown when a note cannot be shared (no network, no session). */
    public static class ShareException extends Exception {
        public ShareException(String message) {
            super(message);
        }
    }

    /** The context an instance was made for; null for the static helpers. */
    private final Context context;

    /** For callers that are handed an instance; every member but shouldShowAttachment is static. */
    public DisplayUtils(android.content.Context context) {
        this.context = context;
    }

    private DisplayUtils() {
        this.context = null;
    }

    /** Whether a sent item can be shown to the people online: the device of this instance's context is online. */
    public boolean shouldShowAttachment() {
        return context != null && !isOffline(context);
    }

    /**
     * A new file of the given name in the app's cache directory (on external storage when asked); null when
     * that directory cannot be had.
     */
    public static java.io.File createFile(String name, boolean external) {
        Context appContext = AppGlobals.getAppContext();
        java.io.File dir = external ? appContext.getExternalCacheDir() : appContext.getCacheDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        return new java.io.File(dir, name);
    }

    /**
     * The uri of a new file with this name in the app's cache (the external one when asked for), for
     * content of the given type to be written to; null when there is no cache directory.
     */
    public static Uri createTempFileUri(String name, String mimeType, boolean external) {
        java.io.File file = createFile(name, external);
        return file != null ? Uri.fromFile(file) : null;
    }

    /** Keeps a sync broadcast's message and percent (-1 when it has none) as its account's sync status. */
    public static void parseSyncStatus(Intent intent) {
        AppGlobals.accountManager().getAccountFromIntent(intent).info()
                .setSyncStatus(intent.getStringExtra("message"), intent.getIntExtra("percent", -1));
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getDisplayDensity() {
        return getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * getDisplayDensity());
    }

    public static int dpToPixels(int dp) {
        return dpToPx(dp);
    }

    public static int toPixels(int dp) {
        return dpToPx(dp);
    }

    public static int toPixelSize(int dp) {
        return dpToPx(dp);
    }

    public static int adjustForDensity(int dp) {
        return dpToPx(dp);
    }

    public static int pxToDp(int px) {
        return Math.round(px / getDisplayDensity());
    }

    public static int toDp(int px) {
        return pxToDp(px);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** The screen height in dp. */
    public static int getScreenUnit() {
        return pxToDp(getScreenHeight());
    }

    /** The screen width in dp. */
    public static int getScreenWidthUnit() {
        return getScreenWidthDp();
    }

    public static float getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getWindowWidth() {
        return getScreenWidth();
    }

    public static int getScreenWidthDp() {
        return pxToDp(getScreenWidth());
    }

    public static int getScreenWidthDp(Context context) {
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /** Whether the app's notifications are turned off, so none should be posted. */
    public static boolean shouldSuppressNotifications(Context context) {
        return !androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Phones keep the legacy screens in portrait; tablets turn freely. */
    public static void setupActivity(Activity activity) {
        if (!isTablet(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Makes sure someone is signed in before the screen goes on: otherwise starts the sign-in screen for
     * the given request code (in a new task when another app opened this one). False when sign-in was started.
     */
    public static boolean setupActivity(Activity activity, int requestCode, boolean fromThirdParty) {
        return app.login.ClientUtils.ensureLoggedIn(activity, requestCode, fromThirdParty);
    }

    public static void onActivityCreated(Activity activity) {
        setupActivity(activity);
    }

    public static boolean isTabletLayout(Context context) {
        return isTablet(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Small screens (under 360dp wide) get the smaller text sizes. */
    public static boolean useCompactText() {
        return android.content.res.Resources.getSystem().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static boolean isPhone() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }

    /** How much of the month's upload allowance the account has used. */
    public static QuotaUsage getQuotaUsage(com.evernote.client.AccountInfo info) {
        return new QuotaUsage(info.getUploadedSize(), info.getUploadLimit());
    }

    /** Uploads against the allowance (0 used when no allowance is known). */
    public static final class QuotaUsage {
        private final long used;
        private final long limit;

        QuotaUsage(long used, long limit) {
            this.used = used;
            this.limit = limit;
        }

        public int getPercentUsed() {
            return limit > 0 ? (int) (used * 100 / limit) : 0;
        }
    }

    /** Whether the app's updates still support this device's Android version. */
    public static boolean isDeviceSupported(Context context) {
        return Build.VERSION.SDK_INT >= context.getApplicationInfo().minSdkVersion;
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Prompts are not shown over a closing activity, or one sharing the screen with another app. */
    public static boolean shouldSkipPrompt(android.app.Activity activity) {
        return activity == null || activity.isFinishing()
                || (android.os.Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode());
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isUiThread() {
        return isMainThread();
    }

    public static boolean isOffline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    public static boolean isNetworkUnreachable(Context context) {
        return isOffline(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return isOffline(context);
    }

    public static boolean isFileUri(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }

    public static boolean isImageMediaUri(Uri uri) {
        return isMediaUri(uri, "images");
    }

    public static boolean isVideoMediaUri(Uri uri) {
        return isMediaUri(uri, "video");
    }

    public static boolean isAudioMediaUri(Uri uri) {
        return isMediaUri(uri, "audio");
    }

    /** A note resource (of a note or its draft) served by the app's own provider. */
    public static boolean isDraftResourceUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme())
                && NotesContract.AUTHORITY.equals(uri.getAuthority());
    }

    /** A provider uri under a note: notes/{note guid}/... once the account segment is off. */
    public static boolean isNoteAttachmentUri(Uri uri) {
        if (!isDraftResourceUri(uri)) {
            return false;
        }
        List<String> segments = NotesContract.normalizeUri(uri).getPathSegments();
        return segments.size() > 2 && (segments.get(0).equals("notes") || segments.get(0).equals("linked_notes"));
    }

    private static boolean isMediaUri(Uri uri, String type) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority())
                && uri.getPathSegments().contains(type);
    }

    public static String getFriendlySize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    public static String formatSize(long bytes) {
        return getFriendlySize(bytes);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, int maxBytes) {
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static boolean copyText(Context context, String text) {
        return copyToClipboard(context, text);
    }

    public static boolean copyToClipboard(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || text == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        return true;
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(View view, long delayMs) {
        MAIN_HANDLER.postDelayed(() -> showKeyboard(view), delayMs);
    }

    public static void showSoftKeyboard(View view, long delayMs) {
        showKeyboard(view, delayMs);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void requestFocusDelayed(View view, long delayMs) {
        MAIN_HANDLER.postDelayed(view::requestFocus, delayMs);
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /** Fragments whose content the intent picks (a note list's filter, a note): the same class with another intent is another screen. */
    public static boolean isSpecialFragment(String fragmentClassName) {
        return com.evernote.ui.NoteListFragment.class.getName().equals(fragmentClassName)
                || com.evernote.ui.NoteViewFragment.class.getName().equals(fragmentClassName);
    }

    public static boolean isSameIntent(Intent a, Intent b) {
        return a != null && b != null && a.filterEquals(b);
    }

    /** A place as its latitude and longitude. */
    public static String formatLocation(android.content.Context context, double latitude, double longitude) {
        return String.format(java.util.Locale.US, "%.4f, %.4f", latitude, longitude);
    }

    /**
     * The search terms for notes made within the radius (in kilometres) of a place: a latitude and a
     * longitude range, each written as "field:low -field:high".
     */
    public static String getLocationQuery(double latitude, double longitude, int radius) {
        double latDelta = radius / KM_PER_DEGREE;
        double lonDelta = radius / (KM_PER_DEGREE * Math.cos(Math.toRadians(latitude)));
        return String.format(Locale.US, "latitude:%.6f -latitude:%.6f longitude:%.6f -longitude:%.6f",
                latitude - latDelta, latitude + latDelta, longitude - lonDelta, longitude + lonDelta);
    }

    /** Kilometres in one degree of latitude. */
    private static final double KM_PER_DEGREE = 111.32;

    /** The secret as the hex of its MD5 digest, for a sign-in link that must not carry it plainly. */
    public static String hashSecret(String secret) {
        return utils.ApiClientUtils.bytesToHex(utils.ApiClientUtils.digest(secret));
    }

    /** A new file for a camera capture (a photo when asked), as a uri; null when none can be made. */
    public static android.net.Uri createCaptureUri(boolean photo) {
        java.io.File dir = com.evernote.util.CameraHelper.captureDir();
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        java.io.File file = new java.io.File(dir, "capture_" + System.currentTimeMillis() + (photo ? ".jpg" : ".mp4"));
        return android.net.Uri.fromFile(file);
    }

    /** Adds the flags a screen started from outside the app's task needs. */
    public static Intent prepareIntent(Context context, int flags, boolean newTask, Intent intent) {
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (flags != 0) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /** The message a failed sharing request reported; empty when it gave none. */
    public static String getErrorMessage(com.evernote.SharingError error) {
        return error == null || error.getMessage() == null ? "" : error.getMessage();
    }

    /**
     * A QR code of the content, width x height pixels in the two colours; the character set and the
     * error correction level (L, M, Q or H) apply when given, and margin is the quiet zone in
     * modules. Null when the content is empty or cannot be encoded.
     */
    public static android.graphics.Bitmap createQrBitmap(String content, int width, int height, String characterSet,
            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        if (android.text.TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (!android.text.TextUtils.isEmpty(characterSet)) {
            hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, characterSet);
        }
        if (!android.text.TextUtils.isEmpty(errorCorrection)) {
            hints.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, errorCorrection);
        }
        if (!android.text.TextUtils.isEmpty(margin)) {
            hints.put(com.google.zxing.EncodeHintType.MARGIN, margin);
        }
        try {
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter()
                    .encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (com.google.zxing.WriterException e) {
            return null;
        }
    }

    public static android.graphics.Bitmap createQrCode(String content, int width, int height, String characterSet,
            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        return createQrBitmap(content, width, height, characterSet, errorCorrection, margin, colorBlack, colorWhite);
    }

    /** Opens the task list to make a task for the note at the position, naming the note and its linked notebook. */
    public static Intent createTaskIntent(com.evernote.client.Account account, NoteHelper helper, int position, String linkedNotebookGuid) {
        Intent intent = new Intent(com.obnevio.login.AppGlobals.getAppContext(), com.obnevio.task.TaskActivity.class);
        intent.putExtra("NOTE_GUID", helper.getNoteGuid(position));
        intent.putExtra("NAME", helper.getString(position, 1));
        intent.putExtra("LINKED_NB", linkedNotebookGuid);
        com.obnevio.login.AppGlobals.accountManager().putAccount(intent, account);
        return intent;
    }

    /** Upsells are not shown where promotions are restricted. */
    public static boolean isUpsellBlocked(android.content.Context context) {
        return com.evernote.Evernote.isPromoRestricted();
    }

    /** Closes every screen of the app's task and ends its process. */
    public static void exitApp(Activity activity) {
        activity.finishAffinity();
        AppGlobals.evernoteProcess().kill();
    }

    /** Starts the app anew from its launcher screen: a new task, then this process ends. */
    public static void restartApp() {
        Context context = AppGlobals.getAppContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
        AppGlobals.evernoteProcess().kill();
    }

    /**
     * The storage the app keeps its data on went away while a screen shows: the user is told why
     * (on the handler's thread) and the app exits, as it does when it finds the storage unusable.
     */
    public static void handleMediaUnmounted(Activity activity, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String message = com.evernote.provider.MediaStateHelper.getMediaStateMessage(activity);
                if (message != null) {
                    com.evernote.util.ToastUtils.showToast(message, android.widget.Toast.LENGTH_SHORT);
                }
                exitApp(activity);
            }
        });
    }

    /**
     * Sets the window's soft input state (a WindowManager.LayoutParams.SOFT_INPUT_STATE_* value,
     * e.g. 2 hidden), keeping its adjust mode; with apply the keyboard is also shown or hidden at
     * once for the focused view.
     */
    public static void updateSoftInput(Activity activity, int state, boolean apply) {
        android.view.Window window = activity.getWindow();
        int mode = window.getAttributes().softInputMode;
        window.setSoftInputMode((mode & ~android.view.WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE) | state);
        if (!apply) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        if (state == android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                || state == android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE) {
            showKeyboard(focus);
        } else if (state == android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                || state == android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) {
            hideKeyboard(focus);
        }
    }
}
