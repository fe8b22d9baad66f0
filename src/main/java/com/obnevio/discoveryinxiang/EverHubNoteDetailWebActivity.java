/*
 * Shows one published note in a WebView, with a native title bar and a bottom bar for liking,
 * saving, commenting and sharing. onCreate builds the page URL from one of three intent shapes
 * made by the static factories and attaches the JavaScript bridges. For clipped articles it
 * fetches the note over HTTP; otherwise the page pushes the note to
 * DiscoveryJsBridge.setBlogNoteInfo. Either path stores noteItem and calls bindNoteToViews, and
 * the like, save and share handlers do nothing while noteItem is null. Comment text is typed in a
 * separate activity, and its result is passed back to the right page through javascript: URLs
 * chosen by request code. onResume, onPause and onDestroy add up time on screen and reading time,
 * which are reported when the activity is destroyed.
 */
package com.obnevio.discoveryinxiang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.deeplink.DeepLinkUtil;
import com.evernote.config.AppPreferenceStore;
import com.evernote.share.ShareDialogFragment;
import com.evernote.share.model.ShareInfo;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.tracking.params.TrackingParam;
import com.evernote.ui.HomePageActivity;
import com.evernote.ui.WebActivity;
import com.evernote.ui.WebClientBase;
import com.evernote.ui.avatar.AvatarImageView;
import com.evernote.ui.pinlock.LockableActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import com.evernote.util.UriUtil;
import com.google.gson.Gson;
import com.obnevio.discoveryinxiang.model.BlogNote;
import com.obnevio.discoveryinxiang.model.CommentInfo;
import com.obnevio.discoveryinxiang.model.EverhubNoteCountEvent;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.util.DiscoveryTracker;
import com.obnevio.discoveryinxiang.ui.EverHubDetailWebView;
import com.obnevio.rxbus.RxBus;
import com.obnevio.verse.R;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.GetRequest;
import lib.core.http.request.PostRequest;
import com.evernote.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one note's detail page. It also serves the share dialog: it closes itself when the
 * note is unpublished and supplies a screenshot of the main web view on request.
 */
public class EverHubNoteDetailWebActivity extends LockableActivity implements View.OnClickListener, ShareDialogFragment.UnpublishListener, ShareDialogFragment.AsyncBitmapProvider {
    /**
     * Preference key read with a default of true. When false, comment buttons and comment input
     * are hidden.
     */
    private static final String REPLIABLE_KEY = "everhub_comment_enable";
    /**
     * Read from the "from_param" extra in onCreate and 0 otherwise. The share handler maps 1, 4
     * and 6 to the note-detail source, 2 to the public-note source and 5 to the topic list; other
     * values set no source.
     */
    public int fromParam;
    private TextView titleView;
    private ImageView refreshButton;
    private LinearLayout userInfoTitle;
    private AvatarImageView avatarView;
    private TextView nickNameView;
    private ImageView optionButton;
    private EverHubDetailWebView webView;

    private LottieAnimationView likeAnim;
    private TextView likedCounts;
    private TextView savedCounts;
    private TextView commentCounts;

    private View loadingCover;

    private ImageView commentButton;
    private View commentInputButton;
    private View likeButton;
    private View saveButton;
    private ImageView shareButton;

    /**
     * Chooses between the like and unlike requests. bindNoteToViews sets it true from the note
     * data, and it changes afterwards only when a request succeeds.
     */
    private boolean liked;
    /**
     * Set by bindNoteToViews or after a save succeeds. Once true, the save handler only shows the
     * "already saved" toast.
     */
    private boolean saved;

    /**
     * Guid sent with the like, unlike and save requests and with comment input. Its source depends
     * on the intent's data type (see onCreate).
     */
    private String noteGuid;
    /**
     * The reply target reported by the page through setCurrentReplyInfo. Both fields are passed to
     * the comment input when the page's reply button is tapped.
     */
    private String replyNickname;
    private String replyId;

    /**
     * Draft key returned by the comment input activity. It is removed from the drafts once the
     * page reports a successful comment action.
     */
    private String lruKey;

    /**
     * Null until the page or the clipper request delivers the note. Most bottom-bar actions check
     * it first.
     */
    NoteFeedsItem noteItem;

    /**
     * Inflated on demand from clipCommentStub on the first showCommentPanel call. After that it is
     * shown or hidden by sliding its translationY.
     */
    private View commentPanel;
    private EverHubDetailWebView commentWebView;
    private ViewStub guideStub;
    private ViewStub clipCommentStub;

    /**
     * True only for intents from createClipperIntent. It switches comments from in-page scrolling
     * to the sliding comment panel and changes the share options.
     */
    private boolean isClipper;
    /**
     * Start of the current on-screen interval. Zero means no interval is open, so updateDuration
     * does nothing.
     */
    private long resumeTime;
    private long durationMs;
    /**
     * Start of the current reading interval. It is only meaningful once noteItem is set.
     */
    private long readStartTime;
    private long readDurationMs;

    /**
     * Data type 1: the page URL is given, and onCreate takes the guid from its last path segment.
     */
    public static Intent createUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, EverHubNoteDetailWebActivity.class);
        intent.putExtra("extra_data_type", 1);
        intent.putExtra("extra_url", url);
        return intent;
    }

    /**
     * Data type 2: onCreate builds the page URL from the guid.
     */
    public static Intent createDetailIntent(Context context, String guid, int fromParam) {
        Intent intent = new Intent(context, EverHubNoteDetailWebActivity.class);
        intent.putExtra("extra_data_type", 2);
        intent.putExtra("extra_guid", guid);
        intent.putExtra("from_param", fromParam);
        return intent;
    }

    /**
     * Same as createDetailIntent, but the query parameters of originUrl, except noteGuid, are
     * appended to the built page URL.
     */
    public static Intent createDetailIntentWithOrigin(Context context, String guid, int fromParam, String originUrl) {
        Intent intent = new Intent(context, EverHubNoteDetailWebActivity.class);
        intent.putExtra("extra_data_type", 2);
        intent.putExtra("extra_origin_url", originUrl);
        intent.putExtra("extra_guid", guid);
        intent.putExtra("from_param", fromParam);
        return intent;
    }

    /**
     * Data type 3, clipper mode: the URL is loaded as is, the guid is given separately, and the
     * note data is fetched by HTTP.
     */
    public static Intent createClipperIntent(Context context, String guid, String url, int fromParam) {
        Intent intent = new Intent(context, EverHubNoteDetailWebActivity.class);
        intent.putExtra("extra_data_type", 3);
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_guid", guid);
        intent.putExtra("from_param", fromParam);
        intent.putExtra("is_clipper", true);
        return intent;
    }

    /**
     * Copies noteItem into the views and touches views only, so callers must run it on the UI
     * thread. It returns without change while noteItem is null. It only ever sets liked and saved
     * to true and never clears them.
     */
    static void bindNoteToViews(EverHubNoteDetailWebActivity activity) {
        if (activity.noteItem != null) {
            // Show Bottom Layout
            activity.loadingCover.setVisibility(View.GONE);
            activity.commentButton.setEnabled(true);
            activity.commentCounts.setEnabled(true);
            if (activity.noteItem.hasLikedByViewer) {
                activity.liked = true;
                // Progress 1 jumps the like animation to its last frame, so an already-liked note
                // shows the liked state without playing it.
                activity.likeAnim.setProgress(1);
            }
            if (activity.noteItem.hasSavedByViewer) {
                activity.saved = true;
            }
            activity.likedCounts.setText(EverHubNoteDetailWebActivity.formatCount(activity.noteItem.likedCounter));
            activity.savedCounts.setText(EverHubNoteDetailWebActivity.formatCount(activity.noteItem.savedCounter));

            activity.avatarView.loadImage(activity.noteItem.userAvatarUrl);
            if (!TextUtils.isEmpty(activity.noteItem.userNickname)) {
                activity.nickNameView.setText(activity.noteItem.userNickname);
            }

            // The options button is shown only for the viewer's own note outside clipper mode. Its
            // click opens the same share dialog as the share button.
            if (activity.getAccount().getInfo().getUserId() == activity.noteItem.userId && !activity.isClipper) {
                activity.optionButton.setVisibility(View.VISIBLE);
                activity.optionButton.setOnClickListener(activity);
            } else {
                activity.optionButton.setVisibility(View.GONE);
            }

            // 控制是否显示评论列表
            if (activity.noteItem.isRepliable) {
                // The comment input needs both a repliable note and the preference, which defaults
                // to true.
                activity.commentInputButton.setVisibility(AppPreferenceStore.getInstance().getBoolean(REPLIABLE_KEY, true) ? View.VISIBLE : View.GONE);
                activity.commentButton.setAlpha(1.0f);
                activity.commentCounts.setText(formatCount(activity.noteItem.repliedCounter));
                activity.commentCounts.setAlpha(1.0f);
                activity.commentButton.setEnabled(true);
            } else {
                activity.commentInputButton.setVisibility(View.GONE);
                // A non-repliable note gets a dimmed, disabled comment button and a count fixed at
                // "0", whatever repliedCounter holds.
                activity.commentButton.setAlpha(0.3f);
                activity.commentCounts.setText("0");
                activity.commentCounts.setAlpha(0.3f);
                activity.commentButton.setEnabled(false);
            }
        }
    }

    /**
     * Sets the bottom-bar buttons' horizontal positions inside their ConstraintLayout. The two
     * branches differ only in likedCounts' bias; the other four views get the same values either
     * way. It runs at the end of onCreate and again when the clipper request finds the note not
     * repliable.
     */
    private void adjustHorizontalBias() {
        if (commentInputButton.getVisibility() == View.GONE) {
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) commentButton.getLayoutParams();
            params1.horizontalBias = 0.0869f;
            commentButton.setLayoutParams(params1);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) likeButton.getLayoutParams();
            params2.horizontalBias = 0.4855f;
            likeButton.setLayoutParams(params2);

            ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) likeAnim.getLayoutParams();
            params3.horizontalBias = 0.4855f;
            likeAnim.setLayoutParams(params3);

            ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) likedCounts.getLayoutParams();
            params4.horizontalBias = 0.702f;
            likedCounts.setLayoutParams(params4);

            ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) shareButton.getLayoutParams();
            params5.horizontalBias = 0.884f;
            shareButton.setLayoutParams(params5);
        } else {
            ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) commentButton.getLayoutParams();
            params1.horizontalBias = 0.0869f;
            commentButton.setLayoutParams(params1);

            ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) likeButton.getLayoutParams();
            params2.horizontalBias = 0.4855f;
            likeButton.setLayoutParams(params2);

            ConstraintLayout.LayoutParams params3 = (ConstraintLayout.LayoutParams) likeAnim.getLayoutParams();
            params3.horizontalBias = 0.4855f;
            likeAnim.setLayoutParams(params3);

            ConstraintLayout.LayoutParams params4 = (ConstraintLayout.LayoutParams) likedCounts.getLayoutParams();
            params4.horizontalBias = 0.688f;
            likedCounts.setLayoutParams(params4);

            ConstraintLayout.LayoutParams params5 = (ConstraintLayout.LayoutParams) shareButton.getLayoutParams();
            params5.horizontalBias = 0.884f;
            shareButton.setLayoutParams(params5);
        }
    }

    /**
     * Slides the panel down by its own height over 300 ms but keeps it in the layout.
     * onBackPressed compares translationY with the height to tell whether the panel is already
     * hidden.
     */
    private void hideCommentPanel() {
        if (commentPanel != null) {
            commentPanel.animate().translationY(commentPanel.getHeight()).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    @Override
    public void onUnpublished() {
        finish();
    }

    @Override
    public void provideBitmap(Function1<Bitmap, Unit> listener) {
        webView.captureContent(listener);
    }

    /**
     * Registered as "discoveryHandlers" on both the main web view and the comment panel's web
     * view. Its methods are called from page JavaScript on a WebView background thread, which is
     * why view work goes through runOnUiThread or post.
     */
    class DiscoveryJsBridge {
        @JavascriptInterface
        public void setBlogNoteInfo(String infoStr) {
            Logger2.debug("feeds_NoteFeedsDetailWebActivity_setBlogNoteInfo: " + infoStr.length());
            // Gson reads the whole note payload, and only its blogNote member becomes noteItem.
            // The web view also receives the note before the views are bound.
            BlogNote blogNote = new Gson().fromJson(infoStr, BlogNote.class);
            noteItem = blogNote.blogNote;
            webView.setNoteInfo(noteItem);
            runOnUiThread(() -> bindNoteToViews(EverHubNoteDetailWebActivity.this));
            // Starts the reading clock when the note arrives. Before this, updateDuration counts
            // time on screen but no reading time.
            readStartTime = System.currentTimeMillis();
        }

        @JavascriptInterface
        public void openHomePage(String userId) {
            Logger2.debug("feeds_NoteFeedsDetailWebActivity_openHomePage " + userId);
            // The page passes a numeric user id as text. A non-numeric value is logged and nothing
            // opens.
            try {
                HomePageActivity.startWithUserId(EverHubNoteDetailWebActivity.this, Integer.parseInt(userId), "");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void openHomePageByEncryptedId(String userId) {
            HashMap<String, String> params = new HashMap<>();
            params.put("source", "comment");
            EventTracker2.trackEvent("discover", "homepage", "click_homepage", null, params);
            HomePageActivity.startWithEncryptedUserId(EverHubNoteDetailWebActivity.this, userId, "comment");
        }


        @JavascriptInterface
        public void setCurrentReplyInfo(String infoStr) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(infoStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null)
                return;
            replyNickname = jsonObject.optString("nickname");
            replyId = jsonObject.optString("replyId");
        }

        @JavascriptInterface
        public void setCommentInfo(String infoStr) {
            CommentInfo commentInfo = new Gson().fromJson(infoStr, CommentInfo.class);
            if (commentInfo.status == CommentInfo.CommentInfoStatus.success) {
                if (commentInfo.type == CommentInfo.CommentInfoType.delete_comment || commentInfo.type == CommentInfo.CommentInfoType.publish_comment) {
                    // Posting through the web view moves the text update onto the UI thread.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            commentCounts.setText(commentInfo.comment_count);
                        }
                    });
                }
                if (!TextUtils.isEmpty(lruKey))
                    EverHubCommentInputActivity.removeDraft(lruKey);
            }
        }

        @JavascriptInterface
        public void notifyAvatarVisible(final boolean visible) {
            EverHubNoteDetailWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnimatorSet set = new AnimatorSet();
                    set.setDuration(250);
                    set.setInterpolator(new DecelerateInterpolator(2.0f));
                    ObjectAnimator a1 = ObjectAnimator.ofFloat(titleView, View.ALPHA, visible ? 0.0f : 1.0f, visible ? 1.0f : 0.0f);
                    ObjectAnimator a2 = ObjectAnimator.ofFloat(userInfoTitle, View.ALPHA, visible ? 1.0f : 0.0f, visible ? 0.0f : 1.0f);
                    set.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
                            userInfoTitle.setVisibility(visible ? View.GONE : View.VISIBLE);
                        }
                    });
                    set.playTogether(a1, a2);
                    set.start();
                }
            });
        }

        @JavascriptInterface
        public void openTagThemePage(String tagNameLists) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(tagNameLists);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null)
                return;
            String tagName = jsonObject.optString("tagName");
            if (!TextUtils.isEmpty(tagName)) {
                HashMap<String, String> params = new HashMap<>();
                params.put("tag_name", tagName);
                params.put("noteid", noteGuid);
                EventTracker2.trackEvent("discover", "shitang_tag", "click_article_tag", null, params);
                EverhubTopicListActivity.startTagList(EverHubNoteDetailWebActivity.this, tagName);
            }

        }

        @JavascriptInterface
        public void didTapReplyButton() {
            startActivityForResult(EverHubCommentInputActivity.newIntent(EverHubNoteDetailWebActivity.this, noteGuid, replyNickname, replyId), isClipper ? 4 : 2);
        }

        @JavascriptInterface
        public void didTapCloseClipperButton() {
            hideCommentPanel();
        }
    }

    /**
     * Registered as "commonNativeActionHandler". It opens the report page for the given id in a
     * WebActivity, under the account's service URL.
     */
    class ReportJsBridge {
        @JavascriptInterface
        public void showReportPage(String opposeId) {
            Intent intent = WebActivity.createIntent(EverHubNoteDetailWebActivity.this, Uri.parse(EverHubNoteDetailWebActivity.this.getAccount().getInfo().getServiceUrl() + "/page/report/" + opposeId), true, false);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Kept so setCommentInfo can remove the draft once the page confirms the comment.
            lruKey = data.getStringExtra("LRU_KEY");
            if (requestCode == 1) {
                webView.loadUrl("javascript:window.handlePublishComment('" + escapeForJs(compactText(data.getDataString())) + "');");
            } else if (requestCode == 2) {
                webView.loadUrl("javascript:window.handlePublishReply('" + escapeForJs(compactText(data.getDataString())) + "');");
            } else if (requestCode == 3) {
                commentWebView.loadUrl("javascript:window.handlePublishComment('" + escapeForJs(compactText(data.getDataString())) + "');");
            } else if (requestCode == 4) {
                commentWebView.loadUrl("javascript:window.handlePublishReply('" + escapeForJs(compactText(data.getDataString())) + "');");
            }
        }
    }

    /**
     * Needs noteItem, because the comment page URL is built from it. The first call inflates the
     * panel, wires it and loads the comments without animating. Later calls slide it back to
     * translationY 0.
     */
    private void showCommentPanel() {
        if (noteItem == null)
            return;
        if (commentPanel == null) {
            commentPanel = clipCommentStub.inflate();
            commentWebView = commentPanel.findViewById(R.id.comment_web_view);

            View commentInputButton = commentPanel.findViewById(R.id.input_btn);
            // Same rule as bindNoteToViews: the panel's input is shown only for a repliable note
            // with the comment preference on.
            commentInputButton.setVisibility(noteItem != null && noteItem.isRepliable && AppPreferenceStore.getInstance().getBoolean(REPLIABLE_KEY, true) ? View.VISIBLE : View.GONE);
            commentPanel.findViewById(R.id.cover).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideCommentPanel();
                }
            });

            commentInputButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("articletype", "clipper");
                    EventTracker2.trackEvent("discover", "shitang_comment", "show_input_panel", null, params);
                    // Request code 3 routes the published comment back to the comment panel's web
                    // view.
                    startActivityForResult(EverHubCommentInputActivity.newIntent(EverHubNoteDetailWebActivity.this, noteGuid, "", ""), 3);
                }
            });

            // The same bridges as the main page, so the comment page can open homepages, report,
            // set reply targets and close the panel.
            commentWebView.addJavascriptInterface(new DiscoveryJsBridge(), "discoveryHandlers");
            commentWebView.addJavascriptInterface(new ReportJsBridge(), "commonNativeActionHandler");
            commentWebView.addJavascriptInterface(new WebActivity.PersonalInfoBridge(), "PersonalInfoBridge");
            commentWebView.setWebViewClient(new WebClientBase() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Deep links are opened natively and always consumed, even when no intent can
                    // be built. All other URLs fall through to the base client.
                    if (DeepLinkUtil.isDeepLink(url)) {
                        Intent intent = DeepLinkUtil.createIntent(getAccount(), EverHubNoteDetailWebActivity.this, url);
                        if (intent != null) {
                            startActivity(intent);
                        } else {
                            LOGGER.error("shouldOverrideUrlLoading - deep link branch returned a null intent", null);
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // The comment page gets the note's comment count, repliable flag, encrypted author id
            // and the current theme as query parameters.
            String url = getAccount().getInfo().getServiceUrl() + "/everhub/comment/" + noteItem.noteGuid + "?count=" + noteItem.repliedCounter + "&repliable=" + noteItem.isRepliable + "&authorid=" + noteItem.encryptedUserId + "&theme=" + DeviceUtil.getTheme();
            commentWebView.loadUrl(url);
        } else {
            commentPanel.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
        }
    }

    @Override
    public void onBackPressed() {
        if (commentPanel != null && commentPanel.getTranslationY() != commentPanel.getHeight()) {
            hideCommentPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        String userAuth = "";
        try {
            userAuth = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
        }
        switch (view.getId()) {
            // Clipper mode opens the native comment panel. Otherwise the page is asked to scroll
            // to its own comment section.
            case R.id.comment:
            case R.id.comment_counts:
                HashMap<String, String> params = new HashMap<>();
                if (isClipper) {
                    params.put("articletype", "clipper");
                    showCommentPanel();
                } else {
                    params.put("articletype", "original");
                    webView.loadUrl("javascript:window.commentScrollToView();");
                }
                EventTracker2.trackEvent("discover", "shitang_comment", "click_details_button", null, params);
                break;
            // In clipper mode the input button only opens the panel, whose own input button then
            // starts the input activity with code 3. Otherwise the input starts here with code 1.
            case R.id.input_btn: {
                HashMap<String, String> inputParams = new HashMap<>();
                inputParams.put("articletype", isClipper ? "clipper" : "original");
                EventTracker2.trackEvent("discover", "shitang_comment", "show_input_panel", null, inputParams);
                if (isClipper) {
                    showCommentPanel();
                    break;
                }
                startActivityForResult(EverHubCommentInputActivity.newIntent(this, noteGuid, "", ""), 1);
                break;
            }
            case R.id.like_btn:
                if (noteItem == null)
                    break;
                // The request sent depends on the liked flag. The flag, the animation and the
                // count change only in onSuccess; a failure only logs, so the UI keeps its old
                // state. Only the unlike request carries the with-clipper header.
                if (liked) {
                    // 取消点赞
                    PostRequest request = HttpManager.getInstance().post();
                    request.addHeader("auth", userAuth);
                    request.url(getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-note/unlike");
                    request.addHeader("with-clipper", "true");
                    request.addParam("noteGuid", noteGuid);
                    request.execute(new HttpCallback() {
                        @Override
                        public void onFailure(int responseCode, String responseBody) {
                            LOGGER.info("feeds_unlike_note" + responseBody, null);
                        }

                        @Override
                        public void onSuccess(int responseCode, String responseBody) {
                            LOGGER.info("feeds_unlike_note" + responseBody, null);
                            likeAnim.cancelAnimation();
                            likeAnim.setProgress(0);
                            liked = false;
                            // The count is adjusted locally, not read from the response. The RxBus
                            // event lets other screens showing this note update their liked count.
                            noteItem.likedCounter--;
                            likedCounts.setText(formatCount(noteItem.likedCounter));
                            RxBus.getInstance().post(new EverhubNoteCountEvent(noteItem.noteGuid, "liked", noteItem.likedCounter));
                        }
                    });
                } else {
                    // 添加点赞
                    ShareDialogFragment.trackShareEventDetailed("discover",
                            "note_details",
                            "click_like",
                            noteItem.noteGuid,
                            String.valueOf(noteItem.publishTime),
                            isClipper);
                    PostRequest request = HttpManager.getInstance().post();
                    request.addHeader("auth", userAuth);
                    request.url(getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-note/like");
                    request.addParam("noteGuid", noteGuid);
                    request.execute(new HttpCallback() {
                        @Override
                        public void onFailure(int responseCode, String responseBody) {
                            LOGGER.info("feeds_like_note" + responseBody, null);
                        }

                        @Override
                        public void onSuccess(int responseCode, String responseBody) {
                            LOGGER.info("feeds_like_note" + responseBody, null);
                            noteItem.likedCounter++;
                            likedCounts.setText(formatCount(noteItem.likedCounter));
                            likeAnim.playAnimation();
                            liked = true;
                            RxBus.getInstance().post(new EverhubNoteCountEvent(noteItem.noteGuid, "liked", noteItem.likedCounter));
                        }
                    });
                }
                break;
            case R.id.save_btn:
                if (noteItem == null)
                    break;
                // Own notes and already-saved notes are rejected before any request is sent.
                // noteItem.hasSavedByViewer is checked as well as the local flag.
                if (noteItem.userId == getAccount().getUserId()) {
                    ToastUtils.show(R.string.note_feeds_detail_cannot_save_own_note);
                    break;
                }
                if (noteItem.hasSavedByViewer || saved) {
                    ToastUtils.show(R.string.note_feeds_detail_has_been_saved);
                    break;
                }
                ShareDialogFragment.trackShareEventDetailed("discover",
                        "note_details",
                        "click_save_note",
                        noteItem.noteGuid,
                        "",
                        isClipper);
                PostRequest request = HttpManager.getInstance().post();
                request.addHeader("auth", userAuth);
                request.url(getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-note/save");
                request.addParam("noteGuid", noteGuid);
                request.execute(new HttpCallback() {
                    @Override
                    public void onFailure(int responseCode, String responseBody) {
                        LOGGER.info("detail_save_note failed : " + responseBody, null);
                    }

                    @Override
                    public void onSuccess(int responseCode, String responseBody) {
                        LOGGER.info("detail_save_note suc : " + responseBody, null);
                        // The body is expected to hold commonResponse.commonCode. "PREING_SAVE"
                        // only shows the saving toast and leaves saved false, so the button can be
                        // pressed again.
                        boolean isPreSaving = false;
                        try {
                            JSONObject commonInfo = new JSONObject(responseBody).optJSONObject("commonResponse");
                            isPreSaving = commonInfo.optString("commonCode").equals("PREING_SAVE");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (isPreSaving) {
                            ToastUtils.show(R.string.everhub_clipper_saving);
                        } else {
                            // noteItem.savedCounter itself is not changed. The event and the label
                            // both show it plus one, for example 7 gives "8".
                            RxBus.getInstance().post(new EverhubNoteCountEvent(noteItem.noteGuid, "saved", noteItem.savedCounter + 1));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    saved = true;
                                    savedCounts.setText(formatCount(noteItem.savedCounter + 1));
                                    ToastUtils.show(R.string.save_success);
                                }
                            });
                        }
                    }

                });
                break;
            case R.id.back:
                finish();
                break;
            case R.id.option:
            case R.id.share:
                // Both the option and the share buttons open the share dialog. Nothing happens
                // without a note or without its shareInfo.
                if (noteItem == null)
                    return;

                if (isClipper) {
                    HashMap<TrackingParam, String> shareParams = new HashMap<>();
                    shareParams.put(TrackingParam.NOTE_ID, noteGuid);
                    HashMap<String, String> actionParams = new HashMap<>();
                    actionParams.put("articletype", "clipper");
                    actionParams.put("articlefrom", "weixin");
                    EventTracker2.trackEvent("discover", "note_details", "click_share", shareParams, actionParams);
                } else {
                    EventTracker2.trackAction("discover", "note_details", "click_share", null);
                }
                ShareDialogFragment.trackShareEvent("discover", "note_details", "click_share", noteItem.noteGuid);
                ShareInfo shareInfo = noteItem.shareInfo;
                if (shareInfo == null)
                    return;
                // The share settings below are applied to the object returned by clone(). It first
                // enables the mini-app display, which the clipper branch turns off again.
                shareInfo = shareInfo.clone();
                shareInfo.enableDisplayMiniAppOnWxMsg();
                // 0 when the viewer wrote the note, 1 otherwise. Together with fromParam 2 it
                // decides whether the homepage share option is offered.
                int notOwnNote = noteItem != null && getAccount().getUserId() == noteItem.userId ? 0 : 1;
                shareInfo.setPublishTime(noteItem.publishTime);

                if (fromParam == 1) {
                    shareInfo.setFromEverHubNoteDetail();
                } else if (fromParam == 2) {
                    shareInfo.setFromPublicNoteDetail();
                } else if (fromParam == 5) {
                    shareInfo.setFromTopicList();
                } else if (fromParam == 6 || fromParam == 4) {
                    shareInfo.setFromEverHubNoteDetail();
                }
                if (isClipper) {
                    shareInfo.setMsgTypeToCommon();
                    shareInfo.disableDisplayMiniAppOnWxMsg();
                    shareInfo.setIsClipper(true);
                } else {
                    shareInfo.setIsClipper(false);
                }
                shareInfo.setArticleInfo(noteItem.snapshotUrl, noteItem.userNickname, noteItem.userAvatarUrl);
                shareInfo.setShareType(isClipper ? 2 : 1);
                DiscoveryTracker.INSTANCE.setShareSource(null);
                // The int array lists dialog option ids. The homepage option becomes -1 for the
                // viewer's own note opened with fromParam 2, and the stop and report options are
                // always listed.
                ShareDialogFragment.showShareDialogWithOptions(
                        this, shareInfo, null,
                        new int[]{notOwnNote == 0 && fromParam == 2 ? -1 : R.id.share_to_homepage_layout,
                                R.id.dialog_share_stop, R.id.dialog_share_report},
                        0, true, noteGuid);
                break;
            case R.id.user_info_title:
                // Opens the author's homepage by encrypted id, passing 0 as the numeric id.
                HomePageActivity.startWithUserId(this, 0, noteItem.encryptedUserId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.note_feeds_detail_web_activity);
        titleView = findViewById(R.id.title);
        refreshButton = findViewById(R.id.refresh);

        userInfoTitle = findViewById(R.id.user_info_title);
        avatarView = findViewById(R.id.avatar);
        nickNameView = findViewById(R.id.nick_name);
        optionButton = findViewById(R.id.option);
        webView = findViewById(R.id.web_view);
        guideStub = findViewById(R.id.stub_guide);
        clipCommentStub = findViewById(R.id.clip_comment_stub);

        userInfoTitle = findViewById(R.id.user_info_title);
        userInfoTitle.setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);

        likeAnim = findViewById(R.id.like_anim);
        commentInputButton = findViewById(R.id.input_btn);
        commentInputButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save_btn);
        likedCounts = findViewById(R.id.liked_counts);
        savedCounts = findViewById(R.id.saved_counts);

        commentButton = findViewById(R.id.comment);
        commentButton.setOnClickListener(this);
        commentCounts = findViewById(R.id.comment_counts);
        commentCounts.setOnClickListener(this);
        likeButton = findViewById(R.id.like_btn);
        likeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(this);
        loadingCover = findViewById(R.id.loading_cover);

        // 设置主题色
        webView.evaluateJavascript("window.discoveryBridge.exec('checkTheme', 'dark')", new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {

            }
        });
        // Bridge names are the global object names page scripts call. Renaming them breaks the
        // page's calls to native code.
        webView.addJavascriptInterface(new DiscoveryJsBridge(), "discoveryHandlers");
        webView.addJavascriptInterface(new ReportJsBridge(), "commonNativeActionHandler");
        webView.addJavascriptInterface(new WebActivity.PersonalInfoBridge(), "PersonalInfoBridge");
        // Same deep-link handling as the comment panel's web view.
        webView.setWebViewClient(new WebClientBase() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (DeepLinkUtil.isDeepLink(url)) {
                    Intent intent = DeepLinkUtil.createIntent(getAccount(), EverHubNoteDetailWebActivity.this, url);
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        LOGGER.error("shouldOverrideUrlLoading - deep link branch returned a null intent", null);
                    }
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // 0 means the intent came from none of the factories. The activity then loads nothing,
        // leaves fromParam and isClipper unread and sets no cookie.
        int dataType = getIntent().getIntExtra("extra_data_type", 0);
        if (dataType == 0)
            return;
        String url;
        if (dataType == 1) {
            url = getIntent().getStringExtra("extra_url");
            // The guid is the last path segment, for example "a/b/xyz" gives "xyz". The client,
            // version and theme parameters are then added with "?", so the given URL is expected
            // to carry no query.
            String[] fields = url.split("/");
            noteGuid = fields[fields.length - 1];
            url += "?client=newAndroid&everhubVersion=" + "7";
            url += "&theme=" + DeviceUtil.getTheme();
        } else if (dataType == 2) {
            noteGuid = getIntent().getStringExtra("extra_guid");
            // The note page URL is built from the web base URL and the guid, with the same client
            // and version parameters as type 1.
            url = PreviewNoteWebActivity.getWebBaseUrl().concat("/everhub/note/").concat(noteGuid).concat("?client=newAndroid&everhubVersion=" + "7");
            String extraParams = "";
            try {
                String originUrl = getIntent().getStringExtra("extra_origin_url");
                if (!TextUtils.isEmpty(originUrl)) {
                    // Each origin parameter except noteGuid is appended as "&key=value". For
                    // example an origin with noteGuid=x&from=y adds "&from=y". Any exception while
                    // parsing only drops these extras.
                    Map<String, String> paramMap = UriUtil.parseQueryParams(originUrl);
                    StringBuffer buf = new StringBuffer();
                    for (String key : paramMap.keySet()) {
                        if (!key.equals("noteGuid")) {
                            buf.append("&");
                            buf.append(key);
                            buf.append("=");
                            buf.append(paramMap.get(key));
                        }
                    }
                    extraParams = buf.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            extraParams += "&theme=" + DeviceUtil.getTheme();
            url += extraParams;
        } else if (dataType == 3) {
            // The clipper URL is loaded without extra parameters and is also shown in the title
            // through the clipper source string.
            url = getIntent().getStringExtra("extra_url");
            noteGuid = getIntent().getStringExtra("extra_guid");
        } else {
            return;
        }
        HashMap<TrackingParam, String> shareParams = new HashMap<>();
        shareParams.put(TrackingParam.NOTE_ID, noteGuid);
        EventTracker2.trackEvent("discover", "note_details", "show_note_details", shareParams, null);
        webView.loadUrl(url);
        // Read after loadUrl but before any click can reach the share handler that uses it.
        fromParam = getIntent().getIntExtra("from_param", 0);
        isClipper = getIntent().getBooleanExtra("is_clipper", false);
        // The web view is switched to fixed-height mode only for clipped articles.
        webView.setFixedHeight(isClipper);
        if (isClipper) {
            if (AppPreferenceStore.getInstance().getBoolean(REPLIABLE_KEY, true)) {
                commentButton.setVisibility(View.VISIBLE);
                commentCounts.setVisibility(View.VISIBLE);
            } else {
                commentButton.setVisibility(View.GONE);
                commentCounts.setVisibility(View.GONE);
            }

            // Comments stay disabled until bindNoteToViews enables them once the note data
            // arrives.
            commentButton.setEnabled(false);
            commentCounts.setEnabled(false);
            titleView.setText(getString(R.string.everhub_clipper_source, url));
            refreshButton.setVisibility(View.VISIBLE);
            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.reload();
                }
            });
            String userAuth = "";
            try {
                userAuth = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
            } catch (Exception e) {
                LOGGER.error("Got Exception in doPost while building request", e);
            }
            // In clipper mode the note's counters, flags and share info come from this REST call,
            // keyed by noteGuid.
            GetRequest blogRequest = HttpManager.getInstance().get();
            blogRequest.addHeader("auth", userAuth);
            blogRequest.addParam("noteGuid", noteGuid);
            blogRequest.url(getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-note");
            blogRequest.execute(new HttpCallback() {
                @Override
                public void onFailure(int responseCode, String responseBody) {
                    LOGGER.info(responseBody, null);
                }

                @Override
                public void onSuccess(int responseCode, String responseBody) {
                    LOGGER.info(responseBody, null);
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        // The blogNote object is turned back into a string so Gson can map it to
                        // NoteFeedsItem. A missing member gives the string "null", which Gson
                        // reads as a null item.
                        noteItem = new Gson().fromJson(String.valueOf(jsonObject.optJSONObject("blogNote")), NoteFeedsItem.class);
                        webView.setNoteInfo(noteItem);
                        // A non-repliable note hides the input and repositions the bar before
                        // bindNoteToViews dims the comment button.
                        if (!noteItem.isRepliable) {
                            commentInputButton.setVisibility(View.GONE);
                            adjustHorizontalBias();
                            commentCounts.setText("0");
                        }
                        EverHubNoteDetailWebActivity.bindNoteToViews(EverHubNoteDetailWebActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            HashMap<TrackingParam, String> shareParams1 = new HashMap<>();
            shareParams1.put(TrackingParam.NOTE_ID, noteGuid);
            HashMap<String, String> actionParams1 = new HashMap<>();
            actionParams1.put("articletype", "clipper");
            actionParams1.put("articlefrom", "weixin");
            EventTracker2.trackEvent("discover", "note_details", "show_note_details", shareParams1, actionParams1);
        } else {
            if (AppPreferenceStore.getInstance().getBoolean(REPLIABLE_KEY, true)) {
                commentInputButton.setVisibility(View.VISIBLE);
                commentButton.setVisibility(View.VISIBLE);
                commentCounts.setVisibility(View.VISIBLE);
            } else {
                commentInputButton.setVisibility(View.GONE);
                commentButton.setVisibility(View.GONE);
                commentCounts.setVisibility(View.GONE);
            }
            refreshButton.setVisibility(View.INVISIBLE);
            EventTracker2.trackAction("discover", "note_details", "show_note_details", null);
        }
        adjustHorizontalBias();
        // Sets an auth cookie for the service URL, so requests from the web views to that host
        // carry the account token.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String cookieContent = "auth=" + getAccount().getInfo().getAuthToken();
        cookieManager.setCookie(getAccount().getInfo().getServiceUrl(), cookieContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateDuration();
        HashMap<TrackingParam, String> shareParams = new HashMap<>();
        shareParams.put(TrackingParam.NOTE_ID, noteGuid);
        HashMap<String, String> actionParams = new HashMap<>();
        actionParams.put("duration", String.valueOf(durationMs));
        EventTracker2.trackTimedEvent("discover", "note_details", "note_details_showtime", 0L, shareParams, actionParams);
        LOGGER.info("发现社区详情页停留总时长 : " + durationMs + "ms", null);

        actionParams = new HashMap<>();
        actionParams.put("duration", String.valueOf(readDurationMs));
        EventTracker2.trackTimedEvent("discover", "note_details", "note_details_readtime", 0L, shareParams, actionParams);
        LOGGER.info("发现社区详情页阅读时长 : " + readDurationMs + "ms", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        updateDuration();
    }

    /**
     * Adds the open interval to the totals and marks it closed. For example, a resume at 1000 and
     * a pause at 4000 add 3000 ms. The resumeTime guard keeps onPause followed by onDestroy from
     * counting an interval twice. Reading time is added only once noteItem is set.
     */
    private void updateDuration() {
        if (resumeTime == 0)
            return;
        durationMs += System.currentTimeMillis() - resumeTime;
        if (noteItem != null) {
            readDurationMs += System.currentTimeMillis() - readStartTime;
        }
        resumeTime = 0;
        // The reading clock restarts here and again in onResume; only intervals closed by
        // updateDuration are added.
        if (noteItem != null) {
            readStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        if (noteItem != null) {
            readStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Builds the same intent as createUrlIntent and starts it right away.
     */
    public static void startUrl(Context context, String url) {
        Intent intent = new Intent(context, EverHubNoteDetailWebActivity.class);
        intent.putExtra("extra_data_type", 1);
        intent.putExtra("extra_url", url);
        context.startActivity(intent);
    }

    /**
     * Caps display counts, for example -3 gives "0", 42 gives "42" and 100 gives "99+".
     */
    public static String formatCount(int count) {
        if (count <= 0) {
            return "0";
        }
        if (count <= 99) {
            return String.valueOf(count);
        }
        return "99+";
    }

    /**
     * Turns each newline into a space and drops every space or newline that follows a space, so
     * runs collapse to one space. For example "a  \n b" becomes "a b". Other characters, including
     * carriage returns, are kept.
     */
    private String compactText(String data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.toCharArray().length; i++) {
            if (builder.length() > 0 && TextUtils.equals(builder.substring(builder.length() - 1, builder.length()), " ")) {
                if (data.toCharArray()[i] != '\n' && data.toCharArray()[i] != ' ') {
                    builder.append(data.toCharArray()[i]);
                }
            } else {
                if (data.toCharArray()[i] != '\n')
                    builder.append(data.toCharArray()[i]);
                else
                    builder.append(' ');
            }
        }
        return builder.toString();
    }

    // Escapes text so it can be placed inside a single-quoted JavaScript string literal.
    private static String escapeForJs(String text) {
        // Backslashes are doubled first, so the backslashes added before quotes are not doubled
        // again. For example it's becomes it\'s. Newlines need no escaping here because
        // compactText has already removed them.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r");
    }
}
