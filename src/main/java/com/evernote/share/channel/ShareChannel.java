package com.evernote.share.channel;

/**
 * Where a share goes: a social app, a copied link, a mail or a text message.
 */
public enum ShareChannel {
    WECHAT,
    MOMENTS,
    WECHAT_FAVORITE,
    WEIBO,
    QQ,
    QZONE,
    CopyLink,
    Email,
    SMS
}
