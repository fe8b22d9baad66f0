package com.evernote.client;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import account.AuthCookieManager;
import account.SparseArrayIterable;
import account.StoragePaths;
import account2.AccountRegistry;
import app.account.AccountsHelper;
import callbacks.Callback;
import com.obnevio.login.AppGlobals;
import handlers.ActionFactory;
import handlers.CallbackFactory;
import logging.Logger;
import app.prefs.Preferences;
import io.reactivex.Completable;
import scheduling.SchedulerSource;

/**
 * Keeps the app's accounts in memory, keyed by user id, and tracks which one is active. The id
 * list and the active id are persisted in preferences and restored by the constructor.
 */
public final class AccountManager {

    protected static final Logger log = AppGlobals.getLogger();
    /**
     * Keyed by user id. A negative key is treated as the other context of the same user:
     * iterateAccounts(true) skips it and removeAccount deletes both id and -id.
     */
    private final SparseArrayIterable<Account> accounts;

    private final Application application;
    private final AccountRegistry accountStore;

    private final StoragePaths storage;
    private final AuthCookieManager scheduler;

    /**
     * Emits an AppAccountChangedEvent only when setActiveUser actually switches the signed active
     * id.
     */
    private final com.jakewharton.rxrelay2.Relay<AppAccountChangedEvent> userChangeRelay =
            com.jakewharton.rxrelay2.PublishRelay.<AppAccountChangedEvent>create().toSerialized();


    /**
     * Fed only by notifyAccountChanged.
     */
    private final com.jakewharton.rxrelay2.Relay<Account> accountRelay = com.jakewharton.rxrelay2.PublishRelay.<Account>create().toSerialized();

    /**
     * The signed userId of the currently active account. 0 is none
     */
    private int activeUserId = 0;

    private AccountLists accountLists;

    /**
     * Restores accounts from the comma-separated id list, activates the stored active id or else
     * the first account, then registers every restored user with AccountsHelper.
     */
    public AccountManager(Application application, StoragePaths storage, AuthCookieManager scheduler) {
        this.application = application;
        this.accounts = new SparseArrayIterable<Account>();
        this.accountStore = AccountRegistry.INSTANCE;
        this.storage = storage;
        this.scheduler = scheduler;

        final String userIds = Preferences.userIdListPref.getValue();

        log.debug("AccountManager()::userIds=" + userIds);

        if (!TextUtils.isEmpty(userIds)) {
            // removeAccount writes a trailing comma, e.g. "12,34,", so an empty last entry is
            // expected and skipped below.
            final String[] userIdList = userIds.split(",");

            if (userIdList.length > 0) {
                for (String id : userIdList) {
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }

                    // A non-numeric entry throws NumberFormatException, and an id of 0 or less
                    // makes addAccount throw, so one corrupt entry aborts construction.
                    Account account = createAccount(Integer.valueOf(id));
                    this.addAccount(account);
                }
            }

            log.debug("AccountManager()::count=" + accounts.size());
            if (accounts.size() > 0) {

                Account account = null;

                // 0 means no active id was stored.
                int activeAccountId = Preferences.activeUserIdPref.getValue();
                if (activeAccountId != 0) {
                    account = getAccount(activeAccountId);
                }

                // The stored id may name an account that is no longer in the list; then the first
                // account by key position is used.
                if (account == null) {
                    // By default, activate the first account found.
                    activate(accounts.valueAt(0));
                } else {
                    // Re-use the instance kept in memory
                    activate(account);
                }

                //all user configured ready to sync
                SparseArrayIterable<Account> accountsIterable = accounts;
                ArrayList<AccountInfo> user = new ArrayList<>();
                if (accountsIterable != null) {
                    Iterator<Account> iterator = accountsIterable.iterator();
                    while (iterator.hasNext()) {
                        user.add(iterator.next().getUser());
                    }
                }
                for (AccountInfo info : user) {
                    // Name precedence is username, display name, email, bound mobile number. If
                    // all are empty, a single space is passed, never an empty string.
                    String username = " ";
                    if (!TextUtils.isEmpty(info.getUsername())) {
                        username = info.getUsername();
                    } else if (!TextUtils.isEmpty(info.getDisplayName())) {
                        username = info.getDisplayName();
                    } else if (!TextUtils.isEmpty(info.getEmail())) {
                        username = info.getEmail();
                    } else if (!TextUtils.isEmpty(info.getUserBindedMobile())) {
                        username = info.getUserBindedMobile();
                    }
                    AccountsHelper.addAccount(info.getUserId(), username);
                }

            }
        }
    }

    /**
     * Activates the first positive-keyed account whose user id differs from the active one. If
     * there is none, the active account is left as it is.
     */
    private synchronized void selectFallbackAccount() {
        Account previouslyActive = findActiveAccount();
        Account newActiveAccount = null;

        // Select next available account
        for (Account ac : iterateAccounts(true)) {
            // The comparison uses getUserId, so the other context of the same user is skipped as
            // well.
            if (previouslyActive != null && (previouslyActive.getUserId() == ac.getUserId())) {
                continue;
            }

            newActiveAccount = ac;
            break;
        }

        if (newActiveAccount != null) {
            activate(newActiveAccount);
        }
    }

    /**
     * Ids of 0 or less are rejected, which keeps key 0 free to mean "no active account". A
     * duplicate id is only logged, and the new instance replaces the old one.
     */
    private void addAccount(@NonNull Account account) {
        synchronized (this) {
            int mUserId = account.getUserId();
            log.debug("addAccount():mUserId=" + mUserId);
            if (mUserId <= 0) {
                throw new IllegalArgumentException();
            }

            if (accounts.indexOfKey(mUserId) >= 0) {
                log.error("addAccount()::user id already present -- shouldn't happen??");
            }

            accounts.put(mUserId, account);
            AccountRegistry.addAccount(account);

            synchronized (this) {
                // Drops the cached lists so the next getAccountLists call rebuilds them from the
                // current map.
                accountLists = null;
            }
        }
    }

    /**
     * Builds the account lists lazily and caches them until addAccount or removeAccount resets the
     * cache. The lists are unmodifiable snapshots.
     */
    private synchronized AccountLists getAccountLists() {
        if (accountLists == null) {
            accountLists = new AccountLists();
            for (Account account : iterateAccounts(false)) {
                account.isRestricted();
            }
            List<Account> all = new ArrayList<>();
            for (Account account : iterateAccounts(false)) {
                all.add(account);
            }
            accountLists.allAccounts = Collections.unmodifiableList(all);
            List<Account> positive = new ArrayList<>();
            for (Account account : iterateAccounts(true)) {
                positive.add(account);
            }
            accountLists.positiveAccounts = Collections.unmodifiableList(positive);
        }
        return accountLists;
    }

    @Nullable
    private synchronized Account findActiveAccount() {
        // Returns null when activeUserId is 0, because addAccount never stores that key.
        return accounts.get(activeUserId);
    }

    /**
     * Whether the account's user is a business member.
     */
    private static boolean isBusinessAccount(@Nullable final Account account) {
        // Returns false when the account has no user info.
        final AccountInfo userInfo = account.getUser();
        return userInfo != null && userInfo.isBusinessMember();
    }

    /**
     * *Adds* the account id extra, or removes it when there is no account.
     */
    public final Bundle putAccount(@Nullable Bundle bundle, @Nullable Account account) {
        Bundle target = bundle != null ? bundle : new Bundle();
        if (account != null) {
            int mUserId = account.getUserId();
            target.putInt("EXTRA_ACCOUNT_ID", account.isUnrestricted() && account.isBusinessAccount() ? -mUserId : mUserId);
        }
        return target;
    }

    /**
     * *Adds* the account id extra to a scheduled job's extras, as {@link #putAccount(Bundle, Account)} does.
     */
    public final com.evernote.android.job.util.support.PersistableBundleCompat putAccount(
            @Nullable com.evernote.android.job.util.support.PersistableBundleCompat extras, @Nullable Account account) {
        com.evernote.android.job.util.support.PersistableBundleCompat target =
                extras != null ? extras : new com.evernote.android.job.util.support.PersistableBundleCompat();
        if (account != null) {
            int mUserId = account.getUserId();
            target.putInt("EXTRA_ACCOUNT_ID", account.isUnrestricted() && account.isBusinessAccount() ? -mUserId : mUserId);
        }
        return target;
    }

    /**
     * Reads back the account id that {@link #putAccount(com.evernote.android.job.util.support.PersistableBundleCompat, Account)}
     * put in a scheduled job's extras; null when the extras carry none or the account is gone.
     */
    @Nullable
    public final Account getAccount(@Nullable com.evernote.android.job.util.support.PersistableBundleCompat extras) {
        Object signedUserId = extras != null ? extras.c("EXTRA_ACCOUNT_ID") : null;
        if (!(signedUserId instanceof Integer)) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_ACCOUNT_ID", (Integer) signedUserId);
        return AccountRegistry.fromExtras(bundle);
    }

    public static void putAccountExtra(@Nullable Intent intent, @Nullable Account account) {
        if (intent == null) {
            return;
        }

        if (account != null) {
            int mUserId = account.getUserId();
            // An unrestricted business account is sent as a negative id, e.g. user 42 becomes -42.
            if (account.isUnrestricted() && account.isBusinessAccount()) {
                mUserId = -mUserId;
            }
            intent.putExtra("EXTRA_ACCOUNT_ID", mUserId);
        } else {
            intent.removeExtra("EXTRA_ACCOUNT_ID");
        }
    }

    @Nullable
    private synchronized Account setActiveUser(Account account) {
        if (account == null) {
            return null;
        }

        final int newSignedUserId = EmailValidator.getSignedUserId(account);
        final int oldSignedUserId = EmailValidator.getSignedUserId(getActiveAccountOrNone());

        if (oldSignedUserId != newSignedUserId) {
            activeUserId = newSignedUserId;

            // Persisted so the constructor can reactivate this account on the next start.
            Preferences.activeUserIdPref.setValue(activeUserId);

            Completable authCookieTask = scheduler.setAuthCookieAsync(account);
            authCookieTask.subscribe(new io.reactivex.internal.observers.EmptyCompletableObserver());

            log.debug("setActiveUser() - oldUserId " + oldSignedUserId);
            userChangeRelay.accept(new AppAccountChangedEvent(account));
        } else {
            log.info("setActiveUser() - nothing has changed");
        }
        AppGlobals.setAccount(account);
        return account;
    }

    /**
     * Drops the active account if it matches the given one
     */
    final synchronized void dropActiveIfNeeded(@NonNull Account account) {
        final Account active = findActiveAccount();

        if (active != null && active.getUserId() == account.getUserId()) {
            final int size = accounts.size();
            boolean shouldDropActive = (size > 2)
                    || (size == 2 && accounts.keyAt(0) != -accounts.keyAt(1));

            if (shouldDropActive) {
                selectFallbackAccount();
            }
        }
    }

    /**
     * Throws IllegalArgumentException when canAddAccount refuses the account. Otherwise it stores
     * the account, appends its id to the persisted list and activates it.
     */
    public final synchronized void addAndActivate(@NonNull Account account) {

        if (!canAddAccount(account)) {
            throw new IllegalArgumentException("Accounts = " + this.accounts.size()
                    + ", legacy business account = " + isBusinessAccount(account)
                    + ", business context = " + account.isRestricted());
        }

        this.addAccount(account);

        Preferences.StringPref pref = Preferences.userIdListPref;
        final String userIds = pref.getValue();
        final String addedId = String.valueOf(account.getUserId());
        // For example, "12" plus id 34 becomes "12,34". An empty list becomes just "34".
        final String updatedString = (TextUtils.isEmpty(userIds)
                ? userIds : userIds + ",") + addedId;

        pref.setValue(updatedString);

        if (isBusinessAccount(account)) {
            // For business members, the entry stored under the negated id is the one activated. If
            // no such entry exists, the null check below only logs an error.
            account = getAccount(-account.getUserId());
        }

        if (account != null) {
            activate(account);
        } else {
            log.error("Account shouldn't be null at this stage");
        }
    }

    /**
     * An empty manager accepts anything. With exactly one account, the new one is accepted only if
     * it is not a business account and its restriction differs from the held one. With two or more
     * accounts, nothing is accepted.
     */
    public final boolean canAddAccount(@NonNull Account account) {
        final int size = accounts.size();
        if (size == 0) {
            return true;
        }
        if (size <= 1 && !isBusinessAccount(account)) {
            return account.isRestricted() != accounts.valueAt(0).isRestricted();
        }
        return false;
    }

    /**
     * Clears the content of an account, only if it's not part of the runtime
     */
    public final synchronized void clearInvalidAccountState(int userId) {
        Account account = this.accounts.get(userId);
        if (account == null) {
            // Account not present in the manager, safe to clear its state
            AccountInfo userInfo = createAccount(userId).getUser();
            userInfo.clear();
        } else {
            log.debug("clearInvalidAccountState():: Account exists in manager, meaning it's persisted data is valid. Not clearing.");
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public final Account createAccount(int userId) {
        final AccountInfo user = new AccountInfo(this.application, userId);
        Account account = new Account(user);
        user.setAccount(account);
        return account;
    }

    /**
     * Gets the currently active account, or {@link NoAccount#NONE} if there is none.
     *
     * @return The current account or {@link NoAccount#NONE}.
     */
    @NonNull
    public final synchronized Account getActiveAccountOrNone() {
        final Account account = findActiveAccount();
        if (account == null) {
            return NoAccount.NONE;
        }
        return account;
    }

    /**
     * Gets the active account, or {@link NoAccount#NONE} if there is none.
     */
    @NonNull
    public final Account getAccount() {
        return getActiveAccountOrNone();
    }

    /**
     * Same as {@link #getAccount()}.
     */
    @NonNull
    public final Account getCurrentAccount() {
        return getActiveAccountOrNone();
    }

    /**
     * Same as {@link #getAccount()}.
     */
    @NonNull
    public final Account getDefaultAccount() {
        return getActiveAccountOrNone();
    }

    /**
     * Gets the account with the given user id, or null
     */
    @Nullable
    /**
     * Whether a forgotten password is reset within the app (else on the account check screen); on
     * unless turned off in the app's preferences.
     */
    public final boolean isInAppPasswordResetEnabled() {
        return com.evernote.PreferenceUtil.getPreferences().getBoolean("IN_APP_PASSWORD_RESET_ENABLED", true);
    }

    /** An account is busy: a sync pass is running. */
    public final boolean isInUse() {
        return SyncService.isSyncRunning();
    }

    public final synchronized Account getAccount(int userId) {
        return (accounts.size() > 0) ? accounts.get(userId) : null;
    }

    /**
     * Gets an Account from a Bundle by id.
     *
     * @param savedInstanceState Saved instance state containing the active account's user id, or not.
     * @return The resolved account, or null.
     */
    @Nullable
    public final Account getAccountFromBundle(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("EXTRA_ACCOUNT_ID")) {
            return AccountRegistry.fromExtras(savedInstanceState);
        }
        Account account = null;
        if (savedInstanceState != null) {
            Account found;
            if (savedInstanceState.containsKey("USER_ID")
                    && (found = AppGlobals.getAccountManager().getAccount(savedInstanceState.getInt("USER_ID", 0))) != null) {
                if (found.getUser().isBusinessMember() && savedInstanceState.containsKey("BUSINESS_CONTEXT")) {
                    if (savedInstanceState.getBoolean("BUSINESS_CONTEXT", false)) {
                        found = EmailValidator.toBusinessContext(found);
                    } else {
                        found = EmailValidator.toPersonalContext(found);
                    }
                }
            } else {
                found = null;
            }
            if (found == null) {
                if (!savedInstanceState.containsKey("WIDGET_USER_ID")) {
                    return account;
                }
                found = AppGlobals.getAccountManager().getAccount(savedInstanceState.getInt("WIDGET_USER_ID", 0));
                if (found == null) {
                    return account;
                }
                if (found.getUser().isBusinessMember() && savedInstanceState.containsKey("WIDGET_USER_CONTEXT")) {
                    int widgetContext = savedInstanceState.getInt("WIDGET_USER_CONTEXT", 0);
                    // Widget context 1 selects the personal context and 2 the business context.
                    // Any other value keeps the account as found.
                    if (widgetContext == 1) {
                        return EmailValidator.toPersonalContext(found);
                    }
                    if (widgetContext == 2) {
                        return EmailValidator.toBusinessContext(found);
                    }
                }
            }
            account = found;
        }
        return account;
    }

    /**
     * Gets the Account from the given intent, or the active one, if the intent is null or has no account identifier.
     * @see #getActiveAccountOrNone()
     * @return The intent's account or the active one, never null.
     */
    @NonNull
    public final Account getAccountFromIntent(@Nullable Intent intent) {
        final Account account = (intent == null) ? null : AccountRegistry.fromExtras(intent.getExtras());
        return (account == null) ? getActiveAccountOrNone() : account;
    }

    /** Puts the account's id extra into the intent, as {@link #putAccountExtra}, and returns the intent. */
    public final Intent putAccountInIntent(@Nullable Intent intent, @Nullable Account account) {
        putAccountExtra(intent, account);
        return intent;
    }

    public final Intent dispatch(@Nullable Intent intent, @Nullable Account account) {
        return putAccountInIntent(intent, account);
    }

    public final Intent putAccount(@Nullable Intent intent, @Nullable Account account) {
        return putAccountInIntent(intent, account);
    }

    public final Intent addAccountToIntent(@Nullable Intent intent, @Nullable Account account) {
        return putAccountInIntent(intent, account);
    }

    public final Intent addAccountExtra(@Nullable Intent intent, @Nullable Account account) {
        return putAccountInIntent(intent, account);
    }

    public final Intent putAccountInfo(@Nullable Intent intent, @Nullable Account account) {
        return putAccountInIntent(intent, account);
    }

    /** The accounts that hold a valid session. */
    public final synchronized List<Account> getLoggedInAccounts() {
        List<Account> loggedIn = new ArrayList<>();
        for (Account account : getAccountsIterable()) {
            if (account.hasValidSession()) {
                loggedIn.add(account);
            }
        }
        return loggedIn;
    }

    public final synchronized List<Account> getAllAccounts(boolean restrictedOnly) {
        List<Account> all = new ArrayList<>();
        for (Account account : iterateAccounts(restrictedOnly)) {
            all.add(account);
        }
        return all;
    }

    public final synchronized boolean hasMultipleAccounts() {
        return accounts.size() > 1;
    }

    @Nullable
    public final Account getAccountByUserId(int userId) {
        return getAccount(userId);
    }

    /** The active account, or NoAccount when nobody is signed in. */
    @NonNull
    public final Account getUser() {
        return getActiveAccountOrNone();
    }

    /** The accounts as a list; invalid (signed-out) ones only when asked for. */
    public final java.util.List<Account> getAccounts(boolean includeInvalid) {
        java.util.List<Account> accounts = new java.util.ArrayList<>();
        for (Account account : getAccountsIterable()) {
            if (includeInvalid || account.isValid()) {
                accounts.add(account);
            }
        }
        return accounts;
    }

    /** Whether the intent is for another account than this one. */
    public final boolean isSwitchNeeded(Intent intent, Account account) {
        Account target = getAccountFromIntent(intent);
        return target != null && !target.equals(account);
    }

    /** Whether a personal and a business account are both signed in. */
    public final boolean hasBothAccounts() {
        boolean personal = false;
        for (Account account : getAccounts(false)) {
            personal |= !account.isBusiness();
        }
        return personal && hasBusiness();
    }

    /** The signed-in account other than this one (personal or business), or this one alone. */
    public final Account getOtherAccount(Account account) {
        for (Account other : getAccounts(false)) {
            if (!other.equals(account)) {
                return other;
            }
        }
        return account;
    }

    /** Whether a business account is signed in. */
    public final boolean hasBusiness() {
        for (Account account : getAccounts(false)) {
            if (account.isBusiness()) {
                return true;
            }
        }
        return false;
    }

    public final Iterable<Account> getAccounts() {
        return getAccountsIterable();
    }

    @NonNull
    public final Account getActiveAccount() {
        return getActiveAccountOrNone();
    }

    @Nullable
    public final Account getAccountFromArguments(@Nullable Bundle arguments) {
        return getAccountFromBundle(arguments);
    }

    @Nullable
    public final Account getAccountById(int userId) {
        return getAccount(userId);
    }

    public final boolean hasLoggedInAccount() {
        return isLoggedIn();
    }

    /** Takes in the accounts of stored user ids that this manager does not hold yet. */
    public final synchronized void refresh() {
        final String userIds = Preferences.userIdListPref.getValue();
        if (TextUtils.isEmpty(userIds)) {
            return;
        }
        for (String id : userIds.split(",")) {
            if (!TextUtils.isEmpty(id) && accounts.indexOfKey(Integer.parseInt(id)) < 0) {
                addAccount(createAccount(Integer.parseInt(id)));
            }
        }
    }

    /** A sign-in now adds an account next to one that is already signed in. */
    public final boolean isAddingAccount() {
        return isLoggedIn();
    }

    public final synchronized Iterable<Account> getAccountsIterable() {
        return iterateAccounts(true);
    }

    /**
     * Iterates over active accounts.
     *
     * @param restrictedOnly If true, accounts stored under a negative user id are skipped.
     */
    public final synchronized Iterable<Account> iterateAccounts(boolean restrictedOnly) {
        // Optimization - if restrictedOnly == true return a custom iterable
        // that just skips the first items in the provided accounts iterator

        if (restrictedOnly) {
            return new Iterable<Account>() {
                @NonNull
                @Override
                public Iterator<Account> iterator() {
                    // Each call creates a fresh iterator that reads the live map. Holding the lock
                    // to create the Iterable does not protect a later iteration.
                    return new PositiveAccountIterator();
                }
            };
        }

        // otherwise just return the accounts list
        return accounts;
    }

    public final AuthCookieManager getScheduler() {
        return scheduler;
    }

    public final StoragePaths getStorage() {
        return storage;
    }

    /** What the service is told about the signed-in account. */
    public final com.obnevio.library.http.ServiceConfig getServiceConfig() {
        return com.obnevio.library.http.ServiceConfig.INSTANCE;
    }

    /**
     * Gets the account following a given input account.
     * If the account specified is not in the list, the first
     * account is returned. If the account is the last one in
     * the list, the first account in the list will be returned.
     *
     * @param inputAccount The input account
     * @return The next account, or null if there are no accounts
     */
    @Nullable
    public final Account getNextAccount(Account inputAccount) {
        // Accounts are sorted with ACCOUNT_COMPARATOR and the result wraps around. For example,
        // with 3 accounts and the input at index 2, the result is index (2+1)%3 = 0. An input that
        // is not found gives index -1, so the first account is returned.
        List<Account> allAccounts;
        final Comparator<Account> comparator;

        synchronized (this) {
            allAccounts = getAccountLists().allAccounts;
        }

        // The cached list is unmodifiable, and sorting it in place would throw
        // UnsupportedOperationException.
        allAccounts = new ArrayList<>(allAccounts);

        comparator = EmailValidator.ACCOUNT_COMPARATOR;
        Collections.sort(allAccounts, comparator);

        int inputIndex = Collections.binarySearch(allAccounts, inputAccount, comparator);

        if (inputIndex < 0) {
            log.error("getNextAccount(): inputIndex=" + inputIndex);
            inputIndex = -1;
        }

        Account nextAccount = null;
        if (!allAccounts.isEmpty()) {
            nextAccount = allAccounts.get((inputIndex + 1) % allAccounts.size());
        }

        return nextAccount;
    }

    /**
     * @return True if the account manager holds one or more accounts.
     */
    public final synchronized boolean hasAccounts() {
        return (accounts.size() > 0);
    }

    /**
     * True only when there is an active account with a valid session.
     */
    public final synchronized boolean isLoggedIn() {
        final Account active = findActiveAccount();
        return active != null && active.hasValidSession();
    }

    public final synchronized boolean hasActiveAccount() {
        return (findActiveAccount() != null);
    }

    public final io.reactivex.Observable<AppAccountChangedEvent> observeActiveChanges() {
        io.reactivex.Observable<AppAccountChangedEvent> observed = userChangeRelay.observeOn(SchedulerSource.get());
        Callback callback = CallbackFactory.defaultCallback();
        return new io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged<>(observed, callback, ActionFactory.defaultAction());
    }

    /**
     * Removes an account, and wipes its data if needed.
     * The active account will be switched to the next available if the one
     * being removed is the active one.
     *
     * @param userId   The user id of the account to remove.
     * @param wipeData If true, the account's data will be removed as well as the account itself.
     */

    public final void removeAccount(int userId, boolean wipeData) {
        synchronized (this) {
            log.debug("removeAccount()::userId=" + userId + ", wipeData = " + wipeData);

            // A negative id is normalized, e.g. -42 becomes 42, so both contexts of the user are
            // removed.
            final int unsignedUserId = (userId < 0) ? Math.abs(userId) : userId;

            Account account = accounts.get(unsignedUserId);
            if (account == null) {
                log.debug("removeAccount():: Account doesn't exist.");
                return;
            }

            boolean removedActive = (findActiveAccount() != null
                    && findActiveAccount().getUserId() == account.getUserId());

            // The fallback is picked while the removed account is still in the map. If no other
            // account exists, the active id keeps pointing at the removed key, and
            // findActiveAccount returns null afterwards.
            if (removedActive) {
                selectFallbackAccount();
            }

            account.invalidate();

            // The entry under the negated id is invalidated and unregistered as well.
            Account nullIfNotBusinessAccount = accounts.get(-unsignedUserId);
            if (nullIfNotBusinessAccount != null) {
                nullIfNotBusinessAccount.invalidate();
                AccountRegistry.removeAccount(nullIfNotBusinessAccount);
            }

            if (wipeData) {
                log.debug("removeAccount():: !!!! cleaning userId=" + unsignedUserId + " !!!! ");
                account.getUser().clear();
            }

            AccountRegistry.removeAccount(account);
            this.accounts.remove(unsignedUserId);
            this.accounts.remove(-unsignedUserId);

            synchronized (this) {
                accountLists = null;
            }

            Account current = findActiveAccount();
            // May be null when no account is left.
            AppGlobals.setAccount(current);

            // Only positive keys are written, each followed by a comma, e.g. "12,34,".
            StringBuilder userIdList = new StringBuilder("");
            for (Account account2 : iterateAccounts(true)) {
                userIdList.append(account2.getUserId()).append(",");
            }

            Preferences.userIdListPref.setValue(userIdList.toString());
            log.debug("removeAccount()::new active account=" + findActiveAccount());
        }
    }

    /**
     * Queues the LOG_OUT work for the active account with its two options; finish also closes the
     * screen that asked.
     */
    public final void logOut(Activity activity, boolean backToFirstPage, boolean accountClear, boolean finish) {
        Intent intent = new Intent("com.obnevio.action.LOG_OUT")
                .putExtra("EXTRA_BACK_TO_FIRST_PAGE", backToFirstPage)
                .putExtra("EXTRA_ACCOUNT_CLEAR", accountClear);
        AccountIntentUtil.putAccount(intent, getAccount());
        EvernoteService.submitWork(intent);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The account's auth token is no longer good: its web auth cookie goes.
     */
    public final void invalidateAuthToken(@NonNull Account account) {
        log.debug("invalidateAuthToken()::userId=" + account.getUserId());
        AuthCookieManager.removeAllCookies("AccountManager/invalidateAuthToken");
    }

    public final void updateAccount(@NonNull Account account) {
        notifyAccountChanged(account);
    }

    final synchronized void notifyAccountChanged(@NonNull Account account) {
        accountRelay.accept(account);
    }

    /**
     * Same as setActiveUser. A null account has no effect.
     */
    public final synchronized void activate(Account currentRestricted) {
        setActiveUser(currentRestricted);
    }

    /** The account that was active before a widget made its own account the active one. */
    private Account accountBeforeWidget;

    /**
     * Makes a widget's account the active one, remembering the one it replaces so that
     * restoreAccount() can go back to it when the widget's screen is left.
     */
    public final synchronized void activateForWidget(Account account) {
        Account current = getAccount();
        if (account != null && !account.equals(current)) {
            accountBeforeWidget = current;
            setActiveUser(account);
        }
    }

    /**
     * Whether leaving a screen opened for this account (from a widget intent) should switch back to
     * the account that was active before the widget switched.
     */
    public final synchronized boolean shouldRestoreAccount(@Nullable Intent intent, @Nullable Account account) {
        Account target = getAccountFromIntent(intent);
        return accountBeforeWidget != null && target != null && target.equals(account)
                && !accountBeforeWidget.equals(account);
    }

    /** Makes the account that was active before a widget's switch the active one again. */
    public final synchronized void restoreAccount() {
        Account previous = accountBeforeWidget;
        accountBeforeWidget = null;
        if (previous != null) {
            setActiveUser(previous);
        }
    }

    /**
     * Only negative keys at the start are skipped, so this relies on negative keys being ordered
     * before positive ones.
     */
    private final class PositiveAccountIterator implements Iterator<Account> {
        private int index = 0;

        PositiveAccountIterator() {
            // Skip over any negative userId's we encounter
            while (index < accounts.size() && accounts.keyAt(index) < 0) {
                index++;
            }
        }

        @Override
        public final boolean hasNext() {
            return index < accounts.size();
        }

        @Override
        public final Account next() {
            Account acc = accounts.valueAt(index);
            ++index;
            return acc;
        }
    }

    /**
     * Cached snapshot built by getAccountLists. It is reset to null whenever the map changes.
     */
    private static final class AccountLists {
        List<Account> allAccounts;
        List<Account> positiveAccounts;

        AccountLists() {
        }
    }
}
