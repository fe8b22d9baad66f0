/*
 * Rx Function that ignores its input and maps every item to AccountInfo.forPhone for the phone
 * number fixed at construction.
 */
package com.evernote.ui.landing;

import com.evernote.client.EvernoteSession.AccountInfo;

final class PhoneLookupMapper
        implements io.reactivex.functions.Function {
    final String phone;

    PhoneLookupMapper(String phone) {
        this.phone = phone;
    }

    @Override
    public final Object apply(Object accountInfo) throws Exception {
        return AccountInfo.forPhone(phone);
    }
}
