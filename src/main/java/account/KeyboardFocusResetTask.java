package account;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obnevio.verse.R;

final class KeyboardFocusResetTask implements Runnable {
    final EditText text;

    KeyboardFocusResetTask(EditText editText) {
        text = editText;
    }

    @Override
    public final void run() {
        // The task does nothing if the field is hidden or its tag was cleared by
        // cancelPendingFocus.
        if (text != null && text.isShown() && text.getTag(R.integer.keyboard_focus_key) != null) {
            try {
                // Simulates a tap on the field, then moves the cursor to the end.
                text.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), 0, 0.0f, 0.0f, 0));
                text.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), 1, 0.0f, 0.0f, 0));
                // The cursor is moved to the end only when the field has text.
                int selectionEndAt = text.length();
                if (selectionEndAt > 0) {
                    text.setSelection(selectionEndAt);
                }
            } catch (Exception e) {
            } catch (Throwable th) {
                synchronized (text) {
                    text.setTag(R.integer.keyboard_focus_key, null);
                    LoginUtils.pendingFocusTask = null;
                }
                throw th;
            }
            // On normal completion the tag, and the shared task if it is still this one, are
            // cleared under the same lock that cancelPendingFocus uses.
            synchronized (text) {
                text.setTag(R.integer.keyboard_focus_key, null);
                if (LoginUtils.pendingFocusTask == this) {
                    LoginUtils.pendingFocusTask = null;
                }
            }
        }
    }
}
