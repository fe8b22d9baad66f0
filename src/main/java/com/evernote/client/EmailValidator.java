package com.evernote.client;

import android.util.Patterns;

import androidx.annotation.Nullable;

import java.util.Comparator;
import java.util.regex.Pattern;

import com.obnevio.login.AppGlobals;

/**
 * Email validation and helpers that map an account between its personal and business contexts.
 */
public final class EmailValidator {

    private static final Pattern emailPattern = Pattern.compile("[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+(\\.[A-Za-z0-9!#$%&'*+/=?^_`{|}~-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.([A-Za-z]{2,})");

    public static final Comparator<Account> ACCOUNT_COMPARATOR = new Comparator<Account>() {
        /**
         * Compares two accounts by user id.
         * For the same user id, unrestricted accounts come first.
         */
        @Override
        public final int compare(Account lhs, Account rhs) {
            if (lhs.equals(rhs)) {
                return 0;
            }
            int lhsUserId = lhs.getUserId();
            int rhsUserId = rhs.getUserId();
            // Orders by user id. For equal ids, the unrestricted account comes first, e.g. (42,
            // unrestricted) sorts before (42, restricted).
            return (lhsUserId == rhsUserId ? !lhs.isRestricted() : lhsUserId < rhsUserId) ? -1 : 1;
        }
    };

    /**
     * Gets a business context from the account manager.
     * Finds the corresponding business account in the manager if the provided
     * account is unrestricted. Returns null if the user is not a business member,
     * and the input account if no such account is found.
     *
     * @param personal The input account.
     * @return The business context
     */
    @Nullable
    public static synchronized Account toBusinessContext(@Nullable Account personal) {
        if (personal == null) {
            return null;
        }

        if (personal.isRestricted()) {
            return personal;
        }

        if (!personal.getUser().isBusinessMember()) {
            return null;
        }

        for (Account managedAccount : AppGlobals.getAccountManager().iterateAccounts(false)) {
            if (managedAccount.getUserId() == personal.getUserId() && managedAccount.isRestricted()) {
                return managedAccount;
            }
        }
        return personal;
    }

    /**
     * Gets a personal context from the account manager.
     * Finds the corresponding personal account in the manager if the provided
     * account is restricted. Returns null if the user is not a business member,
     * and the input account if no such account is found.
     *
     * @param business The input account.
     * @return The personal context
     */
    @Nullable
    public static synchronized Account toPersonalContext(@Nullable Account business) {
        if (business == null) {
            return null;
        }

        if (business.isUnrestricted()) {
            return business;
        }

        if (!business.getUser().isBusinessMember()) {
            return null;
        }

        for (Account managedAccount : AppGlobals.getAccountManager().iterateAccounts(false)) {
            if (managedAccount.getUserId() == business.getUserId() && managedAccount.isUnrestricted()) {
                return managedAccount;
            }
        }
        return business;
    }

    /**
     * Returns 0 for null. An unrestricted account of a business member gets a negative id, e.g. 42
     * becomes -42; every other account keeps its id.
     */
    public static int getSignedUserId(Account acc) {
        if (acc == null) {
            return 0;
        }

        boolean negateId = acc.isUnrestricted() && acc.getUser().isBusinessMember();
        return negateId ? -acc.getUserId() : acc.getUserId();
    }

    public static boolean isValidEmail(String email) {
        // Both patterns must match.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches() && emailPattern.matcher(email).matches();
    }
}
