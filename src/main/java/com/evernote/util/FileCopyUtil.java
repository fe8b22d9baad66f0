package com.evernote.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Copies streams into files and reads the size and content hash of attachments. */
public final class FileCopyUtil {

    /** Copies the directory's files and subdirectories into [target] (made when missing). */
    public static void copyDirectory(File source, File target) throws IOException {
        File[] children = source.listFiles();
        if (children == null) {
            return;
        }
        if (!target.isDirectory() && !target.mkdirs()) {
            throw new IOException("cannot create " + target);
        }
        for (File child : children) {
            File copy = new File(target, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, copy);
            } else {
                try (InputStream in = new java.io.FileInputStream(child)) {
                    copy(in, copy);
                }
            }
        }
    }

    private FileCopyUtil() {
    }

    /** Writes the whole stream into the file, replacing its content, and closes the stream. */
    public static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** The MD5 hash of the uri's content, the way note resources are hashed. */
    public static byte[] computeHash(Context context, Uri uri) throws IOException {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return digest.digest();
    }

    /** The size in bytes of the uri's content. */
    public static long getFileLength(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // not every provider answers queries; the descriptor below still gives the size
        }
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            if (fd == null) {
                throw new IOException("cannot open " + uri);
            }
            return fd.getLength();
        }
    }

    /** The size of the file at path; 0 when there is none. */
    /** Whether a note of {@code size} bytes is over the size limit of the account's service level. */
    public static boolean isOverNoteSizeLimit(com.evernote.client.AccountInfo info, long size, int serviceLevel) {
        com.obnevio.membership.paywall.PlanLimit plan = com.obnevio.membership.paywall.PlanLimit.BASIC;
        if (serviceLevel == billing2.ServiceLevel.PRO.getValue()) {
            plan = com.obnevio.membership.paywall.PlanLimit.PRO;
        } else if (serviceLevel == billing2.ServiceLevel.SUPER_VIP.getValue()) {
            plan = com.obnevio.membership.paywall.PlanLimit.SVIP;
        }
        return size > plan.getResourceSize();
    }

    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /** The file behind a file or media uri, or null when it has none. */
    public static String getFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = com.evernote.Evernote.getAppContext().getContentResolver()
                .query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /** Copies a file, making the target's folder; the bytes copied, or -1 when it failed. */
    public static long copyFile(File from, File to) {
        File dir = to.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (InputStream in = new java.io.FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
            return total;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Writes a bitmap as PNG under the app's files (external when asked and present); the file. */
    public static File saveBitmapToFile(boolean external, Context context, String name, android.graphics.Bitmap bitmap)
            throws IOException {
        File dir = external && context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
