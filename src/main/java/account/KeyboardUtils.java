/*
 * Shows and hides the soft keyboard through InputMethodManager and records the last request in a
 * shared timed state. KeyboardController wraps one manager: each hide or show sets stateThrottle
 * to HIDDEN_KEYBOARD or SHOWN_KEYBOARD, and the state's onTimeout sets it back to NONE. The static
 * helpers get the manager from a context, post delayed show requests on the view's own queue, and
 * log most failures rather than throw them.
 */
package account;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import timing.TimedState;
import logging.Logger;
import com.obnevio.login.AppGlobals;

public final class KeyboardUtils {
    public static final int NO_FLAGS = 0;

    /**
     * The last keyboard request recorded by KeyboardController; NONE once stateThrottle's timeout
     * has run.
     */
    public enum KeyboardState {
        NONE,
        SHOWN_KEYBOARD,
        HIDDEN_KEYBOARD
    }

    public static final class KeyboardController {
        InputMethodManager inputMethodManager;

        static {
            AppGlobals.isProdBuild();
            AppGlobals.getLogger();
        }

        public KeyboardController(InputMethodManager inputMethodManager) {
            this.inputMethodManager = inputMethodManager;
        }

        /**
         * The state is set before the manager is called, so it changes even if the hide call then
         * fails.
         */
        public final void hide(IBinder windowToken) {
            KeyboardUtils.stateThrottle.set(KeyboardState.HIDDEN_KEYBOARD);
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }

        /**
         * Flags pass straight to showSoftInput; the static helpers in this class pass NO_FLAGS or
         * 0.
         */
        public final void show(int flags, View view) {
            KeyboardUtils.stateThrottle.set(KeyboardState.SHOWN_KEYBOARD);
            inputMethodManager.showSoftInput(view, flags);
        }

        /** Makes the input method start over on the view, dropping the composition it holds. */
        public final void restartInput(View view) {
            inputMethodManager.restartInput(view);
        }
    }

    protected static final Logger LOG = AppGlobals.getLogger();
    /**
     * A single state shared by every controller, built with 500L; its synchronized onTimeout
     * resets it to NONE.
     */
    protected static final TimedState<KeyboardState> stateThrottle = new TimedState<KeyboardState>(500L) {
        @Override
        protected final synchronized void onTimeout() {
            set(KeyboardUtils.KeyboardState.NONE);
        }
    };

    /**
     * Uses the view's window token; a view that is not attached to a window returns a null token.
     * Errors from getting the manager or hiding are only logged.
     */
    public static void hideKeyboard(@NonNull Context context, @NonNull View view) {
        IBinder windowToken = view.getWindowToken();
        try {
            LOG.debug("hideKeyboardWithToken()");
            new KeyboardController((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hide(windowToken);
        } catch (Exception e) {
            LOG.error("hideKeyboardWithToken(): Failed." + e);
        }
    }

    /** Hides the keyboard from the activity's focused view, or its window when nothing has focus. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so the decor view supplies the
        // window token instead.
        hideKeyboard(activity, focused != null ? focused : activity.getWindow().getDecorView());
    }

    /** Focuses the view and shows the keyboard for it after the delay. */
    public static void showKeyboard(final View view, long delayMs) {
        // Runs on the view's message queue after delayMs, so focusing and showing happen together
        // on the thread that owns the view.
        view.postDelayed(() -> {
            view.requestFocus();
            new KeyboardController((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).show(NO_FLAGS, view);
        }, delayMs);
    }

    /**
     * Alias of showKeyboard(View, long).
     */
    public static void showSoftKeyboard(View view, long delayMs) {
        showKeyboard(view, delayMs);
    }

    /**
     * Gives the input back to the editor after a panel took it: the panel's view lets go of the
     * focus, and the keyboard comes back for the view the activity then has focused.
     */
    public static void revertFocus(@NonNull Context context, @NonNull View view) {
        // Focus is cleared before the current focus is read; reading it first would return the
        // panel's own view.
        view.clearFocus();
        if (context instanceof Activity) {
            View focused = ((Activity) context).getCurrentFocus();
            if (focused != null) {
                // A delay of 0 still posts, so the keyboard is shown on a later pass of the
                // message loop.
                showKeyboard(focused, 0);
            }
        }
    }

    /**
     * Requests focus only when the field lacks it, then shows through the InputMethodHelper
     * wrapper with flags 0; any exception is only logged.
     */
    public static void showKeyboard2(@NonNull Context context, EditText editText) {
        try {
            if (editText != null) {
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                }
            }
            InputMethodHelper.getInputMethodWrapper(context).show(0, editText);
        } catch (Exception e) {
            LOG.error("showKeyboard(): Failed." + e);
        }
    }

    /**
     * Alias of showKeyboard2.
     */
    public static void showSoftKeyboard(@NonNull Context context, EditText editText) {
        showKeyboard2(context, editText);
    }

    /**
     * Passes the caller's flags through and, unlike KeyboardController.hide, leaves stateThrottle
     * unchanged.
     */
    public static void hideKeyboard(@NonNull Context context, IBinder windowToken, int flags) {
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(windowToken, flags);
        } catch (Exception e) {
            LOG.error("hideKeyboard(): Failed." + e);
        }
    }
}
