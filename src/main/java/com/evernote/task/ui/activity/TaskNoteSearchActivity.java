/*
 * Hosts TaskNoteSearchFragment without the pin lock, handing it the given list of note guids under
 * "extra_origin_task_note_guid".
 */
package com.evernote.task.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.evernote.task.ui.fragment.TaskNoteSearchFragment;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

import java.util.ArrayList;

public class TaskNoteSearchActivity extends EvernoteFragmentActivity {

    public static Intent createIntent(Context context, ArrayList<String> originTaskNoteGuids) {
        Intent intent = new Intent(context, TaskNoteSearchActivity.class);
        intent.putStringArrayListExtra("extra_origin_task_note_guid", originTaskNoteGuids);
        return intent;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    public EvernoteFragment createFragment() {
        return new TaskNoteSearchFragment();
    }
}
