/*
 * Groups preferences under an optional title and tells each child that accepts it where it sits
 * within the group's card. When the category is attached, onAttachedToActivity gives every
 * CategoryPositionListener child its index and the total row count, counting the title as the
 * first row. Those children then use that position in getView instead of searching the list
 * adapter. onBindView hides the header row when there is no title, and otherwise gives it the
 * top-of-card background.
 */
package com.evernote.ui;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obnevio.verse.R;

public class EvernotePreferenceCategory extends PreferenceCategory {

    /**
     * An immutable pair: the row's index within its card and the number of rows in the card,
     * header included.
     */
    public static class CategoryPosition {
        private final int count;
        private final int index;

        public CategoryPosition(int count, int index) {
            this.count = count;
            this.index = index;
        }

        public int getCount() {
            return count;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Implemented by the card preferences so that they can receive their position from the
     * enclosing category.
     */
    public interface CategoryPositionListener {
        void setCategoryPosition(CategoryPosition position);
    }


    public EvernotePreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor(context, attrs, defStyle);
    }

    public EvernotePreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor(context, attrs, 0);
    }

    public EvernotePreferenceCategory(Context context) {
        super(context);
        constructor(context, null, 0);
    }

    /**
     * Every constructor runs this protected hook. Here it sets the header layout.
     */
    protected void constructor(Context context, AttributeSet attrs, int defStyle) {
        setLayoutResource(R.layout.evernote_preference_category);
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        int offset = 0;

        final boolean hasTitle = !TextUtils.isEmpty(getTitle());

        // A title occupies the first card row, so the children shift down by one.
        if (hasTitle) {
            offset++;
        }

        final int count = getPreferenceCount();

        // Pass our position to our Preferences if they accept it
        for (int i = 0; i < count; i++) {
            Preference pref = getPreference(i);
            if (pref instanceof EvernotePreferenceCategory.CategoryPositionListener) {
                // For example, a titled category with three children gives offset 1 and count 4.
                // The children get indexes 1, 2 and 3, and the header keeps index 0.
                int category = i + offset;
                EvernotePreferenceCategory.CategoryPosition prefPosition = new CategoryPosition(count + offset, category);
                ((CategoryPositionListener) pref).setCategoryPosition(prefPosition);
            }
        }
    }

    @Override
    protected void onBindView(@NonNull View view) {
        super.onBindView(view);
        final CharSequence title = getTitle();
        if (TextUtils.isEmpty(title)) {
            // Without a title, the header collapses: its minimum height is cleared and it is
            // hidden, and it takes no card slot because offset stays 0.
            view.setMinimumHeight(0);
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setBackgroundResource(R.drawable.state_list_card_snippet_top);
            ((TextView) view.findViewById(android.R.id.title)).setText(title);
        }
    }
}
