/*
 * Wraps the list of popular tag details.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PopTagList {
    public List<TagInfo> hotTagDetail;
}
