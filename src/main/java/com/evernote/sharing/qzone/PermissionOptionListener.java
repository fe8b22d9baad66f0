/*
 * Holds the click logic shared by the three visibility rows, whose subclasses only fix the right
 * type. The value left in the builder's selectedPermision is what QaClickListener publishes.
 */
package com.evernote.sharing.qzone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One visibility choice of the dialog: stores its right type (1 public, 3 only me, 4 QQ friends),
 * ticks it alone and shows its label as the chosen one.
 */
abstract class PermissionOptionListener implements View.OnClickListener {
    private final YXQzoneDialogBuilder builder;
    private final View publicTick;
    private final View privateTick;
    private final View friendTick;
    private final TextView permissionText;
    private final int rightType;

    PermissionOptionListener(YXQzoneDialogBuilder builder, View publicTick, View privateTick, View friendTick,
            TextView permissionText, int rightType) {
        this.builder = builder;
        this.publicTick = publicTick;
        this.privateTick = privateTick;
        this.friendTick = friendTick;
        this.permissionText = permissionText;
        this.rightType = rightType;
    }

    @Override
    public void onClick(View v) {
        // The choice is written before the views change, so it holds even when no label is found
        // below.
        builder.selectedPermision = rightType;
        // All three ticks are set on each click, so exactly one stays visible for types 1, 3 or 4.
        publicTick.setVisibility(rightType == 1 ? View.VISIBLE : View.INVISIBLE);
        privateTick.setVisibility(rightType == 3 ? View.VISIBLE : View.INVISIBLE);
        friendTick.setVisibility(rightType == 4 ? View.VISIBLE : View.INVISIBLE);
        // The label comes from the first TextView directly inside the clicked row. A row that is
        // not a ViewGroup, or holds no TextView, leaves the shown text unchanged.
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    permissionText.setText(((TextView) group.getChildAt(i)).getText());
                    break;
                }
            }
        }
    }
}
