package com.evernote.ui.cooperation.member;

import base.core.request.callback.ResultCallback;

/**
 * Keeps the space id found for the shared note on the fragment.
 */
class SpaceIdCallback implements ResultCallback {
    private final CooperationSpaceStartSharingFragment fragment;

    SpaceIdCallback(CooperationSpaceStartSharingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object... data) {
        if (data.length > 0 && data[0] != null) {
            fragment.spaceId = data[0].toString();
        }
    }
}
