/*
 * Renders a saved checkbox preference as one row of a card in a preference list, with an optional
 * fixed icon size. getView reuses or builds the row through onCreateView, works out the row's
 * place in its card, passes that place to EvernotePreferenceActivity.applyCardBackground, and then
 * binds the preference data. The place comes from the CategoryPosition that an
 * EvernotePreferenceCategory hands over through setCategoryPosition. If no position has been set,
 * getView scans the ListView adapter instead, so the category's position must arrive before the
 * first getView call to be used.
 */
package com.evernote.ui;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evernote.util.ArrayUtils;
import com.obnevio.verse.R;

public class EvernoteCheckBoxPreference extends CheckBoxPreference implements EvernotePreferenceCategory.CategoryPositionListener {

    /**
     * Icon height in pixels. -1 means not set, and the icon is resized only when both this and
     * iconWidth have been given.
     */
    private int iconHeight = -1;

    private int iconWidth = -1;

    /**
     * Position within the enclosing category. It stays null until setCategoryPosition is called,
     * and getView then falls back to an adapter search.
     */
    private EvernotePreferenceCategory.CategoryPosition categoryPosition;

    public EvernoteCheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setPersistent(true);
    }

    public EvernoteCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPersistent(true);
    }

    public EvernoteCheckBoxPreference(Context context) {
        super(context);
        setPersistent(true);
    }

    /**
     * Unlike the three constructors above, which always save the checked state, this one lets the
     * caller decide whether the state is saved.
     */
    public EvernoteCheckBoxPreference(Context context, boolean persistent) {
        super(context);
        setPersistent(persistent);
    }

    public EvernoteCheckBoxPreference(Context context, boolean persistent, int iconHeight, int iconWidth) {
        super(context);
        setPersistent(persistent);
        this.iconHeight = iconHeight;
        this.iconWidth = iconWidth;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View prefView = convertView;

        if (prefView == null) {
            prefView = onCreateView(parent);
        }

        final String myKey = getKey();

        if (categoryPosition == null) {
            // Fall back to searching the adapter if no category told us our position
            final ListView listView = (ListView) parent;
            // The parent must be a ListView, or the cast fails. Index and count here are relative
            // to the whole adapter, not the category, and the index stays -1 when no checkbox row
            // matches. TextUtils.equals treats two null keys as equal, so a row without a key
            // matches the first checkbox that also has no key.
            final ListAdapter adapter = listView.getAdapter();
            int count = adapter.getCount();
            int index = -1;
            for (int i = 0; i < count; ++i) {
                if (adapter.getItem(i) instanceof EvernoteCheckBoxPreference) {
                    // A checkbox preference in the list may have no key.
                    if (TextUtils.equals(((EvernoteCheckBoxPreference)adapter.getItem(i)).getKey(), myKey)) {
                        index = i;
                        break;
                    }
                }
            }
            EvernotePreferenceActivity.applyCardBackground(getContext(), prefView, index, count);
        } else {
            EvernotePreferenceActivity.applyCardBackground(getContext(), prefView, categoryPosition.getIndex(), categoryPosition.getCount());
        }

        onBindView(prefView);
        return prefView;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout resource is set before super.onCreateView because the base class inflates
        // whatever layout is current at that moment.
        setLayoutResource(R.layout.evernote_preference);
        View view = super.onCreateView(parent);

        ViewGroup widgetFrame = (ViewGroup) view.findViewById(R.id.widget_frame);
        if (widgetFrame != null) {
            // The widget layout holds the checkbox itself. When there is none, the frame is hidden
            // so that empty space is not reserved.
            if (getWidgetLayoutResource() != 0) {
                ArrayUtils.getInflater(getContext()).inflate(getWidgetLayoutResource(), widgetFrame);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }
        // Both sizes must differ from -1. For example, height 48 and width 64 give the icon fixed
        // params of 64 by 48 pixels.
        if (iconHeight != -1 && iconWidth != -1) {
            ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
            if (icon != null) {
                icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth, iconHeight));
            }
        }

        return view;
    }

    @Override
    public void setCategoryPosition(EvernotePreferenceCategory.CategoryPosition position) {
        // This is called from EvernotePreferenceCategory.onAttachedToActivity. The value is read
        // on each later getView call.
        categoryPosition = position;
    }
}
