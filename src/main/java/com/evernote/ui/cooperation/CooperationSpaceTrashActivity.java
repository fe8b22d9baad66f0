/*
 * Opens the trash of one space. start ignores an empty id and passes the id and name, and
 * createFragment hands them to a new CooperationSpaceTrashFragment.
 */
package com.evernote.ui.cooperation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;

import shared.helpers.common.text.ErrorLogger;

public class CooperationSpaceTrashActivity extends EvernoteFragmentActivity {

    public static void start(Context context, String id, String spaceName) {
        // A null or empty id starts no activity.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = ErrorLogger.intentWithExtra(context, CooperationSpaceTrashActivity.class, "co_space_id", id);
        intent.putExtra("co_space_name", spaceName);
        context.startActivity(intent);
    }

    private String spaceId;
    private String spaceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public EvernoteFragment createFragment() {
        CooperationSpaceTrashFragment fragment = new CooperationSpaceTrashFragment();
        Bundle bundle = new Bundle();
        // Both values are read back from the launching intent when the fragment is created and
        // stored on the activity.
        spaceId = getIntent().getStringExtra("co_space_id");
        spaceName = getIntent().getStringExtra("co_space_name");
        bundle.putString("co_space_id", spaceId);
        bundle.putString("co_space_name", spaceName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getGAName() {
        return "CooperationSpaceTrashActivity";
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

}
