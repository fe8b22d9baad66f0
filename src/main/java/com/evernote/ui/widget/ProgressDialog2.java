package com.evernote.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/** The app's progress dialog: a spinner with a message. */
public class ProgressDialog2 extends ProgressDialog {

    public ProgressDialog2(Context context) {
        super(context);
    }
}
