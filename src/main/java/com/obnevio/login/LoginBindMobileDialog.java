/*
 * Shows a bind-your-mobile-number dialog whose message text and analytics events depend on the
 * integer type passed at construction. onCreate picks the message string and a tracking action and
 * category from the type, logs a show event, and routes both buttons to onClick. Cancel logs and
 * dismisses. Bind starts the binding flow through LoginHelper when an activity is held, dismisses,
 * then logs. Touching outside the dialog does not close it, so one of the two buttons has to be
 * used.
 */
package com.obnevio.login;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.evernote.client.tracker.EventTracker2;
import com.obnevio.verse.R;

public class LoginBindMobileDialog extends AlertDialog implements View.OnClickListener {

    /**
     * The branches below compare against the raw numbers 1 to 4 rather than these fields, so
     * changing a value here does not change the dialog.
     */
    public static int TYPE_CHAT = 1;
    public static int TYPE_NOTEBOOK = 2;
    public static int TYPE_OCR = 3;
    public static int TYPE_CSPACE = 4;
    public static int TYPE_UNKNOWN = 0;

    private TextView messageView, cancelButton, bindButton;

    /**
     * Selects the text and events; any value other than 1 to 4, including TYPE_UNKNOWN, takes the
     * final else branch and shows the note-share text.
     */
    private int type;

    private Activity activity;

    protected LoginBindMobileDialog(@NonNull Activity context, int type) {
        super(context, R.style.BindMobileDialog);
        this.type = type;
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loginbindmoblile);
        setCanceledOnTouchOutside(false);

        messageView = findViewById(R.id.message);
        cancelButton = findViewById(R.id.cancel);
        bindButton = findViewById(R.id.bind);

        int messageTextId;
        String category;
        String action;
        // For example, type 2 shows the notebook-share text and tracks action
        // "share_single_notebook" with category "work_chat", while types 1, 3 and 4 use action
        // "share_single_note" and category "share_note" with their own text.
        if (type == 1) {
            messageTextId = R.string.mobile_bind_dialog_text_work_chat;
            action = "share_single_note";
            category = "share_note";
        } else if (type == 2) {
            messageTextId = R.string.mobile_bind_dialog_text_notebook_share;
            action = "share_single_notebook";
            category = "work_chat";
        } else if (type == 4) {
            messageTextId = R.string.cspace_bind_mobile_first;
            action = "share_single_note";
            category = "share_note";
        } else if (type == 3) {
            messageTextId = R.string.ocr_mobile_bind_dialog_message;
            action = "share_single_note";
            category = "share_note";
        } else {
            messageTextId = R.string.mobile_bind_dialog_text_note_share;
            action = "share_single_note";
            category = "share_note";
        }
        // Type 3 logs a single event under "ocr"; every other type logs two events under
        // "share_note", built from the action and category chosen above.
        if (type == 3) {
            EventTracker2.trackEvent("ocr", "show_ocr_dialog", "verify_phone_number", null);
        } else {
            EventTracker2.trackEvent("share_note", "show_adding_phone_guide", category, null);
            EventTracker2.trackEvent("share_note", action, "", null);
        }

        messageView.setText(messageTextId);
        cancelButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                // Only types 1 and 3 get their own cancel events; types 2, 4 and unknown all log
                // the note variant.
                if (type == 1) {
                    EventTracker2.trackEvent("share_note", "adding_phone_guide_chat", "cancel", null);
                } else if (type == 3) {
                    EventTracker2.trackEvent("ocr", "click_cancel", "verify_phone_number", null);
                } else {
                    EventTracker2.trackEvent("share_note", "adding_phone_guide_note", "cancel", null);
                }
                dismiss();
                break;
            // The dialog is dismissed before the confirm event is logged; after logging, this case
            // falls through to default, which only breaks.
            case R.id.bind:
                if (activity != null) {
                    LoginHelper.startBindMobile(activity, "");
                }
                dismiss();
                if (type == 1) {
                    EventTracker2.trackEvent("share_note", "adding_phone_guide_chat", "confirm", null);
                } else if (type == 3) {
                    EventTracker2.trackEvent("ocr", "click_add_number", "verify_phone_number", null);
                } else {
                    EventTracker2.trackEvent("share_note", "adding_phone_guide_note", "confirm", null);
                }
            default:
                break;
        }
    }
}
