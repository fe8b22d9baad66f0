/*
 * Fetches bootstrap info on the calling thread and returns it paired with a result Intent that
 * carries a status extra, 1 on success and 0 otherwise, plus any error details. When an invite
 * email and code were both given, it also fetches the invite info from the first profile's service
 * host and adds it to the Intent. Fetched info is stored in BootstrapManager only when no invite
 * lookup failed.
 */
package com.evernote.client;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.Callable;

import account.RegistrationApi;
import account.LoginUtils;
import app.login.BootstrapManager;
import app.prefs.Preferences;
import remote.RemoteCallException;
import kotlin.Pair;
import com.obnevio.login.AppGlobals;

final class BootstrapInfoTask implements Callable {
    final String inviteCode;
    final String inviteEmail;

    BootstrapInfoTask(Context context, String str, String str2) {
        this.inviteEmail = str;
        this.inviteCode = str2;
    }

    @Override
    public final Object call() throws Exception {
        Intent intent = new Intent("com.obnevio.action.ACTION_GET_BOOTSTRAP_INFO_RESULT");
        BootstrapManager instance = BootstrapManager.getInstance();
        EvernoteSession.AccountInfo bootstrapInfo = null;
        try {
            bootstrapInfo = new EvernoteSession().fetchBootstrapInfo();
            EvernoteService.LOG.debug("getBootstrapInfo(): getting SplitTesting instance");
            EvernoteService.LOG.debug("getBootstrapInfo(): got SplitTesting instance");
            Preferences.versionSupportedPref.resetToDefault();
        } catch (VersionChecker.UnsupportedVersionException e) {
            EvernoteService.showVersionUnsupported();
        } catch (Exception e2) {
            intent.putExtra("error", e2.toString());
        }
        // The invite lookup needs fetched info and both invite values non-empty.
        if (!(bootstrapInfo == null || TextUtils.isEmpty(this.inviteEmail) || TextUtils.isEmpty(inviteCode))) {
            try {
                intent.putExtra("MSG_INVITE_INFO_EXTRA", RegistrationApi.getMessageInviteInfo(bootstrapInfo.getBootstrapInfo().getProfiles().get(0).getSettings().getServiceHost(), inviteCode));
            } catch (RemoteCallException e22) {
                EvernoteService.LOG.error("error while getting invite", e22);
                intent.putExtra("error", e22.toString());
                intent.putExtra("status", 0);
                intent.putExtra("EXTRA_GET_INVITATION_ERROR", 1);
                return new Pair<>(bootstrapInfo, intent);
            } catch (Exception e222) {
                EvernoteService.LOG.error("error while getting invite", e222);
                intent.putExtra("error", e222.toString());
                intent.putExtra("status", 0);
                if (LoginUtils.isNetworkUnavailable(AppGlobals.getApplication())) {
                    intent.putExtra("EXTRA_GET_INVITATION_ERROR", 0);
                } else {
                    intent.putExtra("EXTRA_GET_INVITATION_ERROR", 2);
                }
                return new Pair<>(bootstrapInfo, intent);
            }
        }
        if (bootstrapInfo != null) {
            intent.putExtra("status", 1);
            instance.setBootstrapInfoWrapper(bootstrapInfo);
        } else {
            intent.putExtra("status", 0);
        }
        return new Pair<>(bootstrapInfo, intent);
    }
}
