/*
 * Billing preferences backed by NoOpPreferences.INSTANCE rather than a per-account preferences
 * file.
 */
package com.evernote.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.client.Account;
import com.evernote.util.NoOpPreferences;

public class BillingPreferenceNoOp extends BillingPreference {

    public BillingPreferenceNoOp() {
        // The super constructor calls the overridden getSharedPreference, so the null arguments
        // are never read.
        super(null, null);
    }

    @Override
    protected SharedPreferences getSharedPreference(Context context, Account account) {
        return NoOpPreferences.INSTANCE;
    }
}
