package com.evernote.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obnevio.notebook.activity.NotebookActivity;
import com.obnevio.verse.main.MainActivity;

/**
 * The phone screens a note or the home list opens in.
 */
public final class PhoneNoteActivityResolver {

    private PhoneNoteActivityResolver() {
    }

    /** The screen that shows one note. */
    public static Class<?> getNoteActivityClass() {
        return DrawerNoteViewActivity.class;
    }

    /** Viewer-class notes from other apps open read-only in the note screen. */
    public static boolean shouldOpenViewer() {
        return getNoteActivityClass() == DrawerNoteViewActivity.class;
    }

    public static Class<?> resolve() {
        return getNoteActivityClass();
    }

    public static Class<?> getNoteViewClass() {
        return getNoteActivityClass();
    }

    /** The home screen. */
    public static Class<? extends Activity> getMainClass() {
        return MainActivity.class;
    }

    /** Opens the home screen on all notes. */
    public static Intent createHomeIntent(Context context) {
        return new Intent(context, getMainClass());
    }

    public static Intent getHomeIntent(Context context) {
        return createHomeIntent(context);
    }

    /** The notebook list screen. */
    public static Intent resolveNotebookIntent(Context context) {
        return new Intent(context, NotebookActivity.class);
    }
}
