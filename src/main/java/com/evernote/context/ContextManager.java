package com.evernote.context;

import androidx.annotation.Nullable;

import com.evernote.client.Account;
import com.evernote.service.context.RelatedContentSourcePreference;

import java.util.List;

/**
 * The account's related-content (context) sources. Their preferences live on the maker's context
 * service, which no client here reaches, so a load has no answer (null), which the callers treat
 * as a failed load, and a source change fails. Context is a premium feature: only paid accounts are
 * eligible.
 */
public final class ContextManager {

    /** Told how a change of a source's activation ended. */
    public interface SourceUpdateListener {
        void onSourceUpdated(String sourceId, String sourceName, boolean success);

        void onSourceUpdateFailed(String sourceId, String sourceName, boolean success);
    }

    private static final ContextManager INSTANCE = new ContextManager();

    private ContextManager() {
    }

    public static ContextManager getInstance() {
        return INSTANCE;
    }

    /** The source preferences of the account; null when they could not be loaded. */
    @Nullable
    public List<RelatedContentSourcePreference> getSourcePreferences(Account account) {
        return null;
    }

    /** Whether the account may use Context (paid accounts only). */
    public boolean isEligibleForContext(Account account) {
        return account != null && account.isPaidUser();
    }

    /** Whether Context is on for the account: it is for every eligible account. */
    public boolean isContextEnabled(Account account) {
        return isEligibleForContext(account);
    }

    /** Turns a source on or off; without the context service the change fails. */
    public void updateSourceActivation(Account account, String sourceId, String sourceName, boolean activated,
            @Nullable SourceUpdateListener listener) {
        if (listener != null) {
            listener.onSourceUpdateFailed(sourceId, sourceName, false);
        }
    }
}
