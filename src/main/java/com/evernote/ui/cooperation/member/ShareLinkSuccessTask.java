/*
 * Runs on the UI thread once a share link arrives. It asks the sharing presenter to copy the
 * results, toasting on success, and removes the progress dialogs. It then builds a title,
 * description and channel-tagged URL from the first result and hands them to ShareManager for the
 * chosen channel. An empty results array or empty link stops after dialog removal.
 */
package com.evernote.ui.cooperation.member;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.evernote.android.plurals.PluralFormatter;
import com.evernote.share.channel.ShareChannel;
import com.evernote.share.model.ShareInfo;
import com.evernote.util.ToastUtils;
import com.evernote.util.UriUtil;
import com.obnevio.verse.R;

import lib.common.social.share.ShareManager;

import java.util.Map;

class ShareLinkSuccessTask implements Runnable {
    final ShareLinkCallback callback;
    final Object[] results;

    ShareLinkSuccessTask(ShareLinkCallback callback, Object[] results) {
        this.callback = callback;
        this.results = results;
    }

    @Override
    public void run() {
        boolean copySucceed = callback.fragment.sharingPresenter.copyLink(results);
        if (copySucceed) {
            ToastUtils.showToast(R.string.profile_get_link_success);
        }
        callback.fragment.betterRemoveAllDialogs();
        if (results.length > 0) {
            // The first result is taken as the link through toString.
            String link = results[0].toString();
            // Empty when there are no arguments; it is read only for the email description.
            String spaceName = callback.fragment.getArguments() != null ?
                               callback.fragment.getArguments().getString("EXTRA_SPACE_NAME") : "";
            callback.fragment.getAccount();
            Activity activity = callback.fragment.getMActivity();
            ShareChannel channel = callback.channel;
            PluralFormatter plurals = callback.fragment.viewModel;
            if (!TextUtils.isEmpty(link)) {
                // Inviter name comes from the link's "nickname" parameter, truncated to 30 chars
                String inviter;
                try {
                    // Any parse failure falls back to the generic inviter text, the same as a
                    // missing nickname. A 35-character nickname keeps its first 30 characters plus
                    // "...".
                    Map<String, String> params = UriUtil.parseQueryParams(Uri.parse(link), false);
                    String nickname = params.get("nickname");
                    if (nickname == null) {
                        inviter = activity.getString(R.string.profile_invite_to_share_your_friend);
                    } else {
                        inviter = nickname.length() > 30 ? nickname.substring(0, 30) + "..." : nickname;
                    }
                } catch (Exception e) {
                    inviter = activity.getString(R.string.profile_invite_to_share_your_friend);
                }
                String title = activity.getString(R.string.cspace_share_invite);
                String description = inviter + " " + activity.getString(R.string.cspace_share_invite_desc);
                // Email replaces both the title and the description, which it formats with the
                // space name. SMS replaces only the description, so the inviter is dropped. Other
                // channels keep the defaults.
                if (channel == ShareChannel.Email) {
                    title = activity.getString(R.string.cspace_share_invite_email);
                    description = inviter + plurals.format(R.string.cspace_share_invite_desc_email, "N",
                            !TextUtils.isEmpty(spaceName) ? spaceName : "");
                } else if (channel == ShareChannel.SMS) {
                    description = activity.getString(R.string.cspace_share_invite_desc_sms);
                }
                // "&" assumes the link already has a query, e.g. "...?nickname=A" becomes
                // "...?nickname=A&channel=qq"; unlisted channels get "unknown".
                String url = link + "&channel="
                        + (channel == ShareChannel.WECHAT ? "wechat"
                        : channel == ShareChannel.QQ ? "qq"
                        : channel == ShareChannel.WEIBO ? "weibo"
                        : channel == ShareChannel.CopyLink ? "copylink"
                        : channel == ShareChannel.Email ? "email"
                        : channel == ShareChannel.SMS ? "sms" : "unknown");
                ShareManager.getInstance().share(activity, channel, new ShareInfo(title, description, url));
            }
        }
    }


}
