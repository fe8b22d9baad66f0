/*
 * Forwards login-state broadcasts to every listener in a static list shared by all receiver
 * instances. On the logout action, it first brings up the app's launch activity over the visible
 * activity, then calls onLogoutDone on each listener. On the login-result action, it calls
 * onLoginResult on each listener, but only if the intent has a "status" extra. Listener calls
 * iterate over a copy of the list, taken while holding the class lock.
 */
package com.evernote.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnevio.login.AppGlobals;

import java.util.ArrayList;
import java.util.Iterator;

public class LoginStateChangeReceiver extends BroadcastReceiver {
    private static final ArrayList<LoginStateListener> listeners = new ArrayList<>();

    public interface LoginStateListener {
        void onLoginResult();
        void onLogoutDone();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with no action are dropped. Actions matching neither branch also fall through
        // with no effect.
        if (action == null) {
            return;
        }
        Iterator iterator;
        if (action.equals("com.obnevio.action.LOGOUT_DONE.V2")) {
                Activity currentResumedActivity = AppGlobals.getVisibility().getVisibleActivity();
                // If no activity is visible, no relaunch happens, but listeners are still told
                // about the logout.
                if (currentResumedActivity != null) {
                    Intent intent2 = new Intent();
                    intent2.setFlags(67108864);
                    intent2.setClass(currentResumedActivity, AppGlobals.getAppInfo().getLaunchActivityClass());
                    intent2.putExtra("OPENED_FROM_LOGOUT", true);
                    currentResumedActivity.startActivity(intent2);
                }
            synchronized (LoginStateChangeReceiver.class) {
                // Iterating a copy means a listener that changes the shared list inside its
                // callback does not break this loop. The lock is reentrant, so doing so on this
                // thread cannot deadlock.
                Iterator listenerIterator = new ArrayList(listeners).iterator();
                while (listenerIterator.hasNext()) {
                    ((LoginStateListener) listenerIterator.next()).onLogoutDone();
                }
            }
        } else if (action.equals("com.obnevio.action.LOGIN_RESULT")) {
            // A login-result broadcast without a "status" extra reaches no listener.
            if (intent.hasExtra("status")) {
                intent.getIntExtra("status", 0);
                synchronized (LoginStateChangeReceiver.class) {
                    iterator = new ArrayList(listeners).iterator();
                    while (iterator.hasNext()) {
                        ((LoginStateListener) iterator.next()).onLoginResult();
                    }
                }
            }
        }
    }
}
