/*
 * One published note as the feed shows it. It holds content, author, counters, viewer state,
 * ranking scores and category, along with source details and share data. It is Serializable so it
 * can be passed whole, and SearchResultNoteInfo extends it. Two helpers interpret the numeric type
 * and audit fields.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import com.evernote.share.model.ShareInfo;

import java.io.Serializable;

@Keep
public class NoteFeedsItem implements Serializable {
    public String noteGuid;
    public String title;
    public String description;
    public String snapshotUrl;
    public boolean hasLikedByViewer;
    public boolean hasSavedByViewer;
    public boolean isInDiscovery;
    public boolean isRepliable;
    public int repliedCounter;
    public String userNickname;
    public String userAvatarUrl;
    public String encryptedUserId;
    public double score;
    public double rankScore;
    public int likedCounter;
    public int savedCounter;
    public int userId;
    public int autoAuditStatus;
    public String htmlContent;
    public String enmlContent;
    public String srcNotebookGuid;
    public String srcTitle;
    public String srcCreateTime;
    public String clipperSourceUrl;
    public String tags;
    public ShareInfo shareInfo;
    public int blogNoteId;
    public int subjectBlogNoteId;
    public String discoveryCategory;
    public int discoveryCategoryId;
    public int showIndex;
    public int noteType;//笔记的类型1:app笔记 2:分享 3:微信剪藏
    public long publishTime;
    public String serviceLevelFloor;
    /**
     * Starts false for every new item and is not changed by this class.
     */
    public boolean hadTrack = false;//true代表已经上报过封面曝光

    /**
     * True only when noteType is exactly 3.
     */
    public boolean isWechatClipperType() {
        return noteType == 3;
    }

    /**
     * True only when autoAuditStatus is exactly 1; any other value counts as not pending.
     */
    public boolean isAuditPending() {
        return autoAuditStatus == 1;
    }

}
