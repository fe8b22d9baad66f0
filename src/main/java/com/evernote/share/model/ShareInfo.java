/*
 * Carries the content of one outgoing share (title, summary, link, images, sender and WeChat
 * mini-program fields) as public fields that Gson maps from JSON keys. It also holds a private
 * Extra object with flags and data that outside code reaches only through the setters and getters.
 * Extra stores a message type and an origin screen as small int codes, and the paired set and is
 * methods hide those codes so callers never compare raw numbers. Every constructor starts from a
 * fresh Extra with message type common and origin unknown. clone builds its own Extra, so changing
 * flags on a copy leaves the source unchanged.
 */
package com.evernote.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class ShareInfo implements Serializable {
    /**
     * Created inline so that all three constructors get a non-null Extra; every getter and setter
     * below reads or writes through it without a null check.
     */
    private Extra mExtra = new Extra();

    @SerializedName("title")
    public String title;

    /**
     * When reading JSON, Gson fills summary from "summary", "description" or "content". When
     * writing, it always uses "summary".
     */
    @SerializedName(value = "summary", alternate = {"description", "content"})
    public String summary;

    /**
     * Accepts "targetUrl", "url" or "sharedUrl" on input and always writes "targetUrl".
     */
    @SerializedName(value = "targetUrl", alternate = {"url", "sharedUrl"})
    public String targetUrl;

    /**
     * The JSON key differs from the field name, so renaming the field is harmless but changing the
     * key breaks parsing.
     */
    @SerializedName("iconUrl")
    public String promotionShareIcon;

    @SerializedName("thumbData")
    public byte[] thumbData;

    @SerializedName("senderName")
    public String senderName;

    /**
     * Fields without SerializedName use their own names as JSON keys, so renaming image, icon or
     * weiboDescription changes the JSON format.
     */
    public String image;

    public String icon;

    public String weiboDescription;

    /**
     * 用于微信小程序相关参数
     */
    public String wxMiniAppId;
    public String wxMiniAppImage;
    public String wxMiniAppIcon;
    public int wxMiniAppType;
    public String wxMiniAppPath;

    public Uri uri;

    public ShareInfo() {}

    /**
     * displayMiniAppOnWxMsg starts false, so the mini-program stays hidden until
     * enableDisplayMiniAppOnWxMsg is called.
     */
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
     * Each isFrom check compares the single fromParam code, so at most one of them is true at a
     * time.
     */
    public boolean isFromEverHubNoteDetail() {
        return mExtra.fromParam == Extra.FROM_PARAM_EVERHUB_NOTE_DETAIL;
    }

    public boolean isFromFollowListNoFans() {
        return mExtra.fromParam == Extra.FROM_PARAM_FOLLOW_LIST_NO_FANS;
    }

    public boolean isFromPublicNoteDetail() {
        return mExtra.fromParam == Extra.FROM_PARAM_PUBLIC_NOTE_DETAIL;
    }

    public boolean isFromShareImg() {
        return mExtra.fromParam == Extra.FROM_PARAM_SHARE_IMG;
    }

    public boolean isFromTagTopicList() {
        return mExtra.fromParam == Extra.FROM_PARAM_TAG_TOPIC_LIST;
    }

    public boolean isFromTopicList() {
        return mExtra.fromParam == Extra.FROM_PARAM_TOPIC_LIST;
    }

    /**
     * True from construction until any setFrom method runs, because fromParam starts at
     * FROM_PARAM_UNKNOWN.
     */
    public boolean isFromTypeUnkown() {
        return mExtra.fromParam == Extra.FROM_PARAM_UNKNOWN;
    }

    public boolean isFromUserHomePage() {
        return mExtra.fromParam == Extra.FROM_PARAM_USER_HOME_PAGE;
    }

    /**
     * Each isMsgType check compares the single msgType code; msgType starts at MSG_TYPE_COMMON, so
     * isMsgTypeCommon is true until another type is set.
     */
    public boolean isMsgTypeCommon() {
        return mExtra.msgType == Extra.MSG_TYPE_COMMON;
    }

    public boolean isMsgTypeFile() {
        return mExtra.msgType == Extra.MSG_TYPE_FILE;
    }

    public boolean isMsgTypeImg() {
        return mExtra.msgType == Extra.MSG_TYPE_IMG;
    }

    public void setArticleInfo(String articleImg, String articleAuthor, String articleAuthorAvatar) {
        mExtra.articleAuthor = articleAuthor;
        mExtra.articleImg = articleImg;
        mExtra.articleAuthorAvatar = articleAuthorAvatar;
    }

    public void setBmp(Bitmap bmp) {
        mExtra.bitmap = bmp;
    }

    /**
     * Every setFrom method overwrites fromParam, so the last call wins. For example,
     * setFromTopicList then setFromShareImg leaves only isFromShareImg true.
     */
    public void setFromCategoryAggregation() {
        mExtra.fromParam = Extra.FROM_PARAM_CATEGORY_AGGREGATION;
    }

    public void setFromEverHubNoteDetail() {
        mExtra.fromParam = Extra.FROM_PARAM_EVERHUB_NOTE_DETAIL;
    }

    public void setFromFollowListNoFans() {
        mExtra.fromParam = Extra.FROM_PARAM_FOLLOW_LIST_NO_FANS;
    }

    public void setFromPublicNoteDetail() {
        mExtra.fromParam = Extra.FROM_PARAM_PUBLIC_NOTE_DETAIL;
    }

    public void setFromShareImg() {
        mExtra.fromParam = Extra.FROM_PARAM_SHARE_IMG;
    }

    public void setFromTagTopicList() {
        mExtra.fromParam = Extra.FROM_PARAM_TAG_TOPIC_LIST;
    }

    public void setFromTopicList() {
        mExtra.fromParam = Extra.FROM_PARAM_TOPIC_LIST;
    }

    public void setFromUserHomePage() {
        mExtra.fromParam = Extra.FROM_PARAM_USER_HOME_PAGE;
    }

    public void setIsClipper(boolean isClipper) {
        mExtra.isClipper = isClipper;
    }

    public void setMsgTypeToCommon() {
        mExtra.msgType = Extra.MSG_TYPE_COMMON;
    }

    public void setMsgTypeToFile() {
        mExtra.msgType = Extra.MSG_TYPE_FILE;
    }

    public void setMsgTypeToImg() {
        mExtra.msgType = Extra.MSG_TYPE_IMG;
    }

    /**
     * The value is stored as given; nothing here checks it or converts its units.
     */
    public void setPublishTime(long publishTime) {
        mExtra.publishTime = publishTime;
    }

    public void setShareType(int shareType) {
        mExtra.shareType = shareType;
    }

    public void setWxQrCode(byte[] wxQrCode) {
        mExtra.wxQrCode = wxQrCode;
    }

    /**
     * Copies every field of this object and of its Extra. Arrays, the Bitmap and the Uri are
     * shared by reference with the source, so changing their contents affects both objects.
     */
    @Override
    @NonNull
    public ShareInfo clone() {
        ShareInfo clone = new ShareInfo();
        clone.title = this.title;
        clone.summary = this.summary;
        clone.targetUrl = this.targetUrl;
        clone.thumbData = this.thumbData;
        clone.senderName = this.senderName;
        clone.image = this.image;
        clone.icon = this.icon;
        clone.wxMiniAppId = this.wxMiniAppId;
        clone.wxMiniAppImage = this.wxMiniAppImage;
        clone.wxMiniAppIcon = this.wxMiniAppIcon;
        clone.promotionShareIcon = promotionShareIcon;
        clone.weiboDescription = this.weiboDescription;
        clone.wxMiniAppType = this.wxMiniAppType;
        clone.wxMiniAppPath = this.wxMiniAppPath;
        clone.uri = uri;

        // Builds a new Extra rather than sharing mExtra, so setter calls on the copy (for example
        // setFromShareImg) do not change the source.
        Extra newExtra = new Extra();
        newExtra.msgType = this.mExtra.msgType;
        newExtra.isClipper = this.mExtra.isClipper;
        newExtra.displayMiniAppOnWxMsg = this.mExtra.displayMiniAppOnWxMsg;
        newExtra.bitmap = this.mExtra.bitmap;
        newExtra.wxQrCode = this.mExtra.wxQrCode;
        newExtra.publishTime = this.mExtra.publishTime;
        newExtra.fromParam = this.mExtra.fromParam;
        newExtra.articleAuthor = this.mExtra.articleAuthor;
        newExtra.articleImg = this.mExtra.articleImg;
        newExtra.articleAuthorAvatar = this.mExtra.articleAuthorAvatar;
        newExtra.shareType = this.mExtra.shareType;
        clone.mExtra = newExtra;
        return clone;
    }

    /**
     * Leaves every other field at its default, with no image and no sender name.
     */
    public ShareInfo(String title, String summary, String targetUrl) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
    }

    public ShareInfo(String title, String summary, String targetUrl, String image, String senderName) {
        this.title = title;
        this.summary = summary;
        this.targetUrl = targetUrl;
        this.image = image;
        this.senderName = senderName;
    }

    /**
     * Groups the flags and data reached only through ShareInfo's methods. It is a non-static inner
     * class, so each instance is bound to the ShareInfo that created it.
     */
    @Keep
    private class Extra implements Serializable {
        public static final int MSG_TYPE_COMMON = 0;
        public static final int MSG_TYPE_IMG = 1;
        public static final int MSG_TYPE_FILE = 2;

        public static final int FROM_PARAM_UNKNOWN = 0;
        public static final int FROM_PARAM_USER_HOME_PAGE = 1;
        public static final int FROM_PARAM_SHARE_IMG = 2;
        public static final int FROM_PARAM_PUBLIC_NOTE_DETAIL = 3;
        public static final int FROM_PARAM_EVERHUB_NOTE_DETAIL = 4;
        public static final int FROM_PARAM_CATEGORY_AGGREGATION = 5;
        public static final int FROM_PARAM_TOPIC_LIST = 6;
        public static final int FROM_PARAM_TAG_TOPIC_LIST = 7;
        public static final int FROM_PARAM_FOLLOW_LIST_NO_FANS = 8;

        /**
         * Defaults to MSG_TYPE_COMMON, which makes isMsgTypeCommon true on a new object.
         */
        public int msgType = MSG_TYPE_COMMON;
        public boolean displayMiniAppOnWxMsg;
        public Bitmap bitmap;
        public byte[] wxQrCode;
        public long publishTime;
        private String articleAuthor;
        private String articleImg;
        private String articleAuthorAvatar;
        /**
         * One code out of FROM_PARAM_UNKNOWN through FROM_PARAM_FOLLOW_LIST_NO_FANS, written only
         * by the setFrom methods.
         */
        public int fromParam = FROM_PARAM_UNKNOWN;
        public boolean isClipper;
        private int shareType;
    }
}
