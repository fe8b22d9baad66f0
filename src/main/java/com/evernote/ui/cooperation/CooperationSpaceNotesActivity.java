/*
 * Shows the notes of one notebook inside a space. start packs the space id and name, the notebook
 * guid and name, and a hide flag. The search fragment calls it when a notebook result is tapped.
 * createFragment copies all five into a new CooperationSpaceNotesFragment and keeps the space id
 * for getSpaceId. The activity forwards the three invite request codes to InviteResultHandler.
 */
package com.evernote.ui.cooperation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.skittles.SkittleHost;
import com.evernote.ui.skittles.ToolbarController;

import common.app.invite.InviteResultHandler;
import shared.helpers.common.text.ErrorLogger;

public class CooperationSpaceNotesActivity extends EvernoteFragmentActivity
        implements SkittleHost {

    public static void start(Context context, String spaceId, String spaceName, String notebookGuid,
                             String notebookName, boolean isStartWhileAddNote) {
        Intent intent = ErrorLogger.intentWithExtra(context, CooperationSpaceNotesActivity.class, "co_space_id", spaceId);
        intent.putExtra("co_space_name", spaceName);
        intent.putExtra("co_notebook_guid", notebookGuid);
        intent.putExtra("co_notebook_name", notebookName);
        intent.putExtra("co_space_hide_skittle", isStartWhileAddNote);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public EvernoteFragment createFragment() {
        CooperationSpaceNotesFragment fragment = new CooperationSpaceNotesFragment();
        Bundle bundle = new Bundle();
        // spaceId is assigned only here, so getSpaceId returns null until the fragment has been
        // created.
        spaceId = getIntent().getStringExtra("co_space_id");
        bundle.putString("co_space_id", spaceId);
        bundle.putString("co_space_name", getIntent().getStringExtra("co_space_name"));
        bundle.putString("co_notebook_guid", getIntent().getStringExtra("co_notebook_guid"));
        bundle.putString("co_notebook_name", getIntent().getStringExtra("co_notebook_name"));
        // The hide flag falls back to false when the extra is missing.
        bundle.putBoolean("co_space_hide_skittle", getIntent().getBooleanExtra("co_space_hide_skittle", false));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public ToolbarController getToolbarController(EvernoteFragment fragment) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 401, 404 and 1001 go to the invite handler, with a null second
        // argument. Any other result gets just the default handling.
        if (requestCode == 401 || requestCode == 404 || requestCode == 1001) {
            InviteResultHandler.getInstance().handleActivityResult(this, null, requestCode, data);
        }
    }

    @Override
    public String getGAName() {
        return "CooperationSpaceNotesActivity";
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    public String getSpaceId() {
        return spaceId;
    }

    private String spaceId;
}
