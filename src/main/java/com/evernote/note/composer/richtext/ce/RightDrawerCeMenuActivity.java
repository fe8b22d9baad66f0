/*
 * Shows the note composer's overflow menu as a right-drawer activity and reports the tapped entry
 * back to its caller. On creation it applies per-item visibility, enabled state and label
 * overrides passed in as a parcelled list of MenuItemState. It then collapses the undo/redo row
 * when neither button is shown and wires one shared click listener to a fixed list of entries. A
 * tap sets RESULT_OK with the clicked view's id under "item_id" and finishes, while leaving
 * without a tap keeps RESULT_CANCELED. A final pass hides plain View dividers that follow a
 * visible item.
 */
package com.evernote.note.composer.richtext.ce;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.evernote.eninkcontrol.model.RichViewGroupFactory;
import com.evernote.messages.DialogProducer;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.RightDrawerPopupActivity;
import account.ThreadUtils;
import com.evernote.util.ViewUtils;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Right drawer menu of the note composer; the id of the tapped item
 * is returned as the activity result.
 */

public class RightDrawerCeMenuActivity extends RightDrawerPopupActivity {
    @Override
    public boolean isPinLockable() {
        return false;
    }

    /**
     * Re-enables the save-and-continue entry by handing the lookup and setEnabled call to
     * ThreadUtils.runOnMainThread inside a Runnable; if the layout has no such view, nothing
     * happens.
     */
    public void enableSaveNContinueButton() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final View saveNContinueButton = findViewById(R.id.btn_save_n_continue);
                if (saveNContinueButton != null) {
                    saveNContinueButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Parcelable snapshot of one MenuItem's id and flags, plus an optional replacement label,
     * carried to this activity in the "item_states" intent extra.
     */
    public static class MenuItemState implements Parcelable {

        @IdRes
        public int id;
        public boolean visible;
        public boolean enabled;
        public boolean checked;
        /**
         * The MenuItem constructor never fills this, so it stays null unless the caller sets it; a
         * null or empty value keeps the layout's own text.
         */
        @Nullable public String labelOverride;

        public MenuItemState(MenuItem item) {
            id = item.getItemId();
            visible = item.isVisible();
            enabled = item.isEnabled();
            checked = item.isChecked();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order here must match the Parcel constructor exactly: id, visible,
            // enabled, checked, then the label. Each boolean travels as one byte, 1 for true and 0
            // for false.
            dest.writeInt(this.id);
            dest.writeByte((byte) (this.visible ? 1 : 0));
            dest.writeByte((byte) (this.enabled ? 1 : 0));
            dest.writeByte((byte) (this.checked ? 1 : 0));
            dest.writeString(this.labelOverride);
        }

        MenuItemState(Parcel in) {
            this.id = in.readInt();
            // Any non-zero byte reads back as true.
            this.visible = in.readByte() != 0;
            this.enabled = in.readByte() != 0;
            this.checked = in.readByte() != 0;
            this.labelOverride = in.readString();
        }

        public static final Creator<MenuItemState> CREATOR = new Creator<MenuItemState>() {
            @Override
            public MenuItemState createFromParcel(Parcel source) {
                return new MenuItemState(source);
            }

            @Override
            public MenuItemState[] newArray(int size) {
                return new MenuItemState[size];
            }
        };
    }

    /**
     * Looks up each state's id in the inflated layout and copies its flags onto that view; a null
     * list or an id with no matching view is skipped. A matching view must be a TextView, because
     * the result is cast without a check.
     */
    public void applyMenuItemStates(ArrayList<MenuItemState> itemStates) {
        if (itemStates != null) {
            for (MenuItemState state : itemStates) {
                TextView item = (TextView) findViewById(state.id);
                if (item != null) {
                    // Hidden items use GONE rather than INVISIBLE, so they take no room in the
                    // drawer.
                    item.setVisibility(state.visible ? View.VISIBLE : View.GONE);
                    item.setEnabled(state.enabled);
                    if (!TextUtils.isEmpty(state.labelOverride)) {
                        item.setText(state.labelOverride);
                    }
                }
            }
        }
    }

    /**
     * Passes results of activities started from here on to the main fragment, if one is attached.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EvernoteFragment frag = getMainFragment();
        if (frag != null) {
            frag.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // Assigned ahead of super.onCreate, so the value is already set for anything the base
        // class runs during creation.
        mShowDialogCallOrigin = DialogProducer.DialogTrigger.IN_NOTE;
        super.onCreate(savedInstanceState);

        // This is the default result: if the drawer closes without a tap on an entry, the caller
        // sees RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        // The states must be applied before the undo/redo check below, because that check reads
        // the visibility they produce.
        applyMenuItemStates(getIntent().getParcelableArrayListExtra("item_states"));

        boolean undoRedoVisible = false;

        View undoBtn = findViewById(R.id.undo_btn);
        if (undoBtn != null && undoBtn.getVisibility() == View.VISIBLE) {
            undoRedoVisible = true;
        }

        View redoBtn = findViewById(R.id.redo_btn);
        if (redoBtn != null && redoBtn.getVisibility() == View.VISIBLE) {
            undoRedoVisible = true;
        }

        // The row and its separator are removed only when both undo and redo are missing or not
        // VISIBLE; a single visible button keeps both.
        if(!undoRedoVisible) {
            final View undoRedoButtons = findViewById(R.id.undo_redo);
            final View separator = findViewById(R.id.separator);
            if(undoRedoButtons != null) {
                undoRedoButtons.setVisibility(View.GONE);
            }
            if(separator != null) {
                separator.setVisibility(View.GONE);
            }
        }

        View.OnClickListener ocl = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's id is the whole result, so the caller tells entries apart by
                // id alone. finish closes the drawer straight after.
                setResult(Activity.RESULT_OK, new Intent().putExtra("item_id", v.getId()));
                finish();
            }
        };

        // Every id in this list must exist in the layout, because the findViewById result is used
        // without a null check.
        findViewById(R.id.create_template).setOnClickListener(ocl);
        findViewById(R.id.create_summary).setOnClickListener(ocl);
        findViewById(R.id.btn_save_n_continue).setOnClickListener(ocl);
        findViewById(R.id.restore_note).setOnClickListener(ocl);
        findViewById(R.id.expunge_note).setOnClickListener(ocl);
        findViewById(R.id.search_in_note).setOnClickListener(ocl);
        findViewById(R.id.note_permissions).setOnClickListener(ocl);
        findViewById(R.id.note_view_work_chat).setOnClickListener(ocl);
        findViewById(R.id.copy_note_link).setOnClickListener(ocl);
        findViewById(R.id.convert_note_to_pdf).setOnClickListener(ocl);
        findViewById(R.id.goto_note_version_list).setOnClickListener(ocl);
        findViewById(R.id.duplicate).setOnClickListener(ocl);
        findViewById(R.id.create_shortcut).setOnClickListener(ocl);
        findViewById(R.id.delete).setOnClickListener(ocl);
        findViewById(R.id.remove_shortcut).setOnClickListener(ocl);
        findViewById(R.id.create_android_shortcut).setOnClickListener(ocl);
        findViewById(R.id.export_note_to_et).setOnClickListener(ocl);
        findViewById(R.id.export_res).setOnClickListener(ocl);
        findViewById(R.id.fit_to_screen).setOnClickListener(ocl);
        findViewById(R.id.full_screen_off).setOnClickListener(ocl);
        findViewById(R.id.full_screen).setOnClickListener(ocl);
        findViewById(R.id.simplify_formatting).setOnClickListener(ocl);
        findViewById(R.id.goto_source).setOnClickListener(ocl);
        findViewById(R.id.context).setOnClickListener(ocl);
        findViewById(R.id.clip_again).setOnClickListener(ocl);
        findViewById(R.id.slideshow).setOnClickListener(ocl);
        findViewById(R.id.hdr_btn_settings).setOnClickListener(ocl);
        findViewById(R.id.ce_command).setOnClickListener(ocl);
        findViewById(R.id.fix_rte_note).setOnClickListener(ocl);
        findViewById(R.id.note_stats).setOnClickListener(ocl);
        findViewById(R.id.undo_btn).setOnClickListener(ocl);
        findViewById(R.id.redo_btn).setOnClickListener(ocl);
        findViewById(R.id.export_to_img).setOnClickListener(ocl);

        // Collects the views under the menu container, as returned by ViewUtils.findChildViews,
        // for the divider pass below.
        final ViewGroup menuContainer = (ViewGroup) findViewById(R.id.menu_container);
        final List<View> children = ViewUtils.findChildViews(menuContainer,
                View.class, true);

        // Hide a plain View separator when it is the next visible sibling of a visible item
        for (View view : new RichViewGroupFactory<>(children)) {
            View separatorView = null;
            // Only visible views start a search. A divider hidden earlier in this loop is skipped
            // later on, so each pass changes what the next ones see.
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }

            final ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                final ViewGroup parentGroup = (ViewGroup) parent;
                int viewIndex = parentGroup.indexOfChild(view);
                // Scans forward from the view's own index for the first VISIBLE sibling and passes
                // over GONE or INVISIBLE ones. Example: in [item A, GONE item B, divider D], the
                // anchor A reaches D.
                for (int i = viewIndex + 1; i >= 0 && i < parentGroup.getChildCount(); i++) {
                    View child = parentGroup.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        separatorView = child;
                        break;
                    }
                }
            }


            // The exact class test matches only a plain View, so a TextView entry or any other
            // subclass found as the next sibling is never hidden.
            if (separatorView != null && separatorView.getClass() == View.class) {
                separatorView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.right_drawer_ce_menu;
    }

    @Override
    public String getGAName() {
        return "RightDrawerCeMenuActivity";
    }
}
