// Stands in for the markup kit's storage (com.evernote.storage): bitmaps an editor screen puts aside while it is
// recreated, kept per account in the app's cache under an id the screen creates.
package com.evernote.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obnevio.login.AppGlobals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class StateStorage {
    public enum StorageType {
        MAIN
    }

    private final File root;

    private StateStorage(File root) {
        this.root = root;
    }

    /** The storage of one account, or null when it cannot be created. */
    public static StateStorage getInstance(int userId, StorageType type) {
        Context context = AppGlobals.getAppContext();
        File root = new File(new File(context.getCacheDir(), "state_storage"), userId + "_" + type.name().toLowerCase());
        if (!root.isDirectory() && !root.mkdirs()) {
            return null;
        }
        return new StateStorage(root);
    }

    public String createId(Context context) {
        String id = UUID.randomUUID().toString();
        new File(root, id).mkdirs();
        return id;
    }

    public void saveBitmap(String id, String key, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        File dir = new File(root, id);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, key))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException ignored) {
            // a missing bitmap makes the screen load the document again
        }
    }

    public Bitmap loadBitmap(String id, String key) {
        File file = new File(new File(root, id), key);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void delete(String id) {
        File dir = new File(root, id);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        dir.delete();
    }
}
