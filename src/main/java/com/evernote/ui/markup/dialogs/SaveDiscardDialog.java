/*
 * A dialog with save and discard buttons that forwards each click to the SaveDiscardListener held
 * by the base class. Touching outside the dialog cancels it.
 */
package com.evernote.ui.markup.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obnevio.verse.R;

public class SaveDiscardDialog extends ListenerDialogFragment<SaveDiscardDialog.SaveDiscardListener> implements View.OnClickListener {

    public interface SaveDiscardListener {
        void onSave();

        void onDiscard();
    }

    private View saveButton;
    private View discardButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.save_discard_dialog_fragment, container, false);
        // getDialog is called here to let a touch outside the dialog cancel it.
        getDialog().setCanceledOnTouchOutside(true);

        saveButton = rootView.findViewById(R.id.save);
        discardButton = rootView.findViewById(R.id.discard);

        saveButton.setOnClickListener(this);
        discardButton.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onClick(View view) {
        // Without a listener, clicks are ignored. Neither click dismisses the dialog in this
        // class.
        if (listener == null) {
            return;
        }

        // Buttons are matched by identity against the views found in onCreateView.
        if (view == saveButton) {
            listener.onSave();
        } else if (view == discardButton) {
            listener.onDiscard();
        }
    }
}
