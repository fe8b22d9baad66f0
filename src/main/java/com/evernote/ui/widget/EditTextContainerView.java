/*
 * A FrameLayout that pairs an EvernoteEditText with a clear button. It keeps the button visible
 * only while there is text. There are two ways to wire it. The static inflate inflates the layout,
 * finds the children and attaches a click listener and a text watcher. setupListeners does the
 * same for an instance created elsewhere. findViews must run before any method that touches the
 * children, or those fields are null.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import shared.helpers.common.text.ErrorLogger;
import com.obnevio.verse.R;

public class EditTextContainerView extends FrameLayout
{
    private ImageView clearButton;
    private EvernoteEditText editText;

    static {
        String simpleName = EditTextContainerView.class.getSimpleName();
        ErrorLogger.checkTag(simpleName, "tag", simpleName, null);
    }

    public EditTextContainerView(Context context) {
        super(context);
    }

    public static EditTextContainerView inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        // The layout's root must be an EditTextContainerView, or the cast throws. It is inflated
        // with no parent.
        final EditTextContainerView result =  (EditTextContainerView) inflater.inflate(R.layout.edit_text_container_view, null, attachToRoot);
        result.findViews();
        result.clearButton.setOnClickListener(new ClearClickListener(result));
        result.editText.addTextChangedListener(new EditTextWatcher(result));
        return result;
    }

    public void findViews() {
        clearButton = (ImageView) findViewById(R.id.clear_edit_text_image_view);
        editText = (EvernoteEditText) findViewById(R.id.edit_text);
    }

    public void clearText() {
        editText.setText("");
        // INVISIBLE keeps the button's space, so the edit text does not shift when the button
        // hides.
        clearButton.setVisibility(View.INVISIBLE);
    }

    public EvernoteEditText getEditText() {
        return editText;
    }

    /**
     * Meant for instances inflated from XML or constructed directly, which skip the static
     * inflate's wiring.
     */
    public void setupListeners() {
        findViews();
        clearButton.setOnClickListener(new ClearClickListener(this));
        editText.addTextChangedListener(new EditTextWatcher(this));
    }

    public void setText(String collectionName) {
        // Null or empty input goes to clearText, so the button hides and the field is emptied.
        if (!TextUtils.isEmpty(collectionName)) {
            editText.setText(collectionName);
            clearButton.setVisibility(View.VISIBLE);
        }
        else {
            clearText();
        }
    }

    protected void updateClearButton(Editable text) {
        int length = 0;
        // Null text counts as length zero, so the button is hidden.
        if (text != null) {
            length = text.length();
        }

        if (length > 0) {
            clearButton.setVisibility(View.VISIBLE);
        }
        else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    public EditTextContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
