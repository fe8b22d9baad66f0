/*
 * Opens the trash list of spaces. start passes the number of spaces, onCreate records a page-view
 * event, and createFragment forwards the count to a new CooperationSpaceListTrashFragment.
 */
package com.evernote.ui.cooperation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

public class CooperationSpaceListTrashActivity extends EvernoteFragmentActivity {

    public static void start(Context context, int spaceSize) {
        Intent intent = new Intent(context, CooperationSpaceListTrashActivity.class);
        intent.putExtra("CO_SPACE_LIST_SIZE_KEY", spaceSize);
        context.startActivity(intent);
    }

    @Override
    public String getGAName() {
        return "CooperationSpaceListTrashActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event is sent each time onCreate runs, including when the activity is recreated.
        EventTracker2.trackEvent("SPACE", "Square_Trash_Page", "ShowPage", null);
    }

    @Override
    public EvernoteFragment createFragment() {
        Fragment spaceFragment = new CooperationSpaceListTrashFragment();
        Bundle bundle = new Bundle();
        // The count falls back to 0 when the extra is missing.
        bundle.putInt("CO_SPACE_LIST_SIZE_KEY", getIntent().getIntExtra("CO_SPACE_LIST_SIZE_KEY", 0));
        spaceFragment.setArguments(bundle);
        // The cast requires CooperationSpaceListTrashFragment to extend the fragment type that
        // createFragment returns.
        return (EvernoteFragment) spaceFragment;
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

}
