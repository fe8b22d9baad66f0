/*
 * Builds the share dialog. It shows the note title and link from the presenter, wires the OK and
 * cancel buttons, and lets the user open a permission list and pick one of three visibility
 * options. Every option listener gets all three tick views and the label, so one click can update
 * them together.
 */
package com.evernote.sharing.qzone;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.obnevio.verse.R;

public class YXQzoneDialogBuilder extends ENAlertDialogBuilder {
    QzoneView qzoneView;
    /**
     * Starts at 1; the listeners get this builder along with the views they update.
     */
    int selectedPermision = 1;

    /**
     * Instantiates a new enalert dialog builder.
     *
     * @param context the context
     */
    public YXQzoneDialogBuilder(QzoneView qzoneView, Context context) {
        super(context);
        this.qzoneView = qzoneView;
        // The layout is inflated with the application context, not the dialog context.
        View dialogView = LayoutInflater.from(getContext().getApplicationContext().getApplicationContext()).inflate(R.layout.qzone_share_dialog, null);
        // This AlertDialog is the one the cancel listener gets; presenter.createDialog calls
        // create() on this builder again.
        final AlertDialog dialog = setView(dialogView).create();
        final TextView permision = (TextView) dialogView.findViewById(R.id.qzone_permission_text);
        final TextView title = (TextView) dialogView.findViewById(R.id.qzone_dlg_title);
        final TextView note = (TextView) dialogView.findViewById(R.id.qzone_dlg_intro);
        // Casts to QzonePresenter, so any other QzoneView here throws ClassCastException.
        title.setText(((QzonePresenter) this.qzoneView).getNoteTitle());   //笔记标题
        note.setText(((QzonePresenter) this.qzoneView).getNoteUrl());    //笔记URL
        dialogView.findViewById(R.id.qzone_ok).setOnClickListener(new QaClickListener(this));
        dialogView.findViewById(R.id.qzone_cancel).setOnClickListener(new NameFormatter(this, dialog));

        //获取权限的list
        final View permisionlist = dialogView.findViewById(R.id.qzone_permission_list);
        //设置权限选择按钮的点击监听
        dialogView.findViewById(R.id.qzone_permission_select).setOnClickListener(new PermissionSelectListener(this, permisionlist, permision));
        //对三个权限设置选中和未选中的标志
        final View publicTick = dialogView.findViewById(R.id.qzone_public_img);
        final View privateTick = dialogView.findViewById(R.id.qzone_private_img);
        final View friendTick = dialogView.findViewById(R.id.qzone_friend_img);
        dialogView.findViewById(R.id.qzone_permission_public_group).setOnClickListener(new PublicGroupListener(this, publicTick, privateTick,friendTick,permision
        ));
        dialogView.findViewById(R.id.qzone_permission_private_group).setOnClickListener(new PrivateGroupListener(this, publicTick, privateTick,friendTick, permision));
        dialogView.findViewById(R.id.qzone_permission_friend_group).setOnClickListener(new FriendGroupListener(this, publicTick, privateTick, friendTick,permision
        ));



    }
}
