/*
 * Hands an activity result to SuperNoteFragment, casting the untyped value according to the action
 * type chosen at construction.
 */
package com.obnevio.verse.editor.fragment;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * Result callback for the super note editor.
 *
 */
public final class SuperNoteResultCallback implements ActivityResultCallback {

    public final int actionType;
    public final SuperNoteFragment fragment;

    public SuperNoteResultCallback(SuperNoteFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object value) {
        // Type 0 expects a kotlin.Pair and goes to the gallery handler. Any other type expects an
        // ActivityResult. A value of the wrong class throws ClassCastException at the cast.
        switch (actionType) {
            case 0:
                SuperNoteFragment.handleGalleryResult(fragment, (kotlin.Pair)value);
                break;
            default:
                SuperNoteFragment.handleActivityResult(fragment, (ActivityResult)value);
                break;
        }
    }
}
