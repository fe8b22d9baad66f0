/*
 * Shows the detail screen of one space. start refuses an empty id, then passes the id, the name
 * and a hide-skittle flag. createFragment copies these into the detail fragment's arguments. It
 * also keeps the id and name on the activity, where the rename and setting dialogs read them. New
 * intents go to the main fragment, invite request codes go to InviteResultHandler, and dialogs are
 * built only through the setting fragment.
 */
package com.evernote.ui.cooperation;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.cooperation.member.CooperationSpaceRenameFragment;
import com.evernote.ui.cooperation.member.CooperationSpaceSettingFragment;
import com.evernote.ui.skittles.SkittleHost;
import com.evernote.ui.skittles.ToolbarController;

import common.app.invite.InviteResultHandler;
import shared.helpers.common.text.ErrorLogger;

public class CooperationSpaceDetailActivity extends EvernoteFragmentActivity
        implements SkittleHost {

    public static void start(Context context, String id, String spaceName, boolean isStartWhileAddNote) {
        // A null or empty id starts nothing.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Intent intent = ErrorLogger.intentWithExtra(context, CooperationSpaceDetailActivity.class, "co_space_id", id);
        intent.putExtra("co_space_name", spaceName);
        intent.putExtra("co_space_hide_skittle", isStartWhileAddNote);
        context.startActivity(intent);
    }

    private CooperationSpaceDetailFragment detailFragment;

    private Fragment dialogFragment;

    private String spaceId;
    public String spaceName;

    @Override
    public EvernoteFragment createFragment() {
        detailFragment = new CooperationSpaceDetailFragment();
        Bundle bundle = new Bundle();
        // spaceId and spaceName are set only here. Before createFragment runs, getSpaceId and both
        // dialogs see null.
        spaceId = getIntent().getStringExtra("co_space_id");
        spaceName = getIntent().getStringExtra("co_space_name");
        bundle.putString("co_space_id", spaceId);
        bundle.putString("co_space_name", spaceName);
        boolean isFromAddNote = getIntent().getBooleanExtra("co_space_hide_skittle", false);
        bundle.putBoolean("co_space_hide_skittle", isFromAddNote);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setDetailTab(int index) {
        if (detailFragment != null) {
            // If the detail fragment has not been created yet, the index is dropped.
            detailFragment.tabIndex = index;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 931 is checked first and finishes the activity whatever the request code, so
        // the invite codes below are handled only for other results.
        if (resultCode == 931) {
            finish();
        } else if (requestCode == 401
                || requestCode == 404
                || requestCode == 1001) {
            InviteResultHandler.getInstance().handleActivityResult(this, null, requestCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent reaches the fragment only when the main fragment is the detail fragment.
        if (mMainFragment instanceof CooperationSpaceDetailFragment) {
            ((CooperationSpaceDetailFragment) mMainFragment).handleNewIntent(intent);
        }
    }

    @Override
    public ToolbarController getToolbarController(EvernoteFragment fragment) {
        return null;
    }

    @Override
    public String getGAName() {
        return "CooperationSpaceDetailActivity";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    public void showRenameDialog() {
        CooperationSpaceRenameFragment dialog = new CooperationSpaceRenameFragment();

        // The dialog's arguments start from the launching intent's extras, so they include
        // co_space_id and the other keys as well as the EXTRA_ keys added here. If the intent has
        // no extras, the bundle is null.
        Bundle bundle = getIntent().getExtras();
        bundle.putString("EXTRA_SPACE_ID", spaceId);
        bundle.putString("EXTRA_SPACE_NAME", spaceName);
        dialog.setArguments(bundle);
        showDialogFragment(dialog);
        // dialogFragment remembers the last dialog shown, and buildDialog uses it.
        dialogFragment = dialog;
    }

    void showSettingDialog() {
        CooperationSpaceSettingFragment dialog = new CooperationSpaceSettingFragment();
        Bundle bundle = getIntent().getExtras();
        bundle.putString("EXTRA_SPACE_ID", spaceId);
        bundle.putString("EXTRA_SPACE_NAME", spaceName);
        bundle.putBoolean("EXTRA_SPACE_SETTING_SHOW_ALL", true);
        dialog.setArguments(bundle);
        showDialogFragment(dialog);
        dialogFragment = dialog;
    }

    @Override
    public Dialog buildDialog(int dialogId) {
        // Only the setting fragment can build dialogs. When the last dialog was the rename
        // fragment, or none has been shown, the result is null.
        if (dialogFragment == null) {
            return null;
        }
        if (dialogFragment instanceof CooperationSpaceSettingFragment) {
            return ((CooperationSpaceSettingFragment) dialogFragment).buildDialog(dialogId);
        }
        return null;
    }
}
