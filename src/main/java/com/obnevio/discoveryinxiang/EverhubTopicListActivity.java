/*
 * Shows a paged note feed in one of three modes chosen by the page_type extra: 0 for a topic
 * identified by UUID, 1 for a tag name, and 2 for a recommendation list with no id. onCreate reads
 * the extras and makes the first loadTopicNotes call. Later pages load when the scroll listener
 * sees the last row fully visible, or when the retry button is tapped after an error. Each load
 * sends a GET to the account's service host, parses the JSON with Gson, appends notes to
 * TopicListAdapter and stores a per-mode cursor for the next request. mIsLoading keeps requests
 * from overlapping, and mHasMoreNotes stops scroll-driven loads once the server reports no more
 * notes. The share button and getBitmap2 pass the latest ShareInfo and a capture of the first note
 * rows to the share dialog, while an RxBus subscription held from onCreate to onDestroy updates
 * per-note counts.
 */
package com.obnevio.discoveryinxiang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.share.ShareDialogFragment;
import com.evernote.share.model.ShareInfo;
import com.evernote.ui.EvernoteActivity;
import com.google.gson.Gson;
import com.obnevio.discoveryinxiang.util.DiscoveryTracker;
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper;
import com.obnevio.discoveryinxiang.model.EverhubNoteCountEvent;
import com.obnevio.discoveryinxiang.model.EverhubTagListInfo;
import com.obnevio.discoveryinxiang.model.EverhubTopicListInfo;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.model.TopicHeaderInfo;
import com.obnevio.discoveryinxiang.ui.adapter.TopicListAdapter;
import com.obnevio.rxbus.RxBus;
import com.obnevio.rxbus.RxBusSubscribe;
import com.obnevio.verse.R;

import com.obnevio.login.AppGlobals;
import shared.helpers.common.text.ErrorLogger;
import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.GetRequest;

import java.util.HashMap;

/**
 * 话题列表 ， 或者 everhub tag 列表
 */
public class EverhubTopicListActivity extends EvernoteActivity implements ShareDialogFragment.BitmapProvider {
    private RecyclerView mRecyclerView;
    private TopicListAdapter mTopicAdapter;
    private RecyclerView.OnScrollListener mScrollListener;
    /**
     * Set when a request starts and cleared in both callbacks, so scroll events and retry taps
     * made while a request is in flight are ignored.
     */
    private boolean mIsLoading = false;
    /**
     * Starts true so the first scroll can load more; after that it mirrors hasMoreNote from the
     * latest response.
     */
    private boolean mHasMoreNotes = true;
    private ShareInfo mShareInfo;
    /**
     * Paging cursor whose meaning depends on the mode: subjectBlogNoteId for topics, blogNoteId
     * for tags, noteGuid for recommendations. It is empty on the first request.
     */
    private String mLastId;
    /**
     * Used only in tag mode (1), where it is sent with mLastScore as lastPublishTime and
     * lastScore. Both stay 0 until a page with notes arrives.
     */
    private long mLastPublishTime;
    private double mLastScore;
    /**
     * Holds the topic UUID in mode 0 or the tag name in mode 1, and stays null in mode 2.
     */
    private String mTopicId;
    private TextView mTitleView;
    private ImageView mShareButton;
    /**
     * Key for the theme id in the tracking map that onCreate sends.
     */
    private static final String DISCOVERY_THEM_ID ="theme_id";

    private static final String DISCOVERY_TAG ="tag_name";
    private static final String BUNDLE_KEY_TOPIC_UUID = "topic_uuid";
    private static final String BUNDLE_KEY_TAG = "everhub_tag";
    private static final String BUNDLE_KEY_PAGE_TYPE = "page_type";
    /**
     * One of 0 (topic), 1 (tag) or 2 (recommendations). It decides the endpoint, the parameter
     * names, the response model and the share options.
     */
    private int mPageType;
    // 网络加载异常
    private Group mErrorLayout;
    private View mEmptyLayout;
    private ImageView mPlaceHolder;

    /**
     * Builds the intent without starting it, always in topic mode 0, with the UUID stored under
     * topic_uuid where onCreate looks for it in that mode.
     */
    public static Intent createIntent(Context context, String topicUuid) {
        Intent intent = ErrorLogger.newIntentWithExtra(context,EverhubTopicListActivity.class, BUNDLE_KEY_TOPIC_UUID, topicUuid);
        intent.putExtra(BUNDLE_KEY_PAGE_TYPE, 0);
        return intent;
    }

    /**
     * Each call fetches one page of 10 notes. The parameters differ by mode, and mLastId and
     * related fields tell the server where the previous page ended.
     */
    private void loadTopicNotes() {
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        // The endpoint path is appended to the signed-in account's service URL, so the request
        // goes to that account's server.
        String host = AppGlobals.accountManager().getAccount().getInfo().getServiceUrl();
        String path = null;
        String topicIdName = null;
        String lastId = null;
        String pageSizeName = null;
        if (mPageType == 0) {
            path = "/third/discovery/client/restful/public/subject/homepage";
            topicIdName = "subjectUUID";
            lastId = "lastSubjectBlogNoteId";
            pageSizeName = "notePageSize";
        } else if (mPageType == 1) {
            topicIdName = "tagName";
            lastId = "lastId";
            pageSizeName = "pageSize";
            HashMap<String, String> map = new HashMap<>();
            map.put(DISCOVERY_TAG, mTopicId);
            // Because this sits inside the loader, the tag event is sent on every tag page
            // request, including later pages and retries.
            EventTracker2.trackEvent("discover", "shitang_tag", "show_tag_special", null, map);
            path = "/third/discovery/client/restful/public/tag/note";
        } else if (mPageType == 2) {
            path = "/third/discovery/client/restful/list/notes/rec";
        }
        // Mode 2 sends no topic id and uses fixed parameter names, so it passes through the first
        // clause. Modes 0 and 1 need all four names set in the branches above.
        if (mPageType != 0 && mPageType != 1
                || !TextUtils.isEmpty(path) && !TextUtils.isEmpty(topicIdName) && !TextUtils.isEmpty(lastId) && !TextUtils.isEmpty(pageSizeName)) {
            GetRequest request = HttpManager.getInstance().get();
            request.url(host + path);
            GetRequest requestInner = request;
            requestInner.addHeader("with-clipper", "true");
            // Recommendations omit lastNoteGuid on the first page, when no cursor exists yet.
            // Topic and tag modes always send their last-id parameter.
            if (mPageType == 2) {
                requestInner.addParam("notePageSize", "10");
                if (!TextUtils.isEmpty(mLastId)) {
                    requestInner.addParam("lastNoteGuid", mLastId);
                }
            } else {
                // The topic UUID or tag name is URI-encoded because a tag name can contain
                // characters that are not valid in a query.
                requestInner.addParam(topicIdName, Uri.encode(mTopicId));
                requestInner.addParam(lastId, mLastId);
                requestInner.addParam(pageSizeName, String.valueOf(10));
            }
            if (mPageType == 1) {
                requestInner.addParam("lastPublishTime", String.valueOf(mLastPublishTime));
                requestInner.addParam("lastScore", String.valueOf(mLastScore));
            }

            requestInner.execute(new HttpCallback() {

                @Override
                public void onFailure(int status, String error) {
                    ErrorLogger.logWithPrefix("everhub_config 请求异常：", error, LOG, null);
                    // Clearing the flag lets the retry button or a later scroll start a new
                    // request. The error group is shown and the placeholder hidden.
                    mIsLoading = false;
                    mErrorLayout.setVisibility(View.VISIBLE);
                    mIsLoading = false;
                    mPlaceHolder.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(int status, String response) {
                    ErrorLogger.logWithPrefix("everhub_config 请求结束：", response, LOG, null);
                    if (mPageType == 0) {
                        EverhubTopicListInfo topicListInfo = new Gson().fromJson(response, EverhubTopicListInfo.class);
                        if (topicListInfo == null) {
                            // On an empty or unparsable body this is handled like a failed request,
                            // so a later load or retry can start.
                            mIsLoading = false;
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mPlaceHolder.setVisibility(View.GONE);
                            return;
                        }
                        TopicHeaderInfo headerInfo = topicListInfo.generateTopicHeaderInfo();
                        // The title is replaced only when the response carries a name, so an empty
                        // name leaves the existing title in place.
                        if (!TextUtils.isEmpty(topicListInfo.name)) {
                            mTitleView.setText(topicListInfo.name);
                        }

                        mHasMoreNotes = topicListInfo.hasMoreNote;
                        mShareInfo = topicListInfo.shareInfo;
                        // The header is added only once, from the first page that has one. Later
                        // pages append notes without replacing it.
                        if (headerInfo != null && !mTopicAdapter.hasHeader()) {
                            mTopicAdapter.setHeader(headerInfo);
                        }
                        // the next page starts after the last loaded note
                        if (topicListInfo.subjectNoteSnapshots != null && topicListInfo.subjectNoteSnapshots.size() > 0) {
                            mLastId = String.valueOf(((NoteFeedsItem) ErrorLogger.getFromEnd(topicListInfo.subjectNoteSnapshots, 1)).subjectBlogNoteId);
                        }
                        // Topic mode makes the list visible on every success and never shows the
                        // empty-state layout, even when no notes arrive.
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mTopicAdapter.addItems(topicListInfo.subjectNoteSnapshots);
                        // The adapter gets the hasMoreNote flag as its loading state, then a full
                        // refresh redraws the header and the appended rows.
                        mTopicAdapter.setLoading(topicListInfo.hasMoreNote);
                        mTopicAdapter.notifyDataSetChanged();
                        mErrorLayout.setVisibility(View.GONE);
                    } else if (mPageType == 1 || mPageType == 2) {
                        EverhubTagListInfo tagListInfo = new Gson().fromJson(response, EverhubTagListInfo.class);
                        if (tagListInfo == null) {
                            mIsLoading = false;
                            mErrorLayout.setVisibility(View.VISIBLE);
                            mPlaceHolder.setVisibility(View.GONE);
                            return;
                        }
                        TopicHeaderInfo headerInfo = tagListInfo.generateTopicHeaderInfo();
                        // For tags the title is the tag name from the intent. In mode 2 mTopicId
                        // is null, so the title stays as the layout set it.
                        if (!TextUtils.isEmpty(mTopicId)) {
                            mTitleView.setText(mTopicId);
                        }
                        mHasMoreNotes = tagListInfo.hasMoreNote;
                        mShareInfo = tagListInfo.shareInfo;
                        if (headerInfo != null&&!mTopicAdapter.hasHeader()) {
                            mTopicAdapter.setHeader(headerInfo);
                        }
                        if (tagListInfo.blogNote != null && tagListInfo.blogNote.size() > 0 ) {
                            NoteFeedsItem noteFeedsItem = (NoteFeedsItem) ErrorLogger.getFromEnd(tagListInfo.blogNote, 1);
                            // Recommendations page by noteGuid, sent as lastNoteGuid. Tags page by
                            // blogNoteId plus the publish time and score of the same last note.
                            if (mPageType == 2) {
                                mLastId = noteFeedsItem.noteGuid;
                            } else {
                                mLastId = String.valueOf(noteFeedsItem.blogNoteId);
                            }
                            mLastPublishTime = noteFeedsItem.publishTime;
                            mLastScore = noteFeedsItem.score;
                        }
                        mTopicAdapter.addItems(tagListInfo.blogNote);
                        mTopicAdapter.setLoading(tagListInfo.hasMoreNote);
                        mTopicAdapter.notifyDataSetChanged();
                        // The check runs after appending, so it is driven by the total note count
                        // rather than this page. For example, an empty first page shows the
                        // empty-state layout, while an empty later page keeps the list visible.
                        if (mTopicAdapter.isNoteListEmpty()) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mEmptyLayout.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                        mErrorLayout.setVisibility(View.GONE);
                    }
                    // The flag is cleared for every mode, including a page type that matches
                    // neither branch, so paging is never blocked after a successful response.
                    mIsLoading = false;
                    mPlaceHolder.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Starts recommendation mode 2. It needs no topic id, and onCreate skips the empty-id check
     * for this mode.
     */
    public static void startRecommendList(Context context) {
        Intent intent = new Intent(context, EverhubTopicListActivity.class);
        intent.putExtra(BUNDLE_KEY_PAGE_TYPE, 2);
        context.startActivity(intent);
    }

    /**
     * Starts tag mode 1 with the tag name under everhub_tag, the key onCreate reads in that mode.
     */
    public static void startTagList(Context context, String tagName) {
        Intent intent = ErrorLogger.newIntentWithExtra(context, EverhubTopicListActivity.class, BUNDLE_KEY_TAG, tagName);
        intent.putExtra(BUNDLE_KEY_PAGE_TYPE, 1);
        context.startActivity(intent);
    }

    /**
     * Does nothing until a response has supplied mShareInfo. Share type 5 is the default, which
     * topic mode overrides to 4, and the mini-app display is turned on for topics and off for tags
     * and recommendations.
     */
    public void onShareClick(View v) {
        if (mShareInfo == null) {
            return;
        }
        mShareInfo.setShareType(5);
        if (mPageType == 0) {
            mShareInfo.setFromTopicList();
            mShareInfo.setShareType(4);
            mShareInfo.enableDisplayMiniAppOnWxMsg();
        } else if (mPageType == 1 || mPageType == 2) {
            mShareInfo.setFromTagTopicList();
            mShareInfo.disableDisplayMiniAppOnWxMsg();
        } else {
            mShareInfo.enableDisplayMiniAppOnWxMsg();
        }
        // The tracker's share source is cleared before the dialog is shown.
        DiscoveryTracker.INSTANCE.setShareSource(null);
        ShareDialogFragment.showShareDialogWithOptions(this, mShareInfo, null,
                new int[]{R.id.share_to_homepage_layout, R.id.dialog_share_stop, R.id.dialog_share_report}, 0, false, "");
    }


    @Nullable
    @Override
    public Bitmap getBitmap2() {
        // The capture starts at the first adapter position whose view type is 1 and covers at most
        // three note rows. For example, a header at 0 followed by 5 notes gives startIndex 1 and
        // count 3, which captures positions 1 through 3. With 2 notes it captures 1 through 2. If
        // no row has type 1, the capture starts at 0.
        if (!mTopicAdapter.isNoteListEmpty()) {
            int count = mTopicAdapter.getNoteCount();
            int startIndex = 0;
            if (count < 3) {
                count = mTopicAdapter.getNoteCount();
            } else {
                count = 3;
            }
            for (int i = 0; i < mTopicAdapter.getItemCount(); i++) {
                int viewType = mTopicAdapter.getItemViewType(i);
                if (viewType == 1) {
                    startIndex = i;
                    break;
                }
            }
            return IntentBitmapHelper.BitmapCapture.captureItems(mRecyclerView, startIndex, startIndex + count - 1, true);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.everhub_topic_list);
        mTitleView = (TextView)findViewById(R.id.title);
        mShareButton = (ImageView) findViewById(R.id.share);
        // The share button is wired in code rather than in the layout.
        mShareButton.setOnClickListener(this::onShareClick);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView = (RecyclerView)findViewById(R.id.rv);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mTopicAdapter = new TopicListAdapter();
        mRecyclerView.setItemViewCacheSize(-1);
        mRecyclerView.setAdapter(mTopicAdapter);
        mScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LOG.debug(("NoteFeedsFragment ") + layoutManager.findLastCompletelyVisibleItemPosition() + ("  ") + mTopicAdapter.getItemCount(), null);
                // The next page is requested only when scrolling changes state with the last
                // adapter item fully visible. For example, with 11 items, position 10 must be
                // completely shown. Overlap is prevented by the mIsLoading check in
                // loadTopicNotes.
                if (mHasMoreNotes && layoutManager.findLastCompletelyVisibleItemPosition() == mTopicAdapter.getItemCount() - 1) {
                    loadTopicNotes();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
        mErrorLayout = (Group)findViewById(R.id.net_error_layout);
        // The retry button calls the same loader, which reuses the stored cursor, so it repeats
        // the request for the page that failed.
        findViewById(R.id.net_error_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTopicNotes();
            }
        });
        mEmptyLayout = findViewById(R.id.empty_state_layout);
        mPlaceHolder = (ImageView)findViewById(R.id.place_holder);
        // Without a page type the activity closes before any request is made or any RxBus
        // registration happens.
        if (!getIntent().hasExtra(BUNDLE_KEY_PAGE_TYPE)) {
            finish();
            return;
        }
        mPageType = getIntent().getIntExtra(BUNDLE_KEY_PAGE_TYPE, 0);
        if (mPageType == 0) {
            if (getIntent().hasExtra(BUNDLE_KEY_TOPIC_UUID)) {
                mTopicId = getIntent().getStringExtra(BUNDLE_KEY_TOPIC_UUID);
            }
        } else if (mPageType == 1) {
            if (getIntent().hasExtra(BUNDLE_KEY_TAG)) {
                mTopicId = getIntent().getStringExtra(BUNDLE_KEY_TAG);
            }
        }
        mTopicAdapter.setSourceType(mPageType);
        if (mPageType != 2) {
            // Topic and tag modes cannot build a request without an id, so they finish.
            // Recommendation mode goes on with mTopicId null.
            if (TextUtils.isEmpty(mTopicId)) {
                finish();
                return;
            }
        }
        loadTopicNotes();
        HashMap<String, String> map = new HashMap<>();
        // The theme event is sent once per creation with the current id, which is null in
        // recommendation mode.
        map.put(DISCOVERY_THEM_ID,mTopicId);
        EventTracker2.trackEvent("discover", "theme", "show_theme", null, map);
        // Registers this activity so refreshSavedCounts receives EverhubNoteCountEvent posts, and
        // it is unregistered in onDestroy.
        RxBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @RxBusSubscribe
    @Keep
    public void refreshSavedCounts(EverhubNoteCountEvent event) {
        mTopicAdapter.updateNoteCounter(event.noteGuid, event.mTag, event.mCount);
    }
}
