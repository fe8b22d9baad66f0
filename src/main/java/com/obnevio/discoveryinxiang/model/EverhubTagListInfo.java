/*
 * The note list for a tag, with its share data and the tag's header details.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import com.evernote.share.model.ShareInfo;

import java.util.List;

@Keep
public class EverhubTagListInfo {

    public List<NoteFeedsItem> blogNote;
    public boolean hasMoreNote;
    public ShareInfo shareInfo;
    TagInfo tagInfo;

    /**
     * Returns null when no tag info arrived; otherwise it maps the tag's client image URL and
     * summary into a new header.
     */
    public TopicHeaderInfo generateTopicHeaderInfo() {
        if (tagInfo == null) {
            return null;
        }
        TopicHeaderInfo headerInfo = new TopicHeaderInfo();
        headerInfo.url = tagInfo.clientImageUrl;
        headerInfo.desc = tagInfo.summary;
        return headerInfo;
    }

}
