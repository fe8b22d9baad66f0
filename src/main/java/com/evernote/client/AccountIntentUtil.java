package com.evernote.client;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Puts the account an Intent is about into its extras, so that
 * {@link AccountManager#getAccountFromIntent(Intent)} finds it again.
 */
public final class AccountIntentUtil {

    private AccountIntentUtil() {
    }

    public static void putAccount(@Nullable Intent intent, @Nullable Account account) {
        AccountManager.putAccountExtra(intent, account);
    }

    public static void putAccountExtra(@Nullable Intent intent, @Nullable Account account) {
        AccountManager.putAccountExtra(intent, account);
    }

    public static void attachAccount(@Nullable Intent intent, @Nullable Account account) {
        AccountManager.putAccountExtra(intent, account);
    }
}
