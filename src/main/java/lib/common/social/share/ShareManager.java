package lib.common.social.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evernote.share.channel.ShareChannel;

/**
 * Shares a title and link. No social SDK is linked, so every channel goes through the system share
 * sheet, where the user picks the app.
 */
public final class ShareManager {

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, ShareChannel channel, com.obnevio.verse.share.model.ShareInfo info) {
        share(activity, info.title, info.targetUrl);
    }

    public void share(Activity activity, ShareChannel channel, com.evernote.share.model.ShareInfo info) {
        share(activity, info.title, info.targetUrl);
    }

    private void share(Activity activity, String title, String url) {
        String text = TextUtils.isEmpty(url) ? title : (TextUtils.isEmpty(title) ? url : title + " " + url);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        activity.startActivity(Intent.createChooser(send, title));
    }
}
