/*
 * Shows and hides the soft keyboard through InputMethodManager and announces each request on the
 * shared keyboardListener so other code can follow the keyboard state. Both methods catch and log
 * any exception instead of throwing.
 */
package app.ui;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import event.EventSource;
import logging.Logger;

public final class KeyboardHelper {

    public enum KeyboardState {
        NONE, SHOWN_KEYBOARD, HIDDEN_KEYBOARD
    }

    protected static final Logger logger = new Logger(KeyboardHelper.class.getSimpleName());

    /**
     * Only SHOWN_KEYBOARD and HIDDEN_KEYBOARD are published in this class; NONE is never sent
     * here.
     */
    protected static final EventSource<KeyboardState> keyboardListener = new EventSource<KeyboardState>() {
    };

    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        final IBinder windowToken = view.getWindowToken();

        try {
            logger.debug("hideKeyboardWithToken()");
            final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            // The state is published before the InputMethodManager call, so listeners hear it even
            // if that call then throws.
            keyboardListener.publish(KeyboardState.HIDDEN_KEYBOARD);
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        } catch (final Exception e) {
            logger.error("hideKeyboardWithToken(): Failed." + e, null);
        }
    }

    public static void showKeyboard3(@NonNull Context context, AppCompatEditText AppCompatEditText) {
        try {
            // Focus is requested first because showSoftInput acts on the focused view; a null edit
            // text skips this step and is passed on as is.
            if (AppCompatEditText != null && !AppCompatEditText.hasFocus()) {
                AppCompatEditText.requestFocus();
            }
            final InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

            keyboardListener.publish(KeyboardState.SHOWN_KEYBOARD);
            inputMethodManager.showSoftInput(AppCompatEditText, 0);
        } catch (final Exception e) {
            logger.error("showKeyboard(): Failed." + e, null);
        }
    }

}
