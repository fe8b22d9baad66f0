/*
 * Wraps the list of additional tag details.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MoreTagList {
    public List<TagInfo> moreTagDetail;
}
