package com.evernote.ui.notebook;

import android.view.View;

import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.obnevio.verse.R;

/**
 * Asks which permission the share gives (view, edit, edit and invite); edit and invite is offered only to a
 * user with full access to a shared notebook, and edit only to one who may edit it.
 */
final class PermissionPickerClickListener implements View.OnClickListener {
    private final NotebookShareActivity activity;

    PermissionPickerClickListener(NotebookShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharePermissionDialog dialog = new SharePermissionDialog(activity, activity.getString(R.string.share_dialog_title));
        dialog.setItemVisibility(R.id.stop_sharing, View.GONE);
        NotebookPrivilegeLevel own = activity.getPrivilege();
        if (own != null && own != NotebookPrivilegeLevel.FULL_ACCESS
                && own != NotebookPrivilegeLevel.BUSINESS_FULL_ACCESS) {
            dialog.setItemVisibility(R.id.can_edit_n_invite, View.GONE);
            if (own != NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY) {
                dialog.setItemVisibility(R.id.can_edit, View.GONE);
            }
        }
        dialog.setPrivilege(activity.getPermission());
        dialog.setOnOkClickListener(v -> {
            int id = dialog.getSelectedId();
            if (id == R.id.can_view) {
                apply(activity, NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY);
            } else if (id == R.id.can_edit) {
                apply(activity, NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY);
            } else if (id == R.id.can_edit_n_invite) {
                apply(activity, NotebookPrivilegeLevel.FULL_ACCESS);
            }
            dialog.dismiss();
        });
        dialog.setOnCancelClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /** Makes this the permission the share gives, and names it on the picker. */
    static void apply(NotebookShareActivity activity, NotebookPrivilegeLevel permission) {
        activity.setPermission(permission);
        int text = permission == NotebookPrivilegeLevel.FULL_ACCESS ? R.string.can_edit_and_invite
                : permission == NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY ? R.string.can_edit : R.string.can_view;
        activity.getPermissionPickerText().setText(text);
    }
}
