/*
 * Handles the promotion sharing response for PromotionShareDialogFragment. It parses the "result"
 * object into a ShareInfo and stores it on the fragment. If that info names an icon, Glide loads
 * it into a ThumbnailTarget, which finishes the share. Otherwise it shares at once through
 * ShareManager on the captured activity and channel.
 */
package com.evernote.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evernote.share.channel.ShareChannel;
import com.evernote.share.model.ShareInfo;

import lib.common.http.callback.ResponseCallback;
import lib.common.social.share.ShareManager;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

class ShareInfoCallback implements ResponseCallback {
    /**
     * Used only for its shareInfo and rootView fields, which may still be read after the dialog
     * has been dismissed.
     */
    final PromotionShareDialogFragment fragment;
    final ShareChannel channel;
    final Activity activity;

    ShareInfoCallback(final PromotionShareDialogFragment fragment, final ShareChannel channel, final Activity activity) {
        this.fragment = fragment;
        this.channel = channel;
        this.activity = activity;
    }

    @Override
    public void onSuccess(int code, String response) {
        try {
            JSONObject json = new JSONObject(response);
            Gson error = new Gson();
            // A reply without "result" makes optJSONObject return null, which clears shareInfo.
            JSONObject result = json.optJSONObject("result");
            // Gson maps the result object's JSON text directly onto ShareInfo fields.
            fragment.shareInfo = result == null ? null : error.fromJson(result.toString(), ShareInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
            fragment.shareInfo = null;
        }
        // Parse failure clears shareInfo, so nothing is shared.
        if (fragment.shareInfo == null) {
            return;
        }
        String shareIcon = fragment.shareInfo.promotionShareIcon;
        // With an icon the share waits until Glide calls back; without one it happens here and
        // now.
        if (!TextUtils.isEmpty(shareIcon)) {
            // Uses the dialog's root view for context, so this relies on onCreateView having run.
            final Context context = fragment.rootView.getContext();
            com.bumptech.glide.Glide.with(context).load(shareIcon).into(new ThumbnailTarget(this));
        } else {
            ShareManager.getInstance().share(activity, channel, fragment.shareInfo);
        }
    }

    @Override
    public void onFailure(int code, String response) {

    }

}
