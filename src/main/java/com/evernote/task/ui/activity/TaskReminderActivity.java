/*
 * Hosts TaskReminderFragment without the pin lock for the task guid under "extra_task_guid", the
 * same key TaskReminderBroadcastReceiver uses in its fallback intent.
 */
package com.evernote.task.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.evernote.task.ui.fragment.TaskReminderFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

import shared.helpers.common.text.ErrorLogger;

public class TaskReminderActivity extends EvernoteFragmentActivity {
    public static Intent createIntent(Context context, String taskGuid) {
        Intent intent = ErrorLogger.createIntentWithExtra(context, TaskReminderActivity.class, "extra_task_guid", taskGuid);
        return intent;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new TaskReminderFragment();
    }

}
