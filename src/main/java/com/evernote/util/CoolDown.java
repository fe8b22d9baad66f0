package com.evernote.util;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.thrift.protocol.TBinaryProtocol;
import com.evernote.thrift.share.ShareLogService;
import com.evernote.thrift.transport.THttpClient;

import network.HttpClientProvider;

/**
 * Spaces out the search upsell: once shown it may show again only after a week.
 */
public final class CoolDown {
    private static final String KEY = "SEARCH_UPSELL_LAST_SHOWN";
    private static final String ACCOUNT_KEY = "COOL_DOWN_STARTED_";
    private static final long PERIOD_MS = 7L * 24 * 60 * 60 * 1000;
    /** Sessions to pass before an upsell shows again. */
    private static final long SESSION_COOL_DOWN = 5;

    private CoolDown() {
    }

    public static void markShown() {
        PreferenceUtil.getPreferences().edit().putLong(KEY, System.currentTimeMillis()).apply();
    }

    public static boolean canShow() {
        return System.currentTimeMillis() - PreferenceUtil.getPreferences().getLong(KEY, 0) >= PERIOD_MS;
    }

    /** Whether the account had enough sessions since the count stored under the key (none stored: yes). */
    public static boolean hasSessionCoolDownElapsed(Account account, String key) {
        long countWhenShown = PreferenceUtil.getLong(key, -1L);
        return countWhenShown < 0 || account.getSessionTracker().getSessionCount() - countWhenShown >= SESSION_COOL_DOWN;
    }

    /** Starts the account's week of cool down from now. */
    public static void startCoolDown(Account account) {
        PreferenceUtil.getPreferences().edit().putLong(ACCOUNT_KEY + account.getUserId(), System.currentTimeMillis()).apply();
    }

    public static void clearCoolDown(Account account) {
        PreferenceUtil.getPreferences().edit().remove(ACCOUNT_KEY + account.getUserId()).apply();
    }

    /** True from a start of the account's cool down until a week has passed. */
    public static boolean isCoolingDown(Account account) {
        long started = PreferenceUtil.getPreferences().getLong(ACCOUNT_KEY + account.getUserId(), 0);
        return started != 0 && System.currentTimeMillis() - started < PERIOD_MS;
    }

    /** The account's contact claims, over its message store endpoint. */
    public static ContactClaims forAccount(Account account) {
        return new ContactClaims(account);
    }

    /** Claims message invites' contacts for one account. */
    public static final class ContactClaims {
        private final Account account;

        ContactClaims(Account account) {
            this.account = account;
        }

        /** Links the contact the invite was sent to with the user's account. */
        public void claimContact(int userId, String inviteToken) throws com.evernote.thrift.TException {
            THttpClient transport = new THttpClient(account.getInfo().getAcctInfoMessageStoreUrl(), HttpClientProvider.getClient(true));
            new com.evernote.thrift.messagestore.MessageStoreClient(new TBinaryProtocol(transport), new TBinaryProtocol(transport))
                    .claimContact(account.getInfo().getAuthToken(), userId, inviteToken);
        }
    }

    /** The client of the service's share log, over the account's utility endpoint. */
    public static ShareLogService getShareLogClient(Account account) {
        THttpClient transport = new THttpClient(account.getInfo().getAcctInfoUtilityApiUrl(), HttpClientProvider.getClient(true));
        return new ShareLogService(new TBinaryProtocol(transport), new TBinaryProtocol(transport));
    }
}
