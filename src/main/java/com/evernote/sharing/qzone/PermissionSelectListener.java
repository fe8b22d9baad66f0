/*
 * Toggles the list of visibility rows. Picking a row does not close the list, because
 * PermissionOptionListener leaves it alone.
 */
package com.evernote.sharing.qzone;

import android.view.View;
import android.widget.TextView;

/** Opens or closes the list of visibility choices. */
class PermissionSelectListener implements View.OnClickListener {
    private final YXQzoneDialogBuilder builder;
    private final View permissionList;
    private final TextView permissionText;

    PermissionSelectListener(YXQzoneDialogBuilder builder, View permissionList, TextView permissionText) {
        this.builder = builder;
        this.permissionList = permissionList;
        this.permissionText = permissionText;
    }

    @Override
    public void onClick(View v) {
        // Any state but VISIBLE, INVISIBLE included, opens the list; closing uses GONE, so the
        // list frees its space.
        permissionList.setVisibility(permissionList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
