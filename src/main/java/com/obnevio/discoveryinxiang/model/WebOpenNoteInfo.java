/*
 * Holds the list of image entries for a note opened from the web, kept by @Keep.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class WebOpenNoteInfo {

    public List<WebOpenNoteImgInfo> resourcesMap;
}
