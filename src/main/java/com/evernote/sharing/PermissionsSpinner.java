/*
 * Shows a spinner of sharing permission levels. Its collapsed view is only an icon, and its
 * dropdown rows pair a label with an icon, both read by index from parallel resource arrays in
 * initPopup. A styled attribute can hide the final row. Once a caller registers a
 * PermissionSelectedListener, each chosen position becomes a pair of notebook and note privilege
 * levels, and the setSelectedPermission overloads map a privilege back to a position. Labels and
 * icons must keep the same order as the position switches.
 */
package com.evernote.sharing;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.ui.widget.ENSpinner;
import com.obnevio.login.AppGlobals;
import com.evernote.thrift.type.NotePrivilegeLevel;
import com.evernote.thrift.type.NotebookPrivilegeLevel;
import com.obnevio.verse.R;

public class PermissionsSpinner extends ENSpinner {

    String[] permissionNames;
    /**
     * Drawable resource IDs for the rows, at the same indexes as permissionNames.
     */
    int[] permissionIcons;
    /**
     * Read from the first attribute of the PermissionsSpinner styleable; when true, the adapter
     * reports one row fewer.
     */
    private boolean hideLastItem;
    private PermissionSelectedListener listener;

    public PermissionsSpinner(Context context) {
        super(context);
    }

    public PermissionsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionsSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The superclass popup setup runs first, then the data is loaded and the adapter installed;
     * the adapter's views inflate with the context passed here.
     */
    @Override
    protected void initPopup(Context context, AttributeSet attrs) {
        super.initPopup(context, attrs);

        setDropDownGravity(Gravity.RIGHT);

        // Views built in code pass null attrs, so hideLastItem keeps its default of false.
        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.PermissionsSpinner);
            this.hideLastItem = attributes.getBoolean(0, false);
            attributes.recycle();
        }

        permissionNames = getResources().getStringArray(R.array.permissions);
        // getIntArray only provides an array of the right size here; the loop below overwrites
        // each entry with the resource ID resolved through a TypedArray.
        permissionIcons = getResources().getIntArray(R.array.permissions_icon);

        TypedArray typedArray = getResources().obtainTypedArray(R.array.permissions_icon);
        for (int index = 0; index < typedArray.length(); ++index) {
            permissionIcons[index] = typedArray.getResourceId(index, -1);
        }
        typedArray.recycle();

        // The length check runs only when debug features are enabled.
        if ((AppGlobals.features().isDebugEnabled()) && (permissionNames.length != permissionIcons.length)) {
            throw new RuntimeException("Null permissions or permissions icon array or non-matching length!");
        }

        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // With three labels and hideLastItem set, the count is 2, so the row at index 2 is
                // never offered.
                return permissionNames.length - (hideLastItem ? 1 : 0);
            }

            @Override
            public Object getItem(int i) {
                // Each item is its own position, which matches the position switch in the
                // selection listener.
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // A recycled row is reused when one is passed in, and a new row is inflated only
                // otherwise; the collapsed spinner shows just the icon.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.new_sharing_permissions_row, viewGroup, false);
                }
                ((ImageView) view.findViewById(R.id.permissions_icon)).setImageResource(permissionIcons[i]);
                return view;
            }

            @Override
            public View getDropDownView(int i, View view, ViewGroup viewGroup) {
                // Dropdown rows use a separate layout that shows the label next to the icon.
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.new_sharing_permissions_dropdown_row, viewGroup, false);
                }
                ((TextView) view.findViewById(R.id.permissions_text)).setText(permissionNames[i]);
                ((ImageView) view.findViewById(R.id.permissions_icon)).setImageResource(permissionIcons[i]);
                return view;
            }
        });
    }

    /**
     * Stores the callback and installs the item listener; nothing is reported until this is
     * called. Positions 0, 1 and 2 give read, modify and full access, while any other position,
     * and losing the selection, report the read pair. Passing null keeps the item listener but
     * silences callbacks.
     */
    public void setOnPermissionSelectedListener(PermissionSelectedListener listener) {
        this.listener = listener;
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (PermissionsSpinner.this.listener != null) {
                    switch (position) {
                        case 0:
                            PermissionsSpinner.this.listener.onPermissionSelected(NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY, NotePrivilegeLevel.READ_NOTE);
                            break;
                        case 1:
                            PermissionsSpinner.this.listener.onPermissionSelected(NotebookPrivilegeLevel.MODIFY_NOTEBOOK_PLUS_ACTIVITY, NotePrivilegeLevel.MODIFY_NOTE);
                            break;
                        case 2:
                            PermissionsSpinner.this.listener.onPermissionSelected(NotebookPrivilegeLevel.FULL_ACCESS, NotePrivilegeLevel.FULL_ACCESS);
                            break;
                        default:
                            PermissionsSpinner.this.listener.onPermissionSelected(NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY, NotePrivilegeLevel.READ_NOTE);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (PermissionsSpinner.this.listener != null) {
                    PermissionsSpinner.this.listener.onPermissionSelected(NotebookPrivilegeLevel.READ_NOTEBOOK_PLUS_ACTIVITY, NotePrivilegeLevel.READ_NOTE);
                }
            }
        });
    }

    /**
     * Maps a note privilege to a spinner position by enum ordinal. Ordinals 0-2 map one-to-one;
     * any other ordinal selects position 0. Reordering NotePrivilegeLevel changes the result.
     */
    public void setSelectedPermission(NotePrivilegeLevel notePrivilege) {
        // spinner position by privilege ordinal
        switch (notePrivilege.ordinal()) {
            case 0:
                setSelection(0);
                break;
            case 1:
                setSelection(1);
                break;
            case 2:
                setSelection(2);
                break;
            default:
                setSelection(0);
                break;
        }
    }

    /**
     * Notebook ordinals 0 and 2 both map to position 0, ordinal 1 to position 1 and ordinal 4 to
     * position 2. Ordinal 3 and any higher ordinal fall back to position 0, so reordering
     * NotebookPrivilegeLevel changes the result.
     */
    public void setSelectedPermission(NotebookPrivilegeLevel notebookPrivilege) {
        // spinner position by privilege ordinal
        switch (notebookPrivilege.ordinal()) {
            case 0:
            case 2:
                setSelection(0);
                break;
            case 1:
                setSelection(1);
                break;
            case 4:
                setSelection(2);
                break;
            default:
                setSelection(0);
                break;
        }
    }

    /**
     * Receives the notebook and note levels for the chosen row together, so one selection yields
     * both.
     */
    public interface PermissionSelectedListener {
        void onPermissionSelected(NotebookPrivilegeLevel notebookPrivilege, NotePrivilegeLevel notePrivilege);
    }
}
