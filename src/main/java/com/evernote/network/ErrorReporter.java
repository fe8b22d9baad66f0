package com.evernote.network;

import android.text.TextUtils;

import com.obnevio.login.AppGlobals;

/** Addresses of the service's shards for the signed-in account. */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    /**
     * The note store of the shard, on the account's service host (the same
     * {@code /shard/<id>/notestore} form as PublicNoteUrl); null without a shard id.
     */
    public static String buildNoteStoreUrl(String shardId) {
        if (TextUtils.isEmpty(shardId)) {
            return null;
        }
        String serviceUrl = AppGlobals.accountManager().getAccount().getInfo().getServiceUrl();
        if (serviceUrl == null) {
            return null;
        }
        if (serviceUrl.endsWith("/")) {
            serviceUrl = serviceUrl.substring(0, serviceUrl.length() - 1);
        }
        return serviceUrl + "/shard/" + shardId + "/notestore";
    }
}
