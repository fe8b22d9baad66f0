/*
 * A fragment with no views (onCreateView returns null) that passes each task result and flag
 * unchanged to the listener supplied through newInstance.
 */
package com.evernote.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.evernote.asynctask.ProgressAsyncTask;

public class ProgressNoUiFragment extends EvernoteFragment implements ProgressAsyncTask.TaskResultListener {
    private ProgressAsyncTask.TaskResultListener listener;

    @Override
    protected String getFragmentName() {
        return "ProgressTaskFragment";
    }

    @Override
    public int getDialogId() {
        return 0;
    }

    public static ProgressNoUiFragment newInstance(ProgressAsyncTask.TaskResultListener taskResultListener) {
        ProgressNoUiFragment progressNoUiFragment = new ProgressNoUiFragment();
        // Kept only in this field, not in the arguments Bundle. An instance created by the
        // framework's no-argument path therefore has no listener, and onTaskFinished then does
        // nothing.
        progressNoUiFragment.listener = taskResultListener;
        return progressNoUiFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return null;
    }

    @Override
    public void onTaskFinished(Object obj, boolean z) {
        ProgressAsyncTask.TaskResultListener taskResultListener = this.listener;
        if (taskResultListener != null) {
            taskResultListener.onTaskFinished(obj, z);
        }
    }
}
