/*
 * The note list for a topic, with its name, description, links and share data.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import com.evernote.share.model.ShareInfo;

import java.util.List;

@Keep
public class EverhubTopicListInfo {

    public String subjectUUID;
    public boolean hasMoreNote;
    public String name;
    public String desc;
    public String titleLinkMobile;
    public String titleLinkDesktop;
    public ShareInfo shareInfo;
    public List<NoteFeedsItem> subjectNoteSnapshots;

    /**
     * Never returns null. It always uses the mobile title link as the image URL and desc as the
     * description, even when either is null.
     */
    public TopicHeaderInfo generateTopicHeaderInfo() {
        TopicHeaderInfo headerInfo = new TopicHeaderInfo();
        headerInfo.url = titleLinkMobile;
        headerInfo.desc = desc;
        return headerInfo;
    }

}
