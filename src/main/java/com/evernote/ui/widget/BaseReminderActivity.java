package com.evernote.ui.widget;

import android.content.Intent;
import android.os.Bundle;

import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.datetimepicker.DateTimePickerActivity;
import com.obnevio.verse.R;

/**
 * A banner that asks the user to set a reminder: "Set reminder" opens the date picker, "Not now"
 * closes the banner with no date.
 */
public abstract class BaseReminderActivity extends EvernoteFragmentActivity {

    private static final int REQUEST_REMINDER_DATE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reminder_banner);
        findViewById(R.id.reminder_banner_set).setOnClickListener(v ->
                startActivityForResult(new Intent(this, DateTimePickerActivity.class), REQUEST_REMINDER_DATE));
        findViewById(R.id.reminder_banner_not_now).setOnClickListener(v -> onReminderDate(0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REMINDER_DATE) {
            onReminderDate(resultCode == RESULT_OK && data != null ? data.getLongExtra("EXTRA_RESULT_DATE", 0) : 0);
        }
    }

    /** Ends the banner with the chosen date (0: none). */
    private void onReminderDate(long date) {
        FirstReminderBannerActivity.finishWithReminderDate((FirstReminderBannerActivity) this, date);
    }
}
