/*
 * Hosts TaskListViewFragment behind the pin lock for one task list, using the same guid and title
 * extra keys as TaskListActivity, and slides out when closed.
 */
package com.evernote.task.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.evernote.task.ui.fragment.tasklistfragments.TaskListViewFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class TaskListViewActivity extends EvernoteFragmentActivity {

    public static Intent createIntent(Context context, String selectedTaskListGuid, String selectedTaskListTitle) {
        Intent intent = ErrorLogger.createIntentWithExtra(context, TaskListViewActivity.class, "selected_task_list_guid_extra", selectedTaskListGuid);
        intent.putExtra("selected_task_list_title_extra", selectedTaskListTitle);
        return intent;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new TaskListViewFragment();
    }

    @Override
    public void finish() {
        super.finish();
        // This follows super.finish so that this screen leaves with the bottom slide-out animation
        // and the screen beneath gets no enter animation.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }
}
