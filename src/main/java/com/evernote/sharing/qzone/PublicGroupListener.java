/*
 * Binds the public row of the visibility list to right type 1, which QaClickListener publishes
 * when OK is tapped.
 */
package com.evernote.sharing.qzone;

import android.view.View;
import android.widget.TextView;

/** The public choice. */
class PublicGroupListener extends PermissionOptionListener {
    PublicGroupListener(YXQzoneDialogBuilder builder, View publicTick, View privateTick, View friendTick, TextView permissionText) {
        super(builder, publicTick, privateTick, friendTick, permissionText, 1);
    }
}
