/*
 * Reads the framework Spinner's private popup field by reflection so callers can set the
 * drop-down's gravity. When the field can't be read, popup stays null and setDropDownGravity does
 * nothing.
 */
package com.evernote.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.util.ErrorReporter;

import java.lang.reflect.Field;

public class ENSpinner extends Spinner {
    protected static final Logger2 LOG = Logger2.create(ENSpinner.class);

    private ListPopupWindow popup;

    public ENSpinner(Context context) {
        super(context);
        initPopup(context, null);
    }

    public ENSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPopup(context, attrs);
    }

    public ENSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPopup(context, attrs);
    }

    protected void initPopup(Context context, AttributeSet attrs){
        try {
            // "mPopup" is a private framework field. If it is missing, or holds a type that is not
            // a ListPopupWindow, the lookup or cast fails.
            Field field = Spinner.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            popup = (ListPopupWindow) field.get(this);
        } catch (Throwable t) {
            LOG.warn("Can't get mPopup", null);
        }
    }

    public void setDropDownGravity(int gravity){
        // A null check guards against the case where reflection failed.
        if (popup != null) {
            ErrorReporter.supportsMarginEnd();
            popup.setDropDownGravity(gravity);
        }
    }
}
