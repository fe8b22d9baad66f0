/*
 * Fragment that builds no view, reports dialog id 0, and registers its simple class name as an
 * ErrorLogger tag once, when the class is loaded.
 */
package com.evernote.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import shared.helpers.common.text.ErrorLogger;

public class BlankPlaceholderFragment extends EvernoteFragment {
    static {
        String simpleName = BlankPlaceholderFragment.class.getSimpleName();
        ErrorLogger.initTag(simpleName, "tag", simpleName, null);
    }

    @Override
    public int getDialogId() {
        // Zero is the id the host receives in onDestroy when this fragment's dialogs are removed.
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return null;
    }

    @Override
    protected String getFragmentName() {
        return "BlankPlaceholderFragment";
    }
}
