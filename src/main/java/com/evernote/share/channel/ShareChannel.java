package com.evernote.share.channel;

import com.obnevio.verse.R;

/**
 * Where a share goes: a social app, a copied link, a mail or a text message; each with its icon
 * and name in the share panel.
 */
public enum ShareChannel {
    WECHAT(R.drawable.share_channel_wechat, R.string.share_channel_wechat),
    MOMENTS(R.drawable.share_channel_moments, R.string.wechat_moments),
    WECHAT_FAVORITE(R.drawable.share_channel_wechat_favorite, R.string.wechat_favorites),
    WEIBO(R.drawable.share_channel_weibo, R.string.share_channel_weibo),
    QQ(R.drawable.share_channel_qq, R.string.share_channel_qq),
    QZONE(R.drawable.share_channel_qzone, R.string.share_channel_qzone),
    CopyLink(R.drawable.ic_directory_tree_copy_page_link, R.string.copy_link),
    Email(R.drawable.vd_email_ic, R.string.email),
    SMS(R.drawable.vd_sms_ic, R.string.share_channel_sms);

    private final int drawableId;
    private final int desc;

    ShareChannel(int drawableId, int desc) {
        this.drawableId = drawableId;
        this.desc = desc;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getDesc() {
        return desc;
    }
}
