/*
 * Reads facts about the running app through the PackageManager of AppContext's context: the APK
 * file size, a sanitised version name and a packed version code. It also gives hex hashes of text
 * or of the first signing signature. Caught exceptions are printed, and the method then returns a
 * fallback of 0, null or an empty string.
 */
package app.telemetry;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import core.AppContext;
import crypto.HexUtils;

import java.io.File;
import java.security.MessageDigest;

public final class AppInfo {

    public static int getApkSize() {
        try {
            final PackageManager manager = AppContext.getContext().getPackageManager();
            final String packageName = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0).packageName;
            final ApplicationInfo appInfo = AppContext.getContext().getApplicationInfo();
            // The size is reported only when the ApplicationInfo belongs to the same package as
            // the PackageInfo lookup; otherwise 0 is returned.
            if (appInfo.packageName.equals(packageName)) {
                final String publicSourceDir = appInfo.publicSourceDir;
                final Integer length = Integer.valueOf((int) new File(publicSourceDir).length());
                return length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String toArgbString(int code) {
        // Splits out the same three byte fields that getVersionCode packs; e.g. 0x02030100 yields
        // 2, 3 and 1. Because >> 24 keeps the sign, a top byte of 0x80 or more gives a negative
        // first field.
        int major = code >> 24;
        return String.format("", major, (16711680 & code) >> 16, (code & 65280) >> 8);
    }

    public static String digestToHex(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            // getBytes uses the platform default charset, so for non-ASCII text the hash depends
            // on it.
            byte[] digest = messageDigest.digest(text.getBytes());
            return HexUtils.toHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getVersionName() {
        PackageManager manager = AppContext.getContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                // Keeps only digits and dots; e.g. "2.3.1-beta" becomes "2.3.1".
                return info.versionName.replaceAll("[^0-9.]", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getSignatureHash() {
        PackageInfo packageInfo;
        try {
            PackageManager manager = AppContext.getContext().getPackageManager();
            packageInfo = manager.getPackageInfo(AppContext.getContext().getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        final Signature[] signatures = packageInfo.signatures;
        // Only the first signature is hashed; an empty array gives an empty string.
        if (signatures.length <= 0) {
            return "";
        }
        final Signature signature = signatures[0];
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] hash = digest.digest(signature.toByteArray());
            return HexUtils.toHexString(hash);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode() {
        String versionName = getVersionName();
        try {
            // A null version name throws here and ends in the catch, returning 0; part counts
            // other than two or three also return 0.
            String[] split = versionName.split("\\.");
            if (split.length == 2) {
                // Two parts land in bits 16 and 8: "2.3" gives (2 << 16) | (3 << 8) = 131840.
                return (Integer.parseInt(split[0]) << 16) | 0 | (Integer.parseInt(split[1]) << 8);
            }
            if (split.length == 3) {
                // Three parts land in bits 24, 16 and 8: "2.3.1" gives 33751296.
                return (Integer.parseInt(split[0]) << 24) | 0 | (Integer.parseInt(split[1]) << 16) | (Integer.parseInt(split[2]) << 8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

}
