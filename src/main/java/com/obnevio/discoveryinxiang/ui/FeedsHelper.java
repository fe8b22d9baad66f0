package com.obnevio.discoveryinxiang.ui;

import android.content.Context;

import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager;

/**
 * What the discovery feed does when it comes back into view: the user's discovery profile may have
 * been edited on another screen meanwhile, so it is read again.
 */
public final class FeedsHelper {

    public static final FeedsHelper helper = new FeedsHelper();

    private FeedsHelper() {
    }

    public void onVisible(Context context) {
        CommonUserInfoManager.getInstance().refresh();
    }
}
