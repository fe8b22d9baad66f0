/*
 * Shows the sharing fragment in a slide-up layout. Tapping either empty area closes the activity,
 * and the back press skips the exit animation. New intents go to the fragment, and the screen is
 * pin lockable.
 */
package com.evernote.sharing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.obnevio.verse.R;

public class NewSharingSlideUpActivity extends EvernoteFragmentActivity {

    private View emptyArea2;
    private View emptyArea3;
    private View.OnClickListener closeListener;

    @Override
    public EvernoteFragment createFragment() {
        return new NewSharingFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Zero animation resources make the activity close without a transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_sharing_slide_up_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        emptyArea2 = findViewById(R.id.empty_area2);
        emptyArea3 = findViewById(R.id.empty_area3);

        // A single listener is shared by both empty areas, so a tap on either finishes the
        // activity.
        closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSharingSlideUpActivity.this.finish();
            }
        };

        // findViewById must find both ids in new_sharing_slide_up_activity, or these calls throw
        // on a null view.
        emptyArea2.setOnClickListener(closeListener);
        emptyArea3.setOnClickListener(closeListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Does not call setIntent, so getIntent() keeps the original intent and the fragment gets
        // the new one directly.
        EvernoteFragment fragment = getMainFragment();
        if (fragment != null) {
            fragment.handleNewIntent(intent);
        }
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public String getGAName() {
        return "NewSharingSlideUpActivity";
    }
}
