/*
 * Gathers what a user home page shows: the blog user, their reply permission, note feed items with
 * a more-available flag, a common response and share info.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import com.evernote.share.model.ShareInfo;

import java.util.List;

@Keep
public class UserHomePageInfo {
    public BlogUser blogUser;
    public SetReplyPermissionRequest.Permission permission;

    public List<NoteFeedsItem> blogNote;

    public boolean hasMoreNote;

    public CommonResponse commonResponse;

    public ShareInfo shareInfo;
}
