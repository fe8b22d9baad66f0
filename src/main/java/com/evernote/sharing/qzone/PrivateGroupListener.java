/*
 * Binds the only me row of the visibility list to right type 3, which QaClickListener publishes
 * when OK is tapped.
 */
package com.evernote.sharing.qzone;

import android.view.View;
import android.widget.TextView;

/** The only me choice. */
class PrivateGroupListener extends PermissionOptionListener {
    PrivateGroupListener(YXQzoneDialogBuilder builder, View publicTick, View privateTick, View friendTick, TextView permissionText) {
        super(builder, publicTick, privateTick, friendTick, permissionText, 3);
    }
}
