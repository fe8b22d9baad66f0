/*
 * Shows a list preference as a card row with a triangle indicator and opens a single-choice dialog
 * that saves the selection as soon as an item is tapped. getView finds the row's place by scanning
 * the ListView adapter on every call, passes that place to
 * EvernotePreferenceActivity.applyCardBackground, and then binds. onPrepareDialogBuilder sets up
 * the dialog items and the OK button, and falls back to the stock ListPreference setup if that
 * setup throws.
 */
package com.evernote.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ArrayUtils;
import com.obnevio.verse.R;

public class EvernoteListPreference extends ListPreference {

    protected static final Logger2 LOG = Logger2.getLogger(EvernoteListPreference.class);

    public EvernoteListPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    public EvernoteListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EvernoteListPreference(Context context) {
        super(context);
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        View prefView = convertView;
        if (prefView == null) {
            prefView = onCreateView(parent);
        }
        final String myKey = getKey();

        // Determine the position of this item in the group
        final ListView listView = (ListView)parent;
        // The parent must be a ListView. Only EvernoteListPreference rows are compared, so index
        // and count refer to the whole adapter. The index stays -1 when no row matches, and two
        // rows without keys count as a match.
        final ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        int index = -1;
        for (int i = 0; i < count; ++i) {
            if (adapter.getItem(i) instanceof EvernoteListPreference) {
                // A list preference with no key in the adapter is compared null-safely here.
                if (TextUtils.equals(((EvernoteListPreference) adapter.getItem(i)).getKey(), myKey)) {
                    index = i;
                    break;
                }
            }
        }

        EvernotePreferenceActivity.applyCardBackground(getContext(), prefView, index, count);
        onBindView(prefView);

        return prefView;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // This must be set before super.onCreateView, because the base class inflates the current
        // layout resource.
        setLayoutResource(R.layout.evernote_preference);
        View view = super.onCreateView(parent);

        ViewGroup widgetFrame = (ViewGroup) view.findViewById(R.id.widget_frame);
        if (widgetFrame != null) {
            // The triangle is added to every row, whatever widget layout is configured.
            ArrayUtils.getInflater(getContext()).inflate(R.layout.list_preference_triangle, widgetFrame);
        }

        return view;
    }

    /* (non-Javadoc)
    * @see android.preference.DialogPreference#onPrepareDialogBuilder(android.app.AlertDialog.Builder)
    */
    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        boolean failed = false;
        try {
            // findIndexOfValue gives -1 when the current value is not among the entry values. The
            // single-choice list then shows no checked item.
            final int index = findIndexOfValue(getValue());
            builder.setSingleChoiceItems(getEntries(), index, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    // A tap saves the chosen value at once through setValueIndex, and the dialog
                    // stays open.
                    setValueIndex(position);
                }
            });
            // OK only closes the dialog, because any choice has already been saved on tap.
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LOG.error("Exception caught: ", e);
            failed = true;
        }
        // The stock setup is applied to the same builder, so it replaces the items and buttons set
        // above.
        if (failed) {
            super.onPrepareDialogBuilder(builder);
        }
    }
}
