package com.evernote.help;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/** The spotlight of a tutorial step; a tap outside cancels it only when {@code cancelOnTouchOutside}. */
public class TutorialSpotlightDialog extends SpotlightDialog {

    public TutorialSpotlightDialog(Activity activity, Fragment fragment, boolean cancelOnTouchOutside) {
        super(activity, fragment);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
