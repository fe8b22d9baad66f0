package com.evernote.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evernote.shared.base.core.logging.Logger2;

/**
 * Checks that a common broadcast is meant for this app and hands the install
 * and upgrade actions off to CommonBroadcastHelper.
 */
public class AndroidCommonReceiver extends BroadcastReceiver {   
  
  /**
   * A broadcast is acted on only if it names this app as its target; a missing app id ends the
   * call before any parsing.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    Logger2.log("onReceive() action=" + action);
    
    Bundle extras = intent.getExtras();
    if (extras == null || !extras.containsKey("EXTRA_CALLING_APP_ID")) {
      Logger2.log("no extras!");
      return;
    }
    
    try {
      // intToApp may throw IllegalArgumentException for an unknown id, which the catch below logs
      // instead of letting it escape onReceive.
      CommonBroadcastHelper.CommonApp callingApp = CommonBroadcastHelper.CommonApp.intToApp(extras.getInt("EXTRA_CALLING_APP_ID"));
      if (callingApp != CommonBroadcastHelper.getThisApp(context)) {
        Logger2.log("received common broadcast but was from/for another app");
        return;
      }
    
      // The action is checked only after the app match, so a null action still gets the app check
      // and is then ignored.
      if (action == null) {
        // we need to have an action for anything to happen
        return; 
      }
      if (action.equals("com.evernote.common.ACTION_INSTALL_BROADCAST")) {
        
        if (extras.containsKey("EXTRA_APP_ID")) {
          
          // Install handling needs EXTRA_APP_ID as well; without it the install broadcast is
          // silently dropped.
          CommonBroadcastHelper.CommonApp installedApp = CommonBroadcastHelper.CommonApp.intToApp(extras.getInt("EXTRA_APP_ID"));
          if (installedApp == null) {
            return; // bail if we cant convert to a CommonApp
          }
    
          if (action.equals("com.evernote.common.ACTION_INSTALL_BROADCAST")) {
            CommonBroadcastHelper.onAppInstalled(context, installedApp);
          }
        }
      } else if (action.equals("com.evernote.common.ACTION_UPGRADE_BROADCAST")) {
        // Upgrade needs no installed-app id, only the calling-app match above.
        CommonBroadcastHelper.onAppUpgraded(context);
      }
    } catch (IllegalArgumentException e) {
      Logger2.log("error parsing app id", e);
    }
  }
}
