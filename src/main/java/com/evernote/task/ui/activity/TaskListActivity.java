/*
 * Hosts TaskListFragment behind the pin lock for one task list, whose guid and title travel as
 * "selected_task_list_guid_extra" and "selected_task_list_title_extra". The guid goes in through
 * createIntentWithExtra and the title is added to the result.
 */
package com.evernote.task.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.evernote.task.ui.fragment.tasklistfragments.TaskListFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

import shared.helpers.common.text.ErrorLogger;

public class TaskListActivity extends EvernoteFragmentActivity {

    public static Intent createIntent(Context context, String selectedTaskListGuid, String selectedTaskListTitle) {
        Intent intent = ErrorLogger.createIntentWithExtra(context, TaskListActivity.class, "selected_task_list_guid_extra", selectedTaskListGuid);
        intent.putExtra("selected_task_list_title_extra", selectedTaskListTitle);
        return intent;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new TaskListFragment();
    }
}
