/*
 * Extends AutoCompleteTextView to turn a soft keyboard's single-character delete request into real
 * DEL key events, so key listeners also see backspace. It can also ignore touches through an
 * editable flag. onCreateInputConnection wraps the framework's connection, and the flag only gates
 * touch handling, not typing.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;

public class BackspaceEditText extends AutoCompleteTextView {
    private boolean editable = true;

    public BackspaceEditText(Context context) {
        this(context, null);
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        if (ic == null) {
            return null;
        }
        // A null connection is passed through unwrapped. Any other connection is wrapped so its
        // delete calls go through the override below.
        return new KeyDeletingInputConnection(ic, true);
    }

    public BackspaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final class KeyDeletingInputConnection extends InputConnectionWrapper {

        public KeyDeletingInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a deletion of exactly one character before the cursor and none after is
            // rewritten as a key down and key up pair. Returning true reports it handled. Every
            // other deletion goes to the wrapped connection.
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                return true;
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When editable is false, touches return false without reaching the superclass handler.
        return editable && super.onTouchEvent(event);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
