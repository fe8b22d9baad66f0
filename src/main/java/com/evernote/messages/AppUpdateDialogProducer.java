/*
 * Decides whether the app-update dialog may appear. When asked to show it, it stores a remote
 * config boolean in preferences, resets the update-to-latest card, and starts
 * AppUpdateDialogActivity.
 */
package com.evernote.messages;

import android.content.Context;
import android.content.Intent;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.gtm.GtmConfigManager;
import com.evernote.client.splittest.GtmTestKey;
import com.evernote.messages.Card.CardEvent;
import com.evernote.messages.Card.CardId;
import com.evernote.messages.Card.CardState;
import com.evernote.messages.Card.CardType.CardTypeCallback;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;

public class AppUpdateDialogProducer implements DialogProducer {
   @Override
   public boolean wantToShow(Context context, Account account, DialogTrigger trigger) {
      // All five conditions must hold: the trigger is an accepted one, the feature set is not
      // free, the app is not paused, the device is a phone, and the device is supported.
      return DEFAULT_TRIGGERS.contains(trigger) &&
        !AppGlobals.features().isFree() && !Evernote.isPaused() && DisplayUtils.isPhone() && DisplayUtils.isDeviceSupported(context);
   }

   @Override
   public boolean showDialog(Context context, Account account, CardTypeCallback cardTypeDismissedCallback) {
      PreferenceUtil.put("APP_VERSION_THRESHOLD", GtmConfigManager.getInstance().getBoolean(
          GtmTestKey.APP_VERSION_THRESHOLD, true, false));
      MessageManager manager = MessageManager.getInstance();
      // The update-to-latest card goes back to NOT_SHOWN with a count of zero before the activity
      // starts, so its showing is counted from scratch.
      manager.setCardState(CardId.UPDATE_TO_LATEST, CardState.NOT_SHOWN, false);
      manager.setShownCount(CardId.UPDATE_TO_LATEST, 0);
      context.startActivity(new Intent(context, AppUpdateDialogActivity.class));
      return true;
   }

   @Override
   public void updateStatus(MessageManager manager, Account account, CardEvent event, Context context) {

   }
}
