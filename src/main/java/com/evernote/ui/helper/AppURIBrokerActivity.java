/*
 * Trampoline activity for web links: it logs the incoming intent and always finishes in onCreate.
 * Only an http or https URI whose path is exactly the single segment ViewMessage, in any case,
 * does more. It sets the WC_TUTORIAL_EXISTING card to BLOCKED, opens the home screen, reports the
 * deep link for the account and then finishes. Each resume refreshes account sync.
 */
package com.evernote.ui.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.evernote.Evernote;
import com.evernote.messages.MessageManager;
import com.evernote.messages.Card;
import logging.Logger;
import com.evernote.ui.ENActivity;
import com.evernote.ui.phone.PhoneNoteActivityResolver;
import com.evernote.util.AccountSyncHelper;

import java.util.List;

public class AppURIBrokerActivity extends ENActivity {

  protected static final Logger log = Logger.forClass(AppURIBrokerActivity.class);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    log.info("App URI broker invoked:" + intent, null);
    if (intent != null) {
      Uri uri = intent.getData();
      if (uri == null) {
        finish();
        return;
      }
      String uriSchemeString = uri.toString();
      if (uriSchemeString.startsWith("https://") || uriSchemeString.startsWith("http://")) {
        List<String> uriPathSegments = uri.getPathSegments();
        if (uriPathSegments != null && uriPathSegments.size() == 1) {
          if ("ViewMessage".equalsIgnoreCase(uriPathSegments.get(0))) {
            MessageManager.getInstance().updateCardState(Card.CardType.WC_TUTORIAL_EXISTING, Card.CardState.BLOCKED, false);
            log.info("URIBrokerActivity:onCreate: ViewMessageUri = " + uri, null);
            Intent phoneNoteIntent = PhoneNoteActivityResolver.createHomeIntent(this);
            if (phoneNoteIntent.getAction() == null) {
              // Make sure the launched intent always carries an action.
              phoneNoteIntent.setAction("com.obnevio.action.DUMMY_ACTION");
            }
            startActivity(phoneNoteIntent);
            Evernote.onDeepLinked(getAccount());
            finish();
            return;
          }
        }
      }
    }
    finish();
  }

  @Override
  protected void onResume() {
    super.onResume();
    AccountSyncHelper.getInstance().refresh(getAccount());
  }
}
