package com.evernote.messages;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.client.AccountInfo;

/** Shows a card as a dialog, or a dialog built like a card: a view of its own and buttons below it. */
public class CardDialog extends Dialog {
    private LinearLayout content;
    private LinearLayout buttons;

    public CardDialog(Activity activity, AccountInfo info, BaseCard card) {
        super(activity);
        card.setDismissAction(this::dismiss);
        setContentView(card.createView(activity, info, null));
    }

    /** An empty dialog; the caller gives it its view and buttons. */
    public CardDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        root.addView(content);
        root.addView(buttons);
        setContentView(root);
    }

    /** The dialog's view, above its buttons. */
    public void setCustomView(ViewGroup view) {
        content.removeAllViews();
        content.addView(view);
    }

    /** Adds the main button, after the others. */
    public TextView addPrimaryButton(int textRes, View.OnClickListener listener) {
        return addButton(textRes, listener, buttons.getChildCount());
    }

    /** Adds a lesser button, before the others. */
    public TextView addSecondaryButton(int textRes, View.OnClickListener listener) {
        return addButton(textRes, listener, 0);
    }

    private TextView addButton(int textRes, View.OnClickListener listener, int index) {
        Button button = new Button(getContext());
        button.setText(textRes);
        button.setOnClickListener(listener);
        buttons.addView(button, index);
        return button;
    }
}
