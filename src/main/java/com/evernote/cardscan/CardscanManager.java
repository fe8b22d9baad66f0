package com.evernote.cardscan;

import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.cardscan.socialsearch.SocialSearchManager;

/**
 * The business card scanning of one account: its settings file, the date until which it may scan
 * cards, and the social search (LinkedIn and the address book) that fills in scanned contacts.
 */
public class CardscanManager {
    /** The last scanning end date the refresh read, in the account's card-scan settings. */
    static final String KEY_END_DATE = "card_scan_end_date";

    private final Context context;
    private final Object technicalInfo;
    private final Object userProfile;
    private final SharedPreferences preferences;
    private final CardScanDateProvider dateProvider;
    private SocialSearchManager socialSearchManager;

    /**
     * @param technicalInfo the account's technical info and userProfile its profile, as the account
     *                      info gives them; the scan requests are made for them
     */
    public CardscanManager(Context context, Object technicalInfo, Object userProfile, SharedPreferences preferences,
            CardScanDateProvider dateProvider) {
        this.context = context;
        this.technicalInfo = technicalInfo;
        this.userProfile = userProfile;
        this.preferences = preferences;
        this.dateProvider = dateProvider;
    }

    public synchronized SocialSearchManager getSocialSearchManager() {
        if (socialSearchManager == null) {
            socialSearchManager = new SocialSearchManager(context, preferences, dateProvider);
        }
        return socialSearchManager;
    }

    /** Whether the account is signed in to LinkedIn for the social search. */
    public boolean isSignedIn() {
        return getSocialSearchManager().isAuthenticated();
    }

    /** The date until which the account may scan cards, as the last refresh read it (0: unknown). */
    public long getEndDate() {
        return preferences.getLong(KEY_END_DATE, 0L);
    }

    /** Whether the account's free card scanning still runs: its end date, as last read, is still ahead. */
    public boolean isTrialActive() {
        return getEndDate() > System.currentTimeMillis();
    }

    /** Reads the scanning end date from the service again and keeps it (a blocking call). */
    public void refresh() {
        long endDate = dateProvider.getEndDate();
        if (endDate != 0L) {
            preferences.edit().putLong(KEY_END_DATE, endDate).apply();
        }
    }
}
