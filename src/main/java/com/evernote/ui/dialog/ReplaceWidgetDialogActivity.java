/*
 * Simple one-button dialog. It fills the CustomDialogActivity fields with its own layout, title
 * and an OK button that finishes, then builds the views and sets the message and widget icon.
 */
package com.evernote.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.util.ThemeUtils;
import com.obnevio.verse.R;

public class ReplaceWidgetDialogActivity extends CustomDialogActivity
{
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // These fields must be set before setupViews, which reads them. No negative text is given,
        // so the negative button is hidden.
        this.layoutId = R.layout.refer_to_widget_app_dialog_layout;
        this.title = this.getString(R.string.replace_widget_dialog_title);
        this.positiveText = this.getString(R.string.ok);
        this.positiveListener = (View.OnClickListener)new View.OnClickListener() {
            public void onClick(final View view) {
                ReplaceWidgetDialogActivity.this.finish();
            }
        };
        // The message field stays null, so setupViews leaves the message view alone. The message
        // is set afterwards straight from the string resource, together with the themed widget
        // icon.
        this.setupViews();
        ((TextView)this.findViewById(R.id.message)).setText(R.string.replace_widget_dialog_message);
        ((ImageView)this.findViewById(R.id.widget_icon)).setImageDrawable(ThemeUtils.getWidgetIcon(this));
    }
}
