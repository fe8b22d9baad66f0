/*
 * An activity built on BaseReminderActivity that is exempt from PIN lock. It logs a split-test
 * event when the prompt is first shown and returns a chosen reminder time to its caller through a
 * static helper.
 */
package com.evernote.ui.widget;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.client.tracker.EventTracker2;

public class FirstReminderBannerActivity extends BaseReminderActivity {

  @Override
  public boolean isPinLockable() {
    return false;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only a fresh launch has null saved state, so the event is not logged again when the activity
    // is recreated.
    if(savedInstanceState == null) {
      EventTracker2.trackEvent("split_test_action", "DRDNOTE_26360_FLEReminder", "B_Reminder_prompt_shown", 0L);
    }
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  static void finishWithReminderDate(FirstReminderBannerActivity activity,
                                     long firstUserDefinedReminder) {
      Intent intent = new Intent();
      intent.putExtra("EXTRA_NEW_REMINDER_DATE", firstUserDefinedReminder);
      // A positive time gives RESULT_OK, and zero or a negative time gives RESULT_CANCELED. The
      // extra is attached in both cases.
      activity.setResult(firstUserDefinedReminder > 0 ? RESULT_OK : RESULT_CANCELED, intent);
      activity.finish();
  }
}
