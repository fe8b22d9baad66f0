/*
 * Opens a screen hosting a CreateCooperationSpaceFragment, names itself by its class name in
 * getGAName and opts out of the PIN lock.
 */
package com.evernote.ui.cooperation;

import android.app.Activity;
import android.content.Intent;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

public class CreateCooperationSpaceActivity extends EvernoteFragmentActivity {

    /**
     * Launches from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CreateCooperationSpaceActivity.class));
    }

    @Override
    public String getGAName() {
        return "CreateCooperationSpaceActivity";
    }

    @Override
    public EvernoteFragment createFragment() {
        return new CreateCooperationSpaceFragment();
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
}
