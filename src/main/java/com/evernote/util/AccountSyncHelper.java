package com.evernote.util;

import android.text.format.DateUtils;

import com.evernote.client.Account;

import java.util.HashMap;
import java.util.Map;

/**
 * Notes when the user last worked with each account, as the screens come and go.
 */
public final class AccountSyncHelper {

    private static final AccountSyncHelper INSTANCE = new AccountSyncHelper();

    private final Map<Integer, Long> mLastActive = new HashMap<>();

    private final Map<String, Integer> mSessionCounts = new HashMap<>();

    private AccountSyncHelper() {
    }

    public static AccountSyncHelper get() {
        return INSTANCE;
    }

    public static AccountSyncHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void syncAccount(Account account) {
        if (account != null && account.isValid()) {
            mLastActive.put(account.getUserId(), System.currentTimeMillis());
        }
    }

    public void refresh(Account account) {
        syncAccount(account);
    }

    public void update(Account account) {
        syncAccount(account);
    }

    public void updateAccount(Account account) {
        syncAccount(account);
    }

    /** The app started: the active account counts as used now. */
    public void start(android.content.Context context) {
        syncAccount(com.obnevio.login.AppGlobals.accountManager().getAccount());
    }

    /** Another app of the family (named by its package) started a session. */
    public synchronized void updateSessionCount(String packageName) {
        Integer count = mSessionCounts.get(packageName);
        mSessionCounts.put(packageName, count == null ? 1 : count + 1);
    }

    public synchronized boolean hasOpenedAppToday() {
        for (long time : mLastActive.values()) {
            if (DateUtils.isToday(time)) {
                return true;
            }
        }
        return false;
    }
}
