package com.evernote.ui.helper;

import android.os.Looper;

/**
 * The looper the screens' own handlers post to: the main one, where their dialogs live.
 */
public final class LooperHelper {

    private LooperHelper() {
    }

    public static Looper getLooper() {
        return Looper.getMainLooper();
    }
}
