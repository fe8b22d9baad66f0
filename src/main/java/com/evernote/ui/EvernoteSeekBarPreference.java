/*
 * Shows a seek bar preference as a card row. The bar's range, the offset added for display and the
 * title format come from XML attributes, and the value is stored in an AppSettings preference
 * value. init reads the attributes and looks up the stored value by key, so the key must already
 * be set when the constructor runs. getView places the row in its card in the same way as the
 * other card preferences. onBindView then sets up the bar: while the bar is dragged, the title is
 * reformatted, and the value is saved when the drag ends.
 */
package com.evernote.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.evernote.AppSettings;
import com.evernote.shared.base.core.logging.Logger2;
import com.obnevio.verse.R;


public class EvernoteSeekBarPreference extends Preference implements EvernotePreferenceCategory.CategoryPositionListener {

    static {
        Logger2.getLogger(EvernoteSeekBarPreference.class);
    }

    private EvernotePreferenceCategory.CategoryPosition categoryPosition;

    /**
     * Found through the preference key in init. The bar reads its start position from here and
     * writes here when a drag ends.
     */
    private AppSettings.PreferenceValue valueStore;

    private int maxProgress;

    /**
     * Added to the raw progress only in the title text. The stored value stays unshifted.
     */
    private int progressOffset;

    @StringRes
    private int titleFormatResId;

    public EvernoteSeekBarPreference(Context context) {
        super(context);
        init(context, null);
    }

    public EvernoteSeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EvernoteSeekBarPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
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
            // Determine the position of this item in the group
            final ListView listView = (ListView) parent;
            final ListAdapter adapter = listView.getAdapter();
            int count = adapter.getCount();
            int index = -1;
            // The parent must be a ListView. Index and count refer to the whole adapter, the index
            // stays -1 when no seek bar row matches, and two rows without keys count as equal.
            for (int i = 0; i < count; ++i) {
                if (adapter.getItem(i) instanceof EvernoteSeekBarPreference) {
                    if (TextUtils.equals(((EvernoteSeekBarPreference) adapter.getItem(i)).getKey(), myKey)) {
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

    public void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EvernoteSeekBarPreference, 0, 0);
            // The attributes are read by their position in the styleable array: the first is the
            // maximum, the second the display offset, and the third the title format resource.
            // Each defaults to 0 when it is absent.
            maxProgress = ta.getInt(0, 0);
            progressOffset = ta.getInt(1, 0);
            titleFormatResId = ta.getResourceId(2, 0);
            ta.recycle();
        }

        // With the constructor that takes only a Context, no key has been set yet, so the lookup
        // uses a null key.
        valueStore = (AppSettings.PreferenceValue) AppSettings.getPreference(getKey());
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        final TextView titleView = (TextView) view.findViewById(android.R.id.title);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // The range runs from 0 to maxProgress. With maxProgress 0, the bar cannot move.
        seekBar.setMax(maxProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For example, with offset 1 and progress 4, the title is formatted with 5. The
                // listener runs for every change, including changes made in code.
                titleView.setText(getContext().getString(titleFormatResId, progress + progressOffset));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is saved only when the drag ends, not on each step.
                valueStore.setValue(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Do nothing
            }
        });
        // Moving to the maximum first makes the stored value usually a change, and the bar only
        // calls onProgressChanged on a change. That sets the title text on bind.
        seekBar.setProgress(maxProgress);
        seekBar.setProgress(valueStore.getValue());
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // This must be set before super.onCreateView, which inflates the current layout.
        setLayoutResource(R.layout.preference_seekbar);
        return super.onCreateView(parent);
    }

    @Override
    public void setCategoryPosition(EvernotePreferenceCategory.CategoryPosition position) {
        categoryPosition = position;
    }
}
