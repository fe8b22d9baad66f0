package com.evernote.ui.landing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Spinner subclass. Listener registration is accepted but nothing is stored, so no events are
 * delivered.
 */
public class ListenerSpinner extends Spinner {

    /** Who wants to hear of the spinner's events. */
    public interface SpinnerEventsListener {
    }

    public void setSpinnerEventsListener(
            SpinnerEventsListener listener) {
    }


    /**
     * Constructor
     *
     * @param context : context
     */
    public ListenerSpinner(final Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context : context
     * @param attrs   : attributes
     */
    public ListenerSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     *
     * @param context  : context
     * @param attrs    : attributes
     * @param defStyle : style
     */
    public ListenerSpinner(
            final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean performClick() {
        return super.performClick();
    }
}
