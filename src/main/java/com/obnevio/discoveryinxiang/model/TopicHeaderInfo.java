/*
 * Data holder for a topic header with a URL and a description, kept intact by @Keep.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class TopicHeaderInfo {
    public String url;
    public String desc;
}
