/*
 * Plain data holder for one tag: numeric id, name, three image URLs, view status and summary;
 * @Keep preserves its members under shrinking.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class TagInfo {
    public int id;
    public String name;
    public String iconUrl;
    public String clientImageUrl;
    public String webImageUrl;
    public String viewStatus;
    public String summary;
}
