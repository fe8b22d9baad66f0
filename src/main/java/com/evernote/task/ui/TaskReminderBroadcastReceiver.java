/*
 * Opens the reminder screen for the task guid carried in a broadcast, and does nothing when the
 * "task_guid" extra is missing or empty.
 */
package com.evernote.task.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evernote.task.ui.activity.TaskReminderActivity;

public class TaskReminderBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        String taskGuid = intent.getStringExtra("task_guid");
        if(!TextUtils.isEmpty(taskGuid)) {
            try {
                context.startActivity(TaskReminderActivity.createIntent(context, taskGuid));
            } catch (Exception e) {
                Intent reminderIntent = new Intent(context, TaskReminderActivity.class);
                reminderIntent.putExtra("extra_task_guid", taskGuid);
                reminderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(reminderIntent);
            }
        }
    }
}
