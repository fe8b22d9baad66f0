/*
 * After a failed share-link request, shows a failure toast and removes the fragment's progress
 * dialogs.
 */
package com.evernote.ui.cooperation.member;

import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

class ShareLinkFailureTask implements Runnable {
    final ShareLinkCallback callback;

    ShareLinkFailureTask(ShareLinkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtils.showToast(R.string.profile_get_link_failed);
        callback.fragment.betterRemoveAllDialogs();
    }
}
