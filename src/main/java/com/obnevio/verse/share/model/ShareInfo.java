/*
 * Carries the data for one share. Public fields hold the title, summary, target URL, images and
 * WeChat mini-program settings, several bound to JSON keys through Gson @SerializedName. A private
 * Extra holds the message type, source page, article data, bitmap and QR code, and is reached only
 * through the methods. msgType and fromParam are ints whose values are Extra's constants, and the
 * is and set methods compare or assign those values.
 */
package com.obnevio.verse.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@Keep
public class ShareInfo implements Serializable {
    public String icon;
    /**
     * Deprecated string; ShareUtils fills it with the URI text for image shares sent over WeChat.
     */
    @Deprecated
    @Nullable
    public String image;
    @Nullable
    public String imageLocalPath;
    public boolean isActivityShare;
    /**
     * Bound to the JSON key isDisplayMiniAppOnWxMsg. It is separate from Extra's flag:
     * isDisplayMiniAppOnWxMsg() and the enable, disable and set methods touch only Extra's flag.
     */
    @SerializedName("isDisplayMiniAppOnWxMsg")
    public boolean isDisplayMiniAppOnWxMsg;
    public Boolean isFromNote;
    /**
     * Filled from the JSON key msgType, while the isMsgType and setMsgType methods use Extra's
     * msgType, so the two values can differ.
     */
    @SerializedName("msgType")
    public int msgType;
    /**
     * Never null: every constructor sets it, and clone gives the copy its own instance.
     */
    private Extra mExtra;
    /**
     * The JSON keys summary, description and content all land here.
     */
    @SerializedName(alternate = {"description", "content"}, value = "summary")
    public String summary;
    @SerializedName("iconUrl")
    public String promotionShareIcon;
    @SerializedName("senderName")
    public String senderName;
    /**
     * The JSON keys targetUrl, url and sharedUrl all land here.
     */
    @SerializedName(alternate = {"url", "sharedUrl"}, value = "targetUrl")
    public String targetUrl;
    public String weiboDescription;
    @SerializedName("title")
    public String title;
    @SerializedName("thumbData")
    public byte[] thumbData;
    @SerializedName("showChannels")
    public List<String> showChannels;
    public Uri uri;
    @SerializedName("shareCopyUrl")
    public String shareCopyUrl;
    public int wxMiniAppType;
    public String wxMiniAppId;
    public String wxMiniAppPath;
    public String wxMiniAppImage;
    public String wxMiniAppIcon;

    /**
     * Values reachable only through ShareInfo's methods; the FROM_PARAM and MSG_TYPE constants
     * name the ints that fromParam and msgType hold.
     */
    @Keep
    private class Extra implements Serializable {
        public static final int FROM_PARAM_CATEGORY_AGGREGATION = 5;
        public static final int FROM_PARAM_EVERHUB_NOTE_DETAIL = 4;
        public static final int FROM_PARAM_FOLLOW_LIST_NO_FANS = 8;
        public static final int FROM_PARAM_PUBLIC_NOTE_DETAIL = 3;
        public static final int FROM_PARAM_SHARE_IMG = 2;
        public static final int FROM_PARAM_TAG_TOPIC_LIST = 7;
        public static final int FROM_PARAM_TOPIC_LIST = 6;
        public static final int FROM_PARAM_TOPIC_LIST_CHANNEL = 10;
        public static final int FROM_PARAM_TOPIC_LIST_MORE = 9;
        public static final int FROM_PARAM_UNKNOWN = 0;
        public static final int FROM_PARAM_USER_HOME_PAGE = 1;
        public static final int MSG_TYPE_COMMON = 0;
        public static final int MSG_TYPE_FILE = 2;
        public static final int MSG_TYPE_IMG = 1;
        public static final int MSG_TYPE_TEXT = 3;
        public Bitmap bitmap;
        public int fromParam;
        public boolean isClipper;
        public int msgType;
        public long publishTime;
        public boolean displayMiniAppOnWxMsg;
        public byte[] wxQrCode;
        private String articleAuthor;
        private String articleAuthorAvatar;
        private String articleImg;
        private int shareType;

        /**
         * A new instance starts as MSG_TYPE_COMMON with FROM_PARAM_UNKNOWN as its source.
         */
        private Extra() {
            this.msgType = 0;
            this.fromParam = 0;
        }
    }

    public ShareInfo() {
        mExtra = new Extra();
    }

    public void disableDisplayMiniAppOnWxMsg() {
        mExtra.displayMiniAppOnWxMsg = false;
    }

    public void enableDisplayMiniAppOnWxMsg() {
        mExtra.displayMiniAppOnWxMsg = true;
    }

    public String getArticleAuthor() {
        return mExtra.articleAuthor;
    }

    public String getArticleAuthorAvatar() {
        return mExtra.articleAuthorAvatar;
    }

    public String getArticleImg() {
        return mExtra.articleImg;
    }

    public Bitmap getBmp() {
        return mExtra.bitmap;
    }

    public long getPublishTime() {
        return mExtra.publishTime;
    }

    public int getShareType() {
        return mExtra.shareType;
    }

    public byte[] getWxQrCode() {
        return mExtra.wxQrCode;
    }

    public boolean isClipper() {
        return mExtra.isClipper;
    }

    public boolean isDisplayMiniAppOnWxMsg() {
        return mExtra.displayMiniAppOnWxMsg;
    }

    /**
     * Tests for 10, FROM_PARAM_TOPIC_LIST_CHANNEL, which is the value setFromChannel stores.
     */
    public boolean isFromChannel() {
        return mExtra.fromParam == 10;
    }

    public boolean isFromEverHubNoteDetail() {
        return mExtra.fromParam == 4;
    }

    public boolean isFromFollowListNoFans() {
        return mExtra.fromParam == 8;
    }

    public boolean isFromPublicNoteDetail() {
        return mExtra.fromParam == 3;
    }

    /**
     * Tests for 9, FROM_PARAM_TOPIC_LIST_MORE, which is the value setFromRecBlogMore stores.
     */
    public boolean isFromRecBlogMore() {
        return mExtra.fromParam == 9;
    }

    public boolean isFromShareImg() {
        return mExtra.fromParam == 2;
    }

    public boolean isFromTagTopicList() {
        return mExtra.fromParam == 7;
    }

    public boolean isFromTopicList() {
        return mExtra.fromParam == 6;
    }

    /**
     * True for a fresh instance until a setFrom method is called.
     */
    public boolean isFromTypeUnkown() {
        return mExtra.fromParam == 0;
    }

    public boolean isFromUserHomePage() {
        return mExtra.fromParam == 1;
    }

    public boolean isMsgTypeCommon() {
        return mExtra.msgType == 0;
    }

    public boolean isMsgTypeFile() {
        return mExtra.msgType == 2;
    }

    public boolean isMsgTypeImg() {
        return mExtra.msgType == 1;
    }

    public boolean isMsgTypeText() {
        return mExtra.msgType == 3;
    }

    public void setArticleInfo(String articleImg, String articleAuthor, String articleAuthorAvatar) {
        mExtra.articleAuthor = articleAuthor;
        mExtra.articleImg = articleImg;
        mExtra.articleAuthorAvatar = articleAuthorAvatar;
    }

    public void setBmp(Bitmap bitmap) {
        mExtra.bitmap = bitmap;
    }

    public void setDisplayMiniAppOnWxMsg(boolean displayMiniAppOnWxMsg) {
        mExtra.displayMiniAppOnWxMsg = displayMiniAppOnWxMsg;
    }

    /**
     * Stores 5, FROM_PARAM_CATEGORY_AGGREGATION.
     */
    public void setFromCategoryAggregation() {
        mExtra.fromParam = 5;
    }

    public void setFromChannel() {
        mExtra.fromParam = 10;
    }

    public void setFromEverHubNoteDetail() {
        mExtra.fromParam = 4;
    }

    public void setFromFollowListNoFans() {
        mExtra.fromParam = 8;
    }

    public void setFromPublicNoteDetail() {
        mExtra.fromParam = 3;
    }

    public void setFromRecBlogMore() {
        mExtra.fromParam = 9;
    }

    public void setFromShareImg() {
        mExtra.fromParam = 2;
    }

    public void setFromTagTopicList() {
        mExtra.fromParam = 7;
    }

    public void setFromTopicList() {
        mExtra.fromParam = 6;
    }

    public void setFromUserHomePage() {
        mExtra.fromParam = 1;
    }

    public void setIsClipper(boolean isClipper) {
        mExtra.isClipper = isClipper;
    }

    /**
     * Stores any int without checking; a value outside 0 to 3, such as 7, makes all four isMsgType
     * methods return false.
     */
    public void setMsgTypeFromJs(int msgType) {
        mExtra.msgType = msgType;
    }

    public void setMsgTypeToCommon() {
        mExtra.msgType = 0;
    }

    public void setMsgTypeToFile() {
        mExtra.msgType = 2;
    }

    public void setMsgTypeToImg() {
        mExtra.msgType = 1;
    }

    public void setMsgTypeToText() {
        mExtra.msgType = 3;
    }

    public void setPublishTime(long publishTime) {
        mExtra.publishTime = publishTime;
    }

    /**
     * Stored without a range check.
     */
    public void setShareType(int i) {
        mExtra.shareType = i;
    }

    public void setWxQrCode(byte[] wxQrCode) {
        mExtra.wxQrCode = wxQrCode;
    }

    @Override
    @NonNull
    public ShareInfo clone() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.title = this.title;
        shareInfo.summary = this.summary;
        shareInfo.targetUrl = this.targetUrl;
        shareInfo.thumbData = this.thumbData;
        shareInfo.senderName = this.senderName;
        shareInfo.image = this.image;
        shareInfo.icon = this.icon;
        shareInfo.wxMiniAppId = this.wxMiniAppId;
        shareInfo.wxMiniAppImage = this.wxMiniAppImage;
        shareInfo.wxMiniAppIcon = this.wxMiniAppIcon;
        shareInfo.promotionShareIcon = this.promotionShareIcon;
        shareInfo.weiboDescription = this.weiboDescription;
        shareInfo.wxMiniAppType = this.wxMiniAppType;
        shareInfo.wxMiniAppPath = this.wxMiniAppPath;
        shareInfo.uri = this.uri;
        shareInfo.imageLocalPath = this.imageLocalPath;
        shareInfo.isActivityShare = this.isActivityShare;
        shareInfo.isDisplayMiniAppOnWxMsg = this.isDisplayMiniAppOnWxMsg;
        shareInfo.isFromNote = this.isFromNote;
        shareInfo.msgType = this.msgType;
        shareInfo.showChannels = this.showChannels;
        shareInfo.shareCopyUrl = this.shareCopyUrl;
        // The copy gets its own Extra, so setters called on the clone leave the original
        // unchanged.
        Extra extra = new Extra();
        extra.msgType = this.mExtra.msgType;
        extra.isClipper = this.mExtra.isClipper;
        extra.displayMiniAppOnWxMsg = this.mExtra.displayMiniAppOnWxMsg;
        extra.bitmap = this.mExtra.bitmap;
        extra.wxQrCode = this.mExtra.wxQrCode;
        extra.publishTime = this.mExtra.publishTime;
        extra.fromParam = this.mExtra.fromParam;
        extra.articleAuthor = this.mExtra.articleAuthor;
        extra.articleImg = this.mExtra.articleImg;
        extra.articleAuthorAvatar = this.mExtra.articleAuthorAvatar;
        extra.shareType = this.mExtra.shareType;
        shareInfo.mExtra = extra;
        return shareInfo;
    }

    /**
     * Like the other constructors, leaves msgType and fromParam at Extra's defaults.
     */
    public ShareInfo(String title, String summary, String targetUrl, String imageUrl, String senderName) {
        this.mExtra = new Extra();
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.senderName = senderName;
    }

    public ShareInfo(String title, String summary, String targetUrl) {
        this.mExtra = new Extra();
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
    }
}
