/*
 * Shows a sync-failure dialog by reusing a two-button dialog layout. onCreate hides the cover
 * frame and image, labels both buttons and registers this activity as their click listener.
 * onStart then fills in the title and message. onClick routes the positive button to a plain close
 * and any other click to a help article in WebActivity followed by a close.
 */
package com.evernote.task.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.WebActivity;
import com.obnevio.verse.R;

public class SyncErrorDialogActivity extends BetterFragmentActivity implements View.OnClickListener {

    public static Intent createIntent(Context context) {
        return new Intent(context, (Class<?>) SyncErrorDialogActivity.class);
    }

    public static Intent createNewTaskIntent(Context context, boolean z) {
        Intent intent = new Intent(context, (Class<?>) SyncErrorDialogActivity.class);
        if (z) {
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), which Android requires when
            // the intent is started from a context that is not an activity.
            intent.addFlags(268435456);
        }
        return intent;
    }

    /**
     * The id must name a TextView or the cast throws. The view is made visible after its text is
     * set, so it never shows stale content.
     */
    protected void setTextAndShow(int id, CharSequence text) {
        View view = findViewById(id);
        ((TextView) view).setText(text);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only two views get this listener, so the else branch is the negative button, which opens
        // the help article.
        if (id == R.id.positive_button) {
            finish();
        } else {
            startActivity(WebActivity.createIntent(this, Uri.parse("https://help.notes.example/hc/articles/63126?from=AndroidSyncError")));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.subscription_reminder_dialog);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.dialog_cover);
        ImageView imageView = (ImageView) findViewById(R.id.dialog_cover_image);
        // 8 is View.GONE, so the cover area takes no space in the dialog.
        frameLayout.setVisibility(8);
        imageView.setVisibility(8);
        setTextAndShow(R.id.negative_button, getString(R.string.task_sync_method));
        findViewById(R.id.negative_button).setOnClickListener(this);
        setTextAndShow(R.id.positive_button, getString(R.string.task_sync_close));
        findViewById(R.id.positive_button).setOnClickListener(this);
        ((TextView) findViewById(R.id.positive_button)).setTextColor(getResources().getColor(R.color.task_black));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Title and message are set on every onStart, so they are reapplied each time the activity
        // becomes visible again.
        setTextAndShow(R.id.title, getString(R.string.task_sync_failed_title));
        setTextAndShow(R.id.message, getString(R.string.task_sync_failed_message));
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
}
