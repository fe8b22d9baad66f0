/*
 * Supplies startWechatLogin with the view that it checks WeChat against and reports launch
 * failures to.
 */
package com.obnevio.wxapi;

public interface WechatLoginHost {
    WechatLoginView getView2();
}
