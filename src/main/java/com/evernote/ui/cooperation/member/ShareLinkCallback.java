/*
 * Receives the share-link request outcome and posts failure or success handling to the fragment
 * activity's UI thread. It carries the fragment and chosen channel into those tasks.
 */
package com.evernote.ui.cooperation.member;

import com.evernote.share.channel.ShareChannel;

import base.core.request.callback.ResultCallback;
import base.core.request.error.model.RequestError;

class ShareLinkCallback implements ResultCallback {
    final CooperationSpaceStartSharingFragment fragment;
    final ShareChannel channel;

    ShareLinkCallback(CooperationSpaceStartSharingFragment fragment, ShareChannel channel) {
        this.fragment = fragment;
        this.channel = channel;
    }

    @Override
    public void onFailure(RequestError e) {
        fragment.getMActivity().runOnUiThread(new ShareLinkFailureTask(this));
    }

    @Override
    public void onSuccess(Object... o) {
        fragment.getMActivity().runOnUiThread(new ShareLinkSuccessTask(this, o));
    }
}
