/*
 * Hosts TaskInputFragment behind the pin lock for entering a task into a list, and fades out when
 * closed. Both factories store the list guid, list title and due time under the same keys, and the
 * second one also stores a "from" string.
 */
package com.evernote.task.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.evernote.task.ui.fragment.TaskInputFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class TaskInputActivity extends EvernoteFragmentActivity {

    public static Intent createIntent(Context context, long dueTime, String selectedTaskListGuid, String selectedTaskListTitle) {
        // The guid goes in through createIntentWithExtra under "task_list_guid_extra", and the
        // title and due time are then added to the intent it returns.
        Intent intent = ErrorLogger.createIntentWithExtra(context, TaskInputActivity.class, "task_list_guid_extra", selectedTaskListGuid);
        intent.putExtra("task_list_title_extra", selectedTaskListTitle);
        intent.putExtra("due_time_extra", dueTime);
        return intent;
    }

    public static Intent createIntentFromSource(Context context, long dueTime, String selectedTaskListGuid, String selectedTaskListTitle, String from) {
        Intent intent = ErrorLogger.createIntentWithExtra(context, TaskInputActivity.class, "task_list_guid_extra", selectedTaskListGuid);
        intent.putExtra("task_list_title_extra", selectedTaskListTitle);
        intent.putExtra("due_time_extra", dueTime);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new TaskInputFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // This is set right after super.finish so that closing uses no enter animation and a fast
        // fade-out for this screen.
        overridePendingTransition(0, R.anim.fade_out_fast);
    }
}
