/*
 * Switch preference drawn in a custom row layout whose background depends on its position in the
 * list. getView looks up this preference's index among the adapter's items by key and passes the
 * index and item count to EvernotePreferenceActivity.applyCardBackground before binding.
 * onCreateView inflates the widget layout into the row's widget frame, or hides the frame when no
 * widget layout is set.
 */
package com.evernote.ui;

import android.content.Context;
import android.preference.SwitchPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evernote.util.ArrayUtils;
import com.obnevio.verse.R;

public class EvernoteSwitchPreference extends SwitchPreference {

    public EvernoteSwitchPreference(Context context) {
        super(context);
    }

    public EvernoteSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvernoteSwitchPreference(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    public EvernoteSwitchPreference(Context context, AttributeSet attrs, int defStyle, int res) {
        super(context, attrs, defStyle, res);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = onCreateView(parent);
        }

        // Only EvernoteSwitchPreference items whose key matches count, and the first match wins if
        // keys repeat. When nothing matches, pos stays -1 and is passed on as is. parent must be a
        // ListView for the cast to succeed.
        String prefKey = getKey();
        ListAdapter adapter = ((ListView) parent).getAdapter();
        int size = adapter.getCount();
        int pos = -1;
        // Find the index of this preference in the list
        for (int i = 0; i < size; i++) {
            if (adapter.getItem(i) instanceof EvernoteSwitchPreference && TextUtils.equals(((EvernoteSwitchPreference) adapter
                    .getItem(i)).getKey(), prefKey)) {
                pos = i;
                break;
            }
        }

        EvernotePreferenceActivity.applyCardBackground(getContext(), convertView, pos, size);

        onBindView(convertView);
        return convertView;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // Set before calling super so the superclass inflates this row layout instead of its
        // default.
        setLayoutResource(R.layout.evernote_preference);
        View v = super.onCreateView(parent);

        ViewGroup widgetFrame = (ViewGroup) v.findViewById(R.id.widget_frame);
        if (widgetFrame != null) {
            int layout = getWidgetLayoutResource();
            // A widget layout id of 0 means no widget, so the frame is hidden and takes no space
            // in the row.
            if (layout != 0) {
                ArrayUtils.inflaterFrom(getContext())
                        .inflate(layout, widgetFrame);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
