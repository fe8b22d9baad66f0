/*
 * Builds a Material snackbar on the given view, shows it at once and returns it, which lets
 * callers dismiss it or add callbacks. The two core show overloads do the work. showAccountPrompt
 * picks a name and then calls one of them, and the showSnackbar variants pass their arguments to
 * them unchanged, so a change to how snackbars look or act belongs in the core methods.
 */
package com.evernote.util;

import android.view.View;

import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows snackbars on a view, with an optional action.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    public static Snackbar show(View view, @StringRes int messageRes, int duration) {
        Snackbar snackbar = Snackbar.make(view, messageRes, duration);
        snackbar.show();
        return snackbar;
    }

    public static Snackbar show(View view, CharSequence message, CharSequence action,
                                View.OnClickListener onAction, int duration) {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        // With a null action no button is added and onAction is ignored; showAccountPrompt relies
        // on this by passing nulls for both.
        if (action != null) {
            snackbar.setAction(action, onAction);
        }
        snackbar.show();
        return snackbar;
    }

    /** Tells the user which of their accounts the screen shows: the business one or their own. */
    public static Snackbar showAccountPrompt(android.app.Activity activity, com.evernote.client.Account account, View view) {
        // Business accounts are named by their business name, others by username; the name fills
        // the format argument of the account_prompt string.
        String name = account.isBusiness() ? account.info().getBusinessName() : account.info().getUsername();
        return show(view, activity.getString(com.obnevio.verse.R.string.account_prompt, name), null, null, Snackbar.LENGTH_LONG);
    }

    public static Snackbar showSnackbar(View view, @StringRes int messageRes, int duration) {
        return show(view, messageRes, duration);
    }

    public static Snackbar showSnackbar(View view, CharSequence message, CharSequence action,
                                        View.OnClickListener onAction, int duration) {
        return show(view, message, action, onAction, duration);
    }

    public static Snackbar showSnackbarWithAction(View view, CharSequence message, CharSequence action,
                                                  View.OnClickListener onAction, int duration) {
        return show(view, message, action, onAction, duration);
    }
}
