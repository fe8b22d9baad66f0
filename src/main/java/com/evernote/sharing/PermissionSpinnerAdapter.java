/*
 * Supplies a spinner's four permission rows, each showing its title, with each row's enabled state
 * read from the current options. The options are the editable set when the adapter is editable and
 * not disabled, and the read-only set otherwise. setDisabled recomputes them and redraws the rows.
 * The closed spinner and its drop-down both go through one bind step, which fills in the text and
 * marks the rows that cannot be picked.
 */
package com.evernote.sharing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnevio.verse.R;

/**
 * The permission choices of a sharing row: edit and invite, edit, view, and remove. Which rows can
 * be picked comes from {@link #options}, set by {@link #updateOptions(boolean)}.
 */
public class PermissionSpinnerAdapter extends BaseAdapter {
    protected final Context context;
    protected final boolean isSharing;
    protected boolean editable;
    protected boolean disabled;
    protected int dropdownLayout;
    protected Spinner spinner;
    protected NewSharingPresenter.PermissionOptions options;
    protected final String[] titles;
    protected final String[] descriptions;
    /**
     * Four icons for the four rows; the last two rows share one drawable.
     */
    protected final int[] icons = {R.drawable.arr_permissions_icon_0, R.drawable.arr_permissions_icon_1,
            R.drawable.arr_permissions_icon_2, R.drawable.arr_permissions_icon_2};

    public PermissionSpinnerAdapter(Context context, boolean isSharing) {
        this(context, isSharing, true);
    }

    public PermissionSpinnerAdapter(Context context, boolean isSharing, boolean editable) {
        this.context = context;
        this.isSharing = isSharing;
        this.editable = editable;
        titles = new String[]{context.getString(R.string.can_edit_and_invite), context.getString(R.string.can_edit),
                context.getString(R.string.can_view), context.getString(R.string.remove_people)};
        descriptions = new String[]{"", "", "", ""};
        // Options are set in the constructor, so isEnabled has options from the start.
        updateOptions(false);
    }

    protected void updateOptions(boolean dropdownIsSelected) {
        // Disabled overrides editable: an editable adapter that is disabled still gets read-only
        // options.
        options = editable && !disabled ? NewSharingPresenter.PermissionOptions.editable()
                : NewSharingPresenter.PermissionOptions.readOnly();
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
        updateOptions(false);
        // Redraws so the rows show the new enabled state.
        notifyDataSetChanged();
    }

    /** The spinner this adapter fills. */
    public void setSpinner(Spinner spinner) {
        this.spinner = spinner;
    }

    public void setDropDownLayout(int layoutId) {
        dropdownLayout = layoutId;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public String getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        switch (position) {
            case 0:
                return options.firstEnabled;
            case 1:
                return options.secondEnabled;
            case 2:
                return options.thirdEnabled;
            default:
                // Position 3 and any higher index read the fourth flag.
                return options.fourthEnabled;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A drop-down layout of 0 means none was set, so the platform's drop-down item is used.
        return bind(position, convertView, parent,
                dropdownLayout != 0 ? dropdownLayout : android.R.layout.simple_spinner_dropdown_item);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layoutId) {
        // A recycled view is refilled for the new position instead of being inflated again.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Platform layouts hold text1; in other layouts the title goes into the permissions_text
        // view.
        View text = view.findViewById(android.R.id.text1);
        ((TextView) (text != null ? text : view.findViewById(R.id.permissions_text))).setText(titles[position]);
        // The view is given the same enabled state that the spinner uses to decide what can be
        // picked.
        view.setEnabled(isEnabled(position));
        return view;
    }
}
