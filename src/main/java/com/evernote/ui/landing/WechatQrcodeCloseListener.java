/*
 * Finishes the WeChat QR code activity when its close view is clicked, and keeps no other state.
 */
package com.evernote.ui.landing;

import android.view.View;

final class WechatQrcodeCloseListener implements View.OnClickListener {

    final WechatQrcodeActivity activity;

    WechatQrcodeCloseListener(final WechatQrcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.finish();
    }
}
