package com.evernote.ui.landing;

import com.evernote.client.AccountInfo;

/**
 * Takes the first AccountInfo from the pair; a null becomes an error result.
 */
final class UserResultMapper
        implements oa.g_2 {
    UserResultMapper() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        AccountInfo first = (AccountInfo) ((xa.k_2) obj).getFirst();
        return first != null ? la.r_2.d(first) : la.r_2.c(new NullPointerException());
    }
}
