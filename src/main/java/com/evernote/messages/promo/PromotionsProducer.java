/*
 * A base for dialog promotions whose eligibility check is cached in preferences under two keys:
 * the last successful update time (mPref) and how long it stays valid (mPref + "_freshness").
 * updateStatus runs the subclass check only when the cache is missing or stale, and stores a new
 * time and freshness unless the check returns STATUS_INVALID. wantToShow asks wantToShowInternal
 * only while the cached status is fresh, or when the freshness is -1. showDialog launches the
 * protected mIntent once, calls the optional callback and clears both.
 */
package com.evernote.messages.promo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.messages.Card;
import com.evernote.messages.DialogProducer;
import com.evernote.messages.MessageManager;
import com.obnevio.login.AppGlobals;

/**
 *         This is a base class for promotions / prompts displayed as dialogs.
 *         <p>
 *         Note: Status is stored in preferences
 */
public abstract class PromotionsProducer implements DialogProducer {
    /**
     * A boolean extra set to true on every intent that showDialog launches.
     */
    public static String MOCK_REORDER_TO_FRONT = "MOCK_REORDER_TO_FRONT";

    /**
     * A failure sentinel, kept apart from -1 (never stale) and from real freshness lengths.
     */
    protected static final long STATUS_INVALID = -2L;

    /**
     * mPref holds the time in ms of the last successful update; mPrefFreshness holds how long that
     * update stays valid.
     */
    protected String mPref;
    protected String mPrefFreshness;

    /**
     * @return the freshness length to store, or STATUS_INVALID if the update failed
     */
    protected abstract long updateStatus(Context context, Account a);

    /**
     * Called only while the cached status counts as fresh.
     */
    public abstract boolean wantToShowInternal(Context context, Account accountInfo, DialogTrigger trigger, boolean hasLocalNotebooks);

    /**
     * Intent and callback waiting for showDialog; null means nothing to show.
     */
    protected Intent mIntent = null;
    protected Callback mCallback = null;

    protected PromotionsProducer(String pref) {
        mPref = pref;
        // For example, a pref of "x" gives the freshness key "x_freshness".
        mPrefFreshness = pref + "_freshness";
    }

    public abstract boolean shouldUpdateFromBackgroundTask();

    private long getStatusFreshnessLength() {
        // Defaults to 0 when nothing is stored.
        return PreferenceUtil.getLong(mPrefFreshness, 0L);
    }

    @Override
    public final void updateStatus(MessageManager messageManager, Account account, Card.CardEvent event, Context context) {
        final long prevUpdateTimeMs = PreferenceUtil.getLong(mPref, -1L);
        // Skips the refresh while the last update is within the freshness window. Example: updated
        // at T with freshness 3600000, a call at T+1000 returns early and one at T+3600001
        // refreshes. A freshness of -1 never skips here, because the elapsed time is never <= -1
        // unless the clock moves back.
        if (prevUpdateTimeMs != -1L && System.currentTimeMillis() - prevUpdateTimeMs <= getStatusFreshnessLength()) {
            return;
        }

        final long newFreshness = updateStatus(context, account);
        // STATUS_INVALID leaves both preferences untouched, so the next call tries again.
        if (STATUS_INVALID != newFreshness) {
            PreferenceUtil.putLong(mPref, System.currentTimeMillis());
            PreferenceUtil.putLong(mPrefFreshness, newFreshness);
        }
    }

    public final boolean wantToShow(Context context, Account accountInfo, DialogTrigger trigger, boolean hasLocalNotebooks) {
        // a freshness length of -1 never goes stale
        if (getStatusFreshnessLength() == -1) {
            return wantToShowInternal(context, accountInfo, trigger, hasLocalNotebooks);
        }

        // Requires an earlier successful update still within its window. With no update stored
        // (-1) the answer is false, and with the default freshness of 0 it is true only in the
        // same millisecond as the update.
        final long prevUpdateTimeMs = PreferenceUtil.getLong(mPref, -1L);
        if (prevUpdateTimeMs != -1L && System.currentTimeMillis() - prevUpdateTimeMs <= getStatusFreshnessLength()) {
            return wantToShowInternal(context, accountInfo, trigger, hasLocalNotebooks);
        }

        return false;
    }

    @Override
    public final boolean wantToShow(Context context, Account accountInfo, DialogTrigger trigger) {
        // The three-argument form always passes hasLocalNotebooks as false.
        return wantToShow(context, accountInfo, trigger, false);
    }

    /**
     * @param context     context to launch intent
     * @param accountInfo account info from view
     * @return whether or not the dialog was shown
     */
    @Override
    public final boolean showDialog(Context context, Account accountInfo, Card.CardType.CardTypeCallback callback) {
        // There must be an intent saved to update
        if (mIntent != null) {

            // make sure that context is an Activity
            if (!(context instanceof Activity)) {
                // Falls back to the top visible activity. If there is none, it returns false and
                // keeps mIntent for a later attempt.
                context = AppGlobals.visibility().getTopActivity();
                if (context == null) {
                    return false;
                }
            }

            // FLAG_ACTIVITY_SINGLE_TOP reuses the target activity if it is already on top of the
            // task instead of stacking a new copy.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mIntent.putExtra(MOCK_REORDER_TO_FRONT, true);
            context.startActivity(mIntent);
            if (mCallback != null) {
                mCallback.onDialogShown(context, accountInfo);
            }
            // Both are cleared so each stored intent is launched, and its callback run, only once.
            mIntent = null;
            mCallback = null;

            return true;
        }
        return false;
    }

    public interface Callback {
        void onDialogShown(Context context, Account accountInfo);
    }
}
