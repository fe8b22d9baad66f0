/*
 * Hosts TaskDetailFragment behind the pin lock for one task, passed by guid under
 * "extra_task_guid". A new intent sent to the running activity reloads the existing fragment
 * rather than making another.
 */
package com.evernote.task.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.task.ui.fragment.TaskDetailFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

import shared.helpers.common.text.ErrorLogger;

public class TaskDetailActivity extends EvernoteFragmentActivity {

    public static Intent createIntent(Context context, String selectedTaskGuid) {
        Intent intent = ErrorLogger.createIntentWithExtra(context, TaskDetailActivity.class, "extra_task_guid", selectedTaskGuid);
        return intent;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new TaskDetailFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if(mMainFragment != null) {
            Bundle extras = intent.getExtras();
            Bundle extraExtras = provideExtraFragmentArgs();
            // The extras are cloned before merging so the incoming intent's bundle stays
            // unchanged. If either bundle is null, the extras reach the fragment unmerged,
            // possibly as null.
            if (extras != null && extraExtras != null) {
                extras = (Bundle) extras.clone();
                extras.putAll(extraExtras);
            }
            // Arguments are replaced before loadData runs, and the cast relies on createFragment
            // having built a TaskDetailFragment.
            mMainFragment.setArguments(extras);

            ((TaskDetailFragment) mMainFragment).loadData();
        }
    }
}
