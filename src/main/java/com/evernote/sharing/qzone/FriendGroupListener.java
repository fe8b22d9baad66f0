/*
 * Binds the QQ friends row of the visibility list to right type 4, which QaClickListener publishes
 * when OK is tapped.
 */
package com.evernote.sharing.qzone;

import android.view.View;
import android.widget.TextView;

/** The QQ friends choice. */
class FriendGroupListener extends PermissionOptionListener {
    FriendGroupListener(YXQzoneDialogBuilder builder, View publicTick, View privateTick, View friendTick, TextView permissionText) {
        super(builder, publicTick, privateTick, friendTick, permissionText, 4);
    }
}
