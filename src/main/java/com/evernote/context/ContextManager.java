package com.evernote.context;

import androidx.annotation.Nullable;

import com.evernote.client.Account;
import com.evernote.service.context.RelatedContentSourcePreference;

import java.util.List;

/**
 * The account's related-content (context) sources. Their preferences live on the maker's context
 * service, which no client here reaches, so a load has no answer (null), which the callers treat
 * as a failed load.
 */
public final class ContextManager {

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
}
