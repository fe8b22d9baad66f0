/*
 * Handles the result of the QQ sign-in. A usable answer stores the openid and token in preferences
 * and on the presenter, then shows the share dialog. Any other outcome toasts a failure.
 */
package com.evernote.sharing.qzone;

import com.evernote.PreferenceUtil;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * The outcome of the QQ sign-in: keeps the openid and access token for the Qzone calls and opens
 * the share dialog.
 */
class AuthListener implements IUiListener {
    private final QzonePresenter presenter;

    AuthListener(QzonePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete(Object response) {
        // Anything other than a JSONObject, null included, counts as a failed sign-in.
        if (!(response instanceof JSONObject)) {
            ToastUtils.show(R.string.operation_failed);
            return;
        }
        JSONObject json = (JSONObject) response;
        String openId = json.optString("openid");
        String token = json.optString("access_token");
        // A missing key reads as empty through optString, so both values must be present and
        // non-empty before anything is stored.
        if (openId.isEmpty() || token.isEmpty()) {
            ToastUtils.show(R.string.operation_failed);
            return;
        }
        PreferenceUtil.putString("QZONE_OPENID_KEY", openId);
        PreferenceUtil.putString("QZONE_OPENKEY_KEY", token);
        presenter.openId = openId;
        presenter.openKey = token;
        QzonePresenter.showShareDialog(presenter);
    }

    @Override
    public void onError(UiError error) {
        ToastUtils.show(R.string.operation_failed);
    }

    /**
     * A cancelled sign-in stores nothing, leaves the presenter unchanged and shows no toast.
     */
    @Override
    public void onCancel() {
    }
}
