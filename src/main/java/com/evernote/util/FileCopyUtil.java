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

    /** Writes the whole stream into the file, replacing its content, closes the stream; the bytes written. */
    public static long copyToFile(InputStream in, File file) throws IOException {
        long total = 0;
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        }
        return total;
    }

    /** Deletes the file at the path; false when there was none or it couldn't be deleted. */
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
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
    public static boolean isOverNoteSizeLimit(Object accountInfo, long size, int serviceLevel) { // the limit follows serviceLevel alone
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
        try (Cursor cursor = org.koin.java.KoinJavaComponent.<Context>get(Context.class).getContentResolver()
                .query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * Copies a note resource into the directory, the file named after the uri's last segment (the
     * resource's hash). The uri itself names a linked notebook's resource or the account's own, so
     * {@code linked} needs no separate handling here. The copy's path, or null when the resource
     * cannot be read.
     */
    public static String copyResource(com.evernote.client.Account account, Context context, String uri, boolean linked,
            String dir) {
        Uri resourceUri = Uri.parse(uri);
        File target = new File(dir, resourceUri.getLastPathSegment());
        try {
            InputStream in = account.getProvider().openInputStream(resourceUri);
            if (in == null) {
                return null;
            }
            copy(in, target);
            return target.getPath();
        } catch (IOException e) {
            return null;
        }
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

    /** Lets a long copy be stopped from another thread. */
    public static class CancelSignal {
        private volatile boolean cancelled;

        public CancelSignal(boolean cancelled) {
            this.cancelled = cancelled;
        }

        public boolean isCancelled() {
            return cancelled;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }
    }

    /** A copy was stopped through its CancelSignal. */
    public static class CopyInterruptedException extends IOException {
        public CopyInterruptedException(String message) {
            super(message);
        }
    }

    /** Deletes the file, or the directory with everything in it; false when something stayed. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /**
     * Copies (or moves) the files of [source] into [target], into subdirectories too when
     * [recursive]; every byte written also goes into [digest] (null: none), in file-name order.
     */
    public static void copyOrMove(File source, File target, byte[] buffer, java.security.MessageDigest digest,
                                  CancelSignal cancel, boolean recursive, boolean move) throws IOException {
        File[] files = source.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        target.mkdirs();
        for (File file : files) {
            if (cancel != null && cancel.isCancelled()) {
                throw new CopyInterruptedException("copy of " + source + " cancelled");
            }
            File dest = new File(target, file.getName());
            if (file.isDirectory()) {
                if (recursive) {
                    copyOrMove(file, dest, buffer, digest, cancel, true, move);
                }
                continue;
            }
            try (InputStream in = new java.io.FileInputStream(file); java.io.OutputStream out = new java.io.FileOutputStream(dest)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    if (digest != null) {
                        digest.update(buffer, 0, n);
                    }
                }
            }
            if (move) {
                file.delete();
            }
        }
        if (move) {
            source.delete();
        }
    }

    /** The MD5 of the bytes of the files of [dir] (and its subdirectories when [recursive]), in the order copyOrMove reads them. */
    public static byte[] computeMd5(File dir, byte[] buffer, CancelSignal cancel, boolean recursive) throws IOException {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            addToDigest(dir, buffer, digest, cancel, recursive);
            return digest.digest();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void addToDigest(File dir, byte[] buffer, java.security.MessageDigest digest, CancelSignal cancel,
                                    boolean recursive) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        java.util.Arrays.sort(files);
        for (File file : files) {
            if (cancel != null && cancel.isCancelled()) {
                throw new CopyInterruptedException("digest of " + dir + " cancelled");
            }
            if (file.isDirectory()) {
                if (recursive) {
                    addToDigest(file, buffer, digest, cancel, true);
                }
                continue;
            }
            try (InputStream in = new java.io.FileInputStream(file)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    digest.update(buffer, 0, n);
                }
            }
        }
    }
}
