/*
 * Shows a dialog describing the stub widget, offering to dismiss it or to open the app's system
 * settings page before dismissing.
 */
package com.evernote.widget;

import android.os.Bundle;
import android.view.View;

import com.evernote.messages.Card;
import com.evernote.ui.dialog.MaterialLargeDialogActivity;
import com.evernote.util.ErrorReporter;
import com.obnevio.verse.R;

public class Stub4x2WidgetActivity extends MaterialLargeDialogActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setMessageResource(R.string.stub_widget_description);
    setNegativeButton(R.string.no_thanks_stub_widget, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissDialog();
      }
    });

    setPositiveButton(R.string.go_to_settings_stub_widget, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The settings page is opened first, then the dialog is dismissed.
        ErrorReporter.openAppSettings(Stub4x2WidgetActivity.this);
        dismissDialog();
      }
    });
  }

  @Override
  public Card.CardType getMessageKey() {
    // No card type is supplied for this dialog.
    return null;
  }
}
