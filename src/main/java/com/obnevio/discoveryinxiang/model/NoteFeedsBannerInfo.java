/*
 * One feed banner, with images per platform, a display order, url and deepLink targets, and a type
 * taken from the constants 0 to 4.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class NoteFeedsBannerInfo {
    public static final int TYPE_URL = 0;
    public static final int TYPE_OFFICIAL_NOTEBOOK = 1;
    public static final int TYPE_NOTE = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_DEEPLINK = 4;
    public String deepLink;
    public int id;
    public String imageUrlDesktop;
    public String imageUrlMobile;
    public int showOrder;
    public int type;
    public String url;
}
