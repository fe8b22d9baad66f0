/*
 * A generic dialog fragment base that stores a listener of type T for subclasses and applies a
 * no-title light dialog style on creation.
 */
package com.evernote.ui.markup.dialogs;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.obnevio.verse.R;

public class ListenerDialogFragment<T> extends DialogFragment {
    protected T listener;

    /**
     * The listener stays null until it is set, so subclasses check it before calling it.
     */
    public void setListener(T listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setStyle( STYLE_NO_TITLE, R.style.DialogAppThemeLight );
    }
}
