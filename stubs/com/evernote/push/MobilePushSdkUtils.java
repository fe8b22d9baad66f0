// Stands in for the maker's mobile push SDK (com.evernote.push), which cannot be had here: one shared instance,
// no push service behind it.
package com.evernote.push;

public final class MobilePushSdkUtils {

    public static final MobilePushSdkUtils mobilePushSdkUtils = new MobilePushSdkUtils();

    private MobilePushSdkUtils() {
    }
}
