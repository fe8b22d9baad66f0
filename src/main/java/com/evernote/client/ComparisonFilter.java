package com.evernote.client;

/**
 * The empty account that the no-op account info is bound to. It stays invalid and has user id 0.
 */
final class ComparisonFilter extends Account {

    static final ComparisonFilter EMPTY = new ComparisonFilter();

    private ComparisonFilter() {
    }
}
