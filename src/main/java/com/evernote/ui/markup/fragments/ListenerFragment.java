/*
 * A fragment base that holds a listener of type T and clears it on detach, so callbacks stop once
 * the fragment leaves its host.
 */
package com.evernote.ui.markup.fragments;

import androidx.fragment.app.Fragment;

public abstract class ListenerFragment<T> extends Fragment {
    private T listener;

    public T getListener() {
        return listener;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
}
