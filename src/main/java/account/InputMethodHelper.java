/*
 * Thin accessors that get the input method and notification system services from a given context.
 * The input method manager comes back wrapped in KeyboardUtils.KeyboardController, whose
 * inputMethodManager field BuildFlags.isRtlInputEnabled reads.
 */
package account;

import android.app.NotificationManager;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public final class InputMethodHelper {
  public static KeyboardUtils.KeyboardController getInputMethodWrapper(Context ctx) {
    return new KeyboardUtils.KeyboardController((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE));
  }

  public static NotificationManager getNotificationManager(Context ctx) {
    return (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
  }
}
