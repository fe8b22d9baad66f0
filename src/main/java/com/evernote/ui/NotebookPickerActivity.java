/*
 * Hosts NotebookPickerFragment, handing it the launching intent, in a pin-lockable activity that
 * does not listen for account changes.
 */
package com.evernote.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

public class NotebookPickerActivity extends EvernoteFragmentActivity
{
    static
    {
        // Runs once when the class loads and turns on AppCompat vector resource support for the
        // whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void setStatusBarColor()
    {
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public EvernoteFragment createFragment() {
        Intent intent = getIntent();
        EvernoteFragment fragment = new NotebookPickerFragment();
        fragment.launchIntent = intent;
        return fragment;
    }

    @Override
    public boolean isListeningToAccountChanges() {
        return false;
    }
}
