/*
 * Builds a popup holding a white vertical list of three rows, one per privilege value, each a
 * label with its icon on the left. The row whose index equals currentPrivilege is marked selected.
 * Tapping a row posts a FetchSharedEditPrivilege with that index on the RxBus and dismisses the
 * popup, so the caller learns the pick only through the bus.
 */
package com.evernote.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.profile.bean.FetchSharedEditPrivilege;
import com.obnevio.rxbus.RxBus;
import com.obnevio.verse.R;

/**
 * The drop-down that picks the privilege new recipients of a share get: 0 can view, 1 can edit,
 * 2 can edit and invite. The pick is posted on the RxBus as a {@link FetchSharedEditPrivilege}.
 */
public class PrivilegePopupWindow extends PopupWindow {

    /**
     * LABELS and ICONS are paired by index, and that index is the privilege value posted. The loop
     * runs to LABELS.length and reads ICONS at the same index, so both arrays must keep the same
     * length and order.
     */
    private static final int[] LABELS = {R.string.can_view, R.string.can_edit, R.string.can_edit_and_invite};
    private static final int[] ICONS = {R.drawable.ic_profile_edit_read_only, R.drawable.ic_profile_edit_editable,
            R.drawable.ic_profile_edit_invitation};

    public PrivilegePopupWindow(Activity activity, int currentPrivilege) {
        super(activity);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int padding = DisplayUtils.dpToPx(12);
        for (int privilege = 0; privilege < LABELS.length; privilege++) {
            TextView item = new TextView(activity);
            item.setText(LABELS[privilege]);
            item.setCompoundDrawablesWithIntrinsicBounds(ICONS[privilege], 0, 0, 0);
            item.setCompoundDrawablePadding(padding);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setPadding(padding, padding, padding, padding);
            // A currentPrivilege outside 0 to 2 leaves no row selected.
            item.setSelected(privilege == currentPrivilege);
            // A per-iteration final copy, because the click lambda cannot capture the changing
            // loop variable.
            final int picked = privilege;
            item.setOnClickListener(v -> {
                RxBus.getInstance().post(new FetchSharedEditPrivilege(picked));
                dismiss();
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
