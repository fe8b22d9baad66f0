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

import com.evernote.publicinterface.NotesContract;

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

    private DisplayUtils() {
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

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Phones keep the legacy screens in portrait; tablets turn freely. */
    public static void setupActivity(Activity activity) {
        if (!isTablet(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void onActivityCreated(Activity activity) {
        setupActivity(activity);
    }

    public static boolean isTabletLayout(Context context) {
        return isTablet(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPhone() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isSamsung() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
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

    public static boolean isSameIntent(Intent a, Intent b) {
        return a != null && b != null && a.filterEquals(b);
    }
}
