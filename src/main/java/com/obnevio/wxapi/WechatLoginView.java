/*
 * Supplies the context for the WeChat install check and receives onLaunchFailed when WeChat is not
 * installed.
 */
package com.obnevio.wxapi;

import android.content.Context;

public interface WechatLoginView {
    Context getContext();

    void onLaunchFailed();
}
