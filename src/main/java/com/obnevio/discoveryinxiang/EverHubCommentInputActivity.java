/*
 * Collects a comment or reply for an item identified by a guid and returns it to the calling
 * activity as result data, keeping unsent text as drafts. newIntent builds the launching intent;
 * onCreate reads those extras, restores any draft and wires the listeners. The text watcher drives
 * the over-limit counter and the done button, while the window-insets callback supplies the height
 * used by the expand toggle. On done, the text goes back with its draft key so the caller can drop
 * it via removeDraft; on destroy, non-empty text is saved into the static cache shared by all
 * instances.
 */
package com.obnevio.discoveryinxiang;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.phone.IntentUtil;
import com.evernote.ui.pinlock.LockableActivity;
import com.evernote.util.ToastUtils;
import account.KeyboardUtils;
import com.obnevio.verse.R;

public class EverHubCommentInputActivity extends LockableActivity
        implements View.OnClickListener, OnApplyWindowInsetsListener, TextWatcher {

    // Unsent comment drafts, keyed by guid and reply target.
    private static LruCache<String, String> draftCache = new LruCache<>(1024);

    /**
     * Characters allowed before sending is refused and the negative counter is shown.
     */
    private static final int COMMENT_MAX_LEN = 2000;

    private ImageView expandButton;

    private TextView doneButton;

    private TextView counterText;

    EditText inputEdit;

    private int collapsedHeight;

    /**
     * Stays 0 until onApplyWindowInsets first runs.
     */
    private int expandedHeight;

    /**
     * Flipped as soon as an expand or fold animation starts, not when it ends.
     */
    private boolean expanded;

    private String replyName;

    private String replyId;

    private String guid;

    /**
     * The guid is always put; reply name and id are only added when non-empty, so absent extras
     * read back as null in onCreate.
     */
    public static Intent newIntent(Context context, String guid, String replyName, String replyId) {
        Intent intent = new Intent();
        intent.setClass(context, EverHubCommentInputActivity.class);
        intent.putExtra("GUID", guid);
        if (!TextUtils.isEmpty(replyName)) {
            intent.putExtra("REPLY_NAME", replyName);
        }
        if (!TextUtils.isEmpty(replyId)) {
            intent.putExtra("REPLY_ID", replyId);
        }
        return intent;
    }

    private boolean isOverLimit() {
        Editable editable = inputEdit.getText();
        return editable != null && editable.length() > COMMENT_MAX_LEN;
    }

    private String getDraftKey() {
        // Plain string concatenation, so null parts become the text "null": guid "g1" with no
        // reply target gives "g1nullnull".
        return guid + replyName + replyId;
    }

    public static void removeDraft(String draftKey) {
        draftCache.remove(draftKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ever_hub_comment_input_activity);

        collapsedHeight = IntentUtil.dpToPx(this, 100.0F);
        inputEdit = findViewById(R.id.et_input);
        expandButton = findViewById(R.id.input_expand);
        doneButton = findViewById(R.id.input_done);
        counterText = findViewById(R.id.txt_alert_counter);

        replyName = getIntent().getStringExtra("REPLY_NAME");
        replyId = getIntent().getStringExtra("REPLY_ID");
        guid = getIntent().getStringExtra("GUID");
        if (!TextUtils.isEmpty(replyName)) {
            // Hints show at most the first 20 characters of the reply name, using a separate
            // string resource for longer names.
            if (replyName.length() > 20) {
                inputEdit.setHint(getString(R.string.comment_reply_long_nick_name, replyName.substring(0, 20)));
            } else {
                inputEdit.setHint(getString(R.string.comment_reply, replyName));
            }
        }

        findViewById(R.id.cover).setOnClickListener(this);
        expandButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        doneButton.setEnabled(false);
        doneButton.setAlpha(0.3f);
        // The watcher is attached before the draft is restored, so setText below runs
        // afterTextChanged and enables the done button for a non-empty draft.
        inputEdit.addTextChangedListener(this);
        inputEdit.requestFocus();

        String draft = draftCache.get(getDraftKey());
        if (!TextUtils.isEmpty(draft)) {
            inputEdit.setText(draft);
            inputEdit.setSelection(draft.length());
        }
        KeyboardUtils.showSoftKeyboard(this, inputEdit);
        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), this);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, final WindowInsetsCompat insets) {
        // Screen height minus the top and bottom system insets minus a 108dp margin; insets are
        // returned unconsumed.
        expandedHeight = DisplayUtils.getScreenHeight() - insets.getSystemWindowInsetBottom() - insets.getSystemWindowInsetTop() - IntentUtil.dpToPx(this, 108.0F);
        return insets;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inputEdit.removeTextChangedListener(this);
        Editable editable = inputEdit.getText();
        // Empty text stores nothing, so an earlier draft under the same key is left in the cache.
        if (editable != null && !TextUtils.isEmpty(inputEdit.getText().toString())) {
            draftCache.put(getDraftKey(), inputEdit.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover:
                finish();
                break;
            case R.id.input_expand:
                // The icon is chosen from the state before the toggle: expanding shows the fold
                // icon, folding shows the expand icon.
                expandButton.setImageResource(expanded ? R.drawable.ic_everhub_comment_expand : R.drawable.ic_everhub_comment_fold);
                ValueAnimator animator = ValueAnimator.ofInt(inputEdit.getHeight(),
                        expanded ? collapsedHeight : Math.max(collapsedHeight, expandedHeight));
                animator.setDuration(500);
                animator.setInterpolator(new DecelerateInterpolator());
                ViewGroup.LayoutParams params = inputEdit.getLayoutParams();
                animator.addUpdateListener(new CommentHeightListener(this, params));
                animator.start();
                expanded = !expanded;
                break;
            case R.id.input_done:
                if (isOverLimit()) {
                    ToastUtils.makeToast(R.string.comments_capacity_warning, 1).show();
                    return;
                }
                String comment = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(comment)) {
                    Intent intent = new Intent();
                    // The comment travels as the intent's data Uri, while LRU_KEY lets the caller
                    // remove the matching draft.
                    intent.setData(Uri.parse(comment));
                    intent.putExtra("LRU_KEY", getDraftKey());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isOverLimit()) {
            counterText.setVisibility(View.VISIBLE);
            // The counter shows the overflow as a negative number: 2005 characters displays "-5".
            counterText.setText("-".concat(String.valueOf(s.length() - COMMENT_MAX_LEN)));
        } else {
            counterText.setVisibility(View.GONE);
        }

        // Done is enabled for any non-empty text, even over the limit; the limit is checked again
        // when done is clicked.
        if (s == null || s.length() == 0) {
            doneButton.setEnabled(false);
            doneButton.setAlpha(0.3f);
        } else {
            doneButton.setEnabled(true);
            doneButton.setAlpha(1.0f);
        }
    }
}
