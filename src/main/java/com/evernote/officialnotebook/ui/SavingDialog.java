/*
 * Alert dialog with the saving layout that stays open when the user taps outside it. A listener is
 * stored through setCancelListener before showing, and onCreate wires the layout's cancel view,
 * when present, to a CancelClickListener built with this dialog.
 */
package com.evernote.officialnotebook.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.obnevio.verse.R;

public class SavingDialog extends AlertDialog {

    /**
     * Set by setCancelListener; stays null if none is given.
     */
    View.OnClickListener cancelClickListener;

    public SavingDialog(@NonNull Context context) {
        super(context, R.style.StandardDialogTheme);
    }

    /**
     * Returns this dialog so the call can be chained after the constructor.
     */
    public Dialog setCancelListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.official_notebook_saving_dialog);
        setCanceledOnTouchOutside(false);
        TextView cancelView = (TextView) findViewById(R.id.tv_cancel);
        if (cancelView != null) {
            cancelView.setOnClickListener(new CancelClickListener(this));
        }
    }
}
