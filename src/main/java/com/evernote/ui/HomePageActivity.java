/*
 * Shows a user's public profile page: a header with the user's profile plus a paged list of public
 * notes, either for the signed-in owner or for another user. The extras read in onCreate decide
 * whether the owner is viewing; isOwnerViewing then gates editing, the publish button, the
 * wallpaper chooser and which follow list opens. requestHomePageInfo fetches one page at a time,
 * using lastNoteGuid as the cursor and isLoading as a guard against overlapping requests; it runs
 * on first create, on pull-to-refresh, on the retry button and when the list is scrolled to its
 * end. The first response also supplies the share data used by share(), openFollowList and the
 * header screenshot. Header clicks from the adapter reach onClick through onProxyClick, and
 * onClick also drives the background chooser animation, the wallpaper save and the
 * reply-permission toggle.
 */
package com.evernote.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.PreferenceUtil;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.client.tracker.EvernoteTracker;
import com.evernote.config.AppPreferenceStore;
import com.evernote.shared.lifecycle.LifecycleTransformers;
import com.evernote.share.ShareDialogFragment;
import com.evernote.share.model.ShareInfo;
import com.evernote.ui.helper.DisplayUtils;
import com.obnevio.login.AppGlobals;
import com.evernote.util.LocaleUtil;
import com.evernote.util.MenuUtils;
import com.obnevio.discoveryinxiang.EverHubAccountLogOffActivity;
import com.obnevio.discoveryinxiang.EverHubFollowActivity;
import com.obnevio.discoveryinxiang.model.BlogUser;
import com.obnevio.discoveryinxiang.model.CommonResponse;
import com.obnevio.discoveryinxiang.model.EverHubShareUserInfo;
import com.obnevio.discoveryinxiang.model.SetReplyPermissionRequest;
import com.obnevio.discoveryinxiang.model.UserHomePageInfo;
import com.obnevio.discoveryinxiang.ui.adapter.PublicNoteAdapter;
import com.obnevio.discoveryinxiang.ui.item.HomePageHeaderHolder;
import com.obnevio.discoveryinxiang.userinfo.CommonUserInfoManager;
import com.obnevio.discoveryinxiang.util.DiscoveryTracker;
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper;
import com.obnevio.task.tomato.focus.FocusActivity;
import com.obnevio.verse.R;

import helper.android.display.DensityUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import lib.core.http.HttpManager;
import lib.core.http.callback.HttpCallback;
import lib.core.http.request.PostRequest;
import lib.core.http.request.GetRequest;

import org.jetbrains.anko.internals.AnkoInternals;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 尤象个人主页，显示昵称、头像、个人介绍、所有的公开笔记
 */
public class HomePageActivity extends EvernoteActivity implements View.OnClickListener, HomePageHeaderHolder.ProxyClickListener, ShareDialogFragment.BitmapProvider {
    /**
     * Both are filled from the homepage response: ownerUser only when the owner is viewing,
     * visitorUser otherwise. The background confirm edits ownerUser in place, and openFollowList
     * reads visitorUser's ids.
     */
    private BlogUser ownerUser;
    private BlogUser visitorUser;
    /**
     * Only assigned on the owner's response; the comment switch flips its permissionLevel once the
     * server accepts the change.
     */
    private SetReplyPermissionRequest.Permission replyPermission;

    private Toolbar toolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout publishNoteButton;
    private RecyclerView noteRecyclerView;
    /**
     * Wraps canScrollVertically so that the scrollable flag can freeze the note list while the
     * background chooser is open.
     */
    LinearLayoutManager layoutManager;
    private PublicNoteAdapter noteAdapter;
    /**
     * Looked up only when the owner is viewing, so it stays null for visitors, and every chooser
     * path checks for null first.
     */
    View bgChooseLayout;
    private RecyclerView bgRecyclerView;
    HomePageWallpaperAdapter wallpaperAdapter;
    private Group netErrorGroup;
    private TextView netErrorButton;

    // 如果是 owner_viewing_himself_encrypted_id 说明当前是ownerId
    private int visitorUserId = -1;
    /**
     * Together with visitorUserId (default -1), this identifies whose page is shown. The literal
     * owner_viewing_himself_encrypted_id, or a user id of 0, means the owner is viewing.
     */
    private String visitorEncryptedUserId = "";

    private ShareInfo shareInfo;
    private EverHubShareUserInfo shareUserInfo;
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Paging cursor: the guid of the last note received. When it is empty the next response
     * replaces the list; otherwise the response is appended.
     */
    private String lastNoteGuid;
    private String source;

    // 记录 ownerUser 下拉框显示的时候 RecyclerView 不能滑动
    private boolean scrollable = true;

    /**
     * 记录第一个可见位置
     */
    private int firstVisiblePosition;
    /**
     * Paired with firstVisiblePosition so that exposure is tracked only when the visible range
     * actually changes.
     */
    private int lastVisiblePosition;
    /**
     * Set by requestHomePageInfo and cleared only in the observer's onComplete or onError, so a
     * call made while a request is in flight is dropped.
     */
    private boolean isLoading = false;
    /**
     * True while the chooser slides in or out; click and back handling ignore the chooser while it
     * is set.
     */
    boolean isAnimating = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_page);
        // The page opens only when the discovery_homepage_visible preference is true, and it
        // defaults to false.
        if (!AppPreferenceStore.getInstance().getBoolean("discovery_homepage_visible", Boolean.FALSE)) {
            finish();
        }

        // A numeric id extra takes priority over an encrypted id extra. With neither extra, or
        // with no extras at all, both fields are set to the owner values.
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            if (intent.getExtras().containsKey(HomePageActivity.EXTRA_VISITOR_USER_ID)) {
                visitorUserId = intent.getIntExtra(HomePageActivity.EXTRA_VISITOR_USER_ID, 0);
            } else if (intent.getExtras().containsKey(HomePageActivity.EXTRA_VISITOR_ENCRYPTED_USER_ID)) {
                visitorEncryptedUserId = intent.getStringExtra(HomePageActivity.EXTRA_VISITOR_ENCRYPTED_USER_ID);
            } else {
                visitorUserId = 0;
                visitorEncryptedUserId = "owner_viewing_himself_encrypted_id";
            }
        } else {
            visitorUserId = 0;
            visitorEncryptedUserId = "owner_viewing_himself_encrypted_id";
        }
        if (intent != null) {
            source = intent.getStringExtra(HomePageActivity.EXTRA_SOURCE);
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.pull_to_refresh);
        // The spinner is on from the start and is turned off only by the observer's onComplete or
        // onError.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            swipeRefreshLayout.setRefreshing(true);
            refresh();
        });

        publishNoteButton = findViewById(R.id.publish_note_btn);

        noteRecyclerView = findViewById(R.id.open_note_rv);
        bgRecyclerView = findViewById(R.id.bg_rv);
        netErrorGroup = findViewById(R.id.net_error_layout);
        netErrorGroup.setVisibility(View.GONE);
        netErrorButton = findViewById(R.id.net_error_btn);
        netErrorButton.setOnClickListener(this);

        // Only the owner gets the publish button and the chooser's cancel and confirm handlers;
        // for visitors the publish button is hidden for good.
        if (isOwnerViewing()) {
            publishNoteButton.setOnClickListener(this);
            findViewById(R.id.bg_choose_cancel).setOnClickListener(this);
            findViewById(R.id.bg_choose_confirm).setOnClickListener(this);
            bgChooseLayout = findViewById(R.id.bg_choose_layout);
            bgChooseLayout.setVisibility(View.INVISIBLE);
            bgChooseLayout.setVisibility(View.GONE);

        } else {
            publishNoteButton.setVisibility(View.GONE);
        }

        Drawable backIcon = getResources().getDrawable(R.drawable.ic_back_white);
        toolbar.setNavigationIcon(backIcon);

        // Because canScrollVertically reads scrollable each time, the note list is locked as soon
        // as the flag turns false, without rebuilding the manager.
        layoutManager = new LinearLayoutManager(this) {
            public boolean canScrollVertically() {
                return scrollable;
            }
        };
        noteRecyclerView.setLayoutManager(layoutManager);
        noteAdapter = new PublicNoteAdapter(layoutManager);
        noteRecyclerView.setAdapter(noteAdapter);
        noteAdapter.setEditable(isOwnerViewing());
        noteAdapter.setHeaderListener(this);
        scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loading more is attempted only while the adapter shows its bottom description,
                // which follows the response's hasMoreNote.
                if (!noteAdapter.isBtmDescVisible()) {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) noteRecyclerView.getLayoutManager();
                //获取最后一个完全显示的ItemPosition
                int lastVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                LOG.info("NoteFeedsFragment " + lastVisibleItemPosition + "  " + noteAdapter.getItemCount(), null);
                // With 11 items, the next page is requested once position 10 is completely
                // visible; isLoading keeps repeated scroll events from stacking requests.
                if (lastVisibleItemPosition == noteAdapter.getItemCount() - 1 // 滑动到底部
                ) {
                    requestHomePageInfo();
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The toolbar fades in over the first action-bar height of scrolling: an offset of
                // 28 px with a 56 px bar gives alpha 0.5. At offset 0 it is hidden.
                toolbar.setAlpha(1.0f * noteRecyclerView.computeVerticalScrollOffset() / MenuUtils.getActionBarHeight(HomePageActivity.this));
                if (noteRecyclerView.computeVerticalScrollOffset() > 0) {
                    toolbar.setVisibility(View.VISIBLE);
                } else {
                    toolbar.setVisibility(View.GONE);
                }
                noteAdapter.markDisplayCompleted();

                // Exposure is reported only when both positions are valid (not -1) and the visible
                // range differs from the range last recorded.
                int itemFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int itemLastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                if (itemFirstVisiblePosition != -1 && itemLastVisiblePosition != -1) {
                    if (itemFirstVisiblePosition != firstVisiblePosition || itemLastVisiblePosition != lastVisiblePosition) {
                        // When the first position grows (for example from 2 to 3, scrolling down),
                        // the new first item is tracked; otherwise the new last item is.
                        if (firstVisiblePosition < itemFirstVisiblePosition) {
                            noteAdapter.trackExposure(itemFirstVisiblePosition, false);
                        } else {
                            noteAdapter.trackExposure(itemLastVisiblePosition, false);
                        }
                        firstVisiblePosition = itemFirstVisiblePosition;
                        lastVisiblePosition = itemLastVisiblePosition;
                    }
                }
            }
        };
        noteRecyclerView.addOnScrollListener(scrollListener);
        bgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        wallpaperAdapter = new HomePageWallpaperAdapter();
        bgRecyclerView.setAdapter(wallpaperAdapter);
        toolbar.setAlpha(1F);
        toolbar.setVisibility(View.GONE);
        HashMap<String, String> param = new HashMap<>();
        // The source extra is added to the show event only when the launcher supplied one.
        if (!TextUtils.isEmpty(source)) {
            param.put(HomePageActivity.EXTRA_SOURCE, source);
        }
        EvernoteTracker.trackEventWithParams("discover", "homepage", "show_homepage", param);
        // Loads the first page; lastNoteGuid is still null here, so the response replaces the
        // list.
        requestHomePageInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate so that scroll callbacks stop once the activity
        // is destroyed.
        noteRecyclerView.removeOnScrollListener(scrollListener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the menu entry declared by getOptionMenuResId; other items go to the base class.
        if (item.getItemId() == R.id.share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Same action as the share option item, for callers that pass the menu item directly.
     */
    public void onShareMenuClicked(MenuItem item) {
        if (item.getItemId() == R.id.share) {
            share();
        }
    }

    @Override
    public int getOptionMenuResId() {
        return R.menu.home_page_menu;
    }

    private void share() {
        EventTracker2.trackEvent("discover", "homepage", "click_share", null);
        DiscoveryTracker.instance.trackShare(null);
        // The click is always tracked, but no dialog appears until a homepage response has
        // supplied shareInfo.
        if (shareInfo != null) {
            shareInfo.enableDisplayMiniAppOnWxMsg();
            shareInfo.setFromUserHomePage();
            ShareDialogFragment.showShareDialogWithOptions(this, shareInfo, shareUserInfo,
                    new int[]{R.id.share_to_homepage_layout, R.id.dialog_share_report, R.id.dialog_share_stop}, R.string.homepage_share_to, true, "");
        }
    }

    /**
     * 当且仅当查看自己的个人主页时才是可编辑状态
     */
    private boolean isOwnerViewing() {
        // True for either owner marker: a user id of 0 (from the numeric path) or the sentinel
        // string (from the encrypted path or from no extras).
        return visitorUserId == 0 || TextUtils.equals(visitorEncryptedUserId, "owner_viewing_himself_encrypted_id");
    }

    @Override
    public Toolbar getToolbar() {
        return toolbar;
    }

    public static final String EXTRA_VISITOR_USER_ID = "visitor_user_id";
    public static final String EXTRA_VISITOR_ENCRYPTED_USER_ID = "visitor_encrypted_user_id";
    public static final String EXTRA_SOURCE = "SOURCE";

    public static void start(Context context) {
        startWithUserId(context, 0, "");
    }

    /**
     * @param visitorUserId 是当前要访问（点进来的那个）用户的Id
     */
    public static void startWithUserId(Context context, int visitorUserId, String source) {
        Intent intent = new Intent(context, HomePageActivity.class);
        // When the target id equals the signed-in account's id, 0 is stored instead; for example,
        // tapping your own id 42 opens the owner page.
        intent.putExtra(EXTRA_VISITOR_USER_ID, visitorUserId == AppGlobals.accountManager().getAccount().getUserId() ? 0 : visitorUserId);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra(EXTRA_SOURCE, source);
        }
        context.startActivity(intent);
    }

    public static void startWithEncryptedUserId(Context context, String visitorEncryptedUserId, String source) {
        Intent intent = new Intent(context, HomePageActivity.class);
        // Same idea for encrypted ids: your own encrypted id is replaced by the owner sentinel
        // string.
        intent.putExtra(EXTRA_VISITOR_ENCRYPTED_USER_ID, TextUtils.equals(visitorEncryptedUserId, CommonUserInfoManager.getInstance().getEncryptedUserId()) ? "owner_viewing_himself_encrypted_id" : visitorEncryptedUserId);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra(EXTRA_SOURCE, source);
        }
        context.startActivity(intent);
    }

    private void refresh() {
        // Removing before adding keeps exactly one registration of the scroll listener.
        noteRecyclerView.removeOnScrollListener(scrollListener);
        noteRecyclerView.addOnScrollListener(scrollListener);
        // Clearing the cursor and the adapter makes the next response replace the list from the
        // first page.
        lastNoteGuid = "";
        noteAdapter.clearNotes();
        requestHomePageInfo();
    }

    private void requestHomePageInfo() {
        // Re-entry guard; the flag is cleared in onComplete or onError of the observer below.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Runs the request on an io thread and delivers results on the main thread. The stream has
        // a 60 second timeout and is bound to the activity lifecycle, and at most one
        // UserHomePageInfo is emitted per call.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<UserHomePageInfo>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<UserHomePageInfo> emitter) throws Exception {
                // Both the base URL and the auth cookie come from the current account. If reading
                // the token throws, the request is still sent with an empty cookie value.
                String serverUrl = AppGlobals.accountManager().getAccount().getInfo().getServiceUrl();
                LOG.info("serverUrl is " + serverUrl, null);

                String auth = "";
                try {
                    auth = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                } catch (Exception e) {
                    LOG.error("Got Exception in doPost while building request", e);
                }

                GetRequest request = HttpManager.getInstance().get();
                request.url(serverUrl + "/third/discovery/client/restful/public/blog-user/homepage");
                request.addHeader("with-clipper", "true");
                request.addHeader("Cookie", "auth=" + auth);
                // Ten notes are requested per page.
                request.addParam("notePageSize", String.valueOf(10));
                // A non-empty encrypted id wins, so the owner sentinel itself is sent as
                // encryptedUserId. A numeric id is sent only when no encrypted id is set and the
                // id is not -1 (0 included).
                if (!TextUtils.isEmpty(visitorEncryptedUserId)) {
                    request.addParam("encryptedUserId", visitorEncryptedUserId);
                } else if (visitorUserId != -1) {
                    request.addParam("userId", String.valueOf(visitorUserId));
                }
                if (!TextUtils.isEmpty(lastNoteGuid)) {
                    request.addParam("lastNoteGuid", lastNoteGuid);
                }
                request.execute(new HttpCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        LOG.info("user_homepage_info 请求异常：" + message, null);
                        // On failure the error group is shown and the publish button hidden, and
                        // the stream completes without emitting, so onNext never runs.
                        netErrorGroup.setVisibility(View.VISIBLE);
                        publishNoteButton.setVisibility(View.GONE);
                        noteAdapter.setLoading(true);
                        // Fills the header from locally cached user info so the page still shows a
                        // profile while offline.
                        noteAdapter.setUserInfo(BlogUser.convertFromCommonUserInfo(CommonUserInfoManager.getInstance().getUserInfo()), replyPermission);
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(int code, String message) {
                        LOG.info("user_homepage_info 请求结束：" + message, null);
                        netErrorGroup.setVisibility(View.GONE);
                        noteAdapter.setLoading(false);
                        // The raw body is parsed with Gson into UserHomePageInfo.
                        emitter.onNext(new com.google.gson.Gson().fromJson(message, UserHomePageInfo.class));
                        emitter.onComplete();
                    }
                });
            }
        }).compose(LifecycleTransformers.bindToActivity(this))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .timeout(60000, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new io.reactivex.Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted item is cast back because the observer is declared without a
                        // type argument.
                        UserHomePageInfo userHomePageInfo = (UserHomePageInfo) o;
                        if (userHomePageInfo == null) {
                            LOG.info("user_homepage_info onNext ：userHomePageInfo is null", null);
                            return;
                        } else {
                            LOG.info("user_homepage_info onNext ：" + userHomePageInfo.toString(), null);
                        }
                        CommonResponse commonResponse = userHomePageInfo.commonResponse;
                        // An inactive account code sends the user to the log-off screen and closes
                        // this page without touching the list.
                        if (commonResponse != null && commonResponse.commonCode != null && TextUtils.equals(commonResponse.commonCode, "USER_INACTIVE")) {
                            Context context = HomePageActivity.this;
                            if (context != null) {
                                context.startActivity(AnkoInternals.createIntent(context, EverHubAccountLogOffActivity.class, new Pair[0]));
                            }
                            finish();
                            LOG.info("user_homepage_info onNext ：USER_INACTIVE ", null);
                            return;
                        }
                        // hasMoreNote controls the bottom description, which in turn enables
                        // scroll-triggered paging.
                        noteAdapter.setBtmDescVisible(userHomePageInfo.hasMoreNote);
                        if (userHomePageInfo.blogUser != null) {
                            noteAdapter.setUserInfo(userHomePageInfo.blogUser, userHomePageInfo.permission);
                            // Only on the owner's page are the profile and permission kept for
                            // editing, the shared user info cache updated, and the published and
                            // saved counts saved to preferences.
                            if (isOwnerViewing()) {
                                ownerUser = userHomePageInfo.blogUser;
                                replyPermission = userHomePageInfo.permission;
                                CommonUserInfoManager.getInstance().updateBlogUser(userHomePageInfo.blogUser);
                                long publishedCount = userHomePageInfo.blogUser.publishCounter;
                                PreferenceUtil.getPreferences().edit().putLong("pref_key_published_note_counts", publishedCount).apply();

                                long savedCount = userHomePageInfo.blogUser.savedCounter;
                                PreferenceUtil.getPreferences().edit().putLong("pref_key_saved_note_counts", savedCount).apply();
                            } else {
                                visitorUser = userHomePageInfo.blogUser;
                            }
                        }
                        // An empty cursor means a first page or refresh, so the notes replace the
                        // list; otherwise the page is appended.
                        if (TextUtils.isEmpty(lastNoteGuid)) {
                            noteAdapter.setNotes(userHomePageInfo.blogNote);
                        } else {
                            noteAdapter.appendNotes(userHomePageInfo.blogNote);
                        }
                        // The cursor advances only when the page has notes. An empty page leaves
                        // it unchanged, so the next request asks for the same position.
                        if (userHomePageInfo.blogNote != null && userHomePageInfo.blogNote.size() != 0) {
                            lastNoteGuid = userHomePageInfo.blogNote.get(userHomePageInfo.blogNote.size() - 1).noteGuid;
                        }

                        // With notes present the publish button is hidden; with none it appears
                        // only for the owner.
                        if (!noteAdapter.isNoteListEmpty()) {
                            publishNoteButton.setVisibility(View.GONE);
                            noteAdapter.notifyDataSetChanged();
                        } else {
                            publishNoteButton.setVisibility(isOwnerViewing() ? View.VISIBLE : View.GONE);
                        }

                        // Share info is taken from the first response that provides it and is kept
                        // through later pages and refreshes.
                        if (shareInfo == null) {
                            HomePageActivity.this.shareInfo = userHomePageInfo.shareInfo;
                        }

                        if (userHomePageInfo.blogUser != null) {
                            // The third figure combines liked and saved counts; for example, 5
                            // likes and 3 saves give 8.
                            shareUserInfo = new EverHubShareUserInfo(userHomePageInfo.blogUser, userHomePageInfo.blogUser.getFollowedCounter(),
                                    userHomePageInfo.blogUser.getFollowingCounter(),
                                    userHomePageInfo.blogUser.getLikedCounterCounter() + userHomePageInfo.blogUser.savedCounter,
                                    userHomePageInfo.blogUser.publishCounter);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clears the loading guard and stops the spinner, whether or not onNext
                        // ran.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.info("user_homepage_info 请求结束 onError ：" + e.getMessage(), null);
                        // Errors, including the 60 second timeout, reset the same state as
                        // completion so that paging and refresh work again.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Receives clicks both from this activity's views and from the header through
        // onProxyClick.
        switch (v.getId()) {
            case R.id.net_error_btn:
                refresh();
                break;

            //跳转到笔记focus列表
            case R.id.publish_note_btn:
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("FRAGMENT_ID", 2100);
                intent.setClass(this, FocusActivity.class);
                intent.putExtra("FILTER_BY", 8);
                startActivity(intent);
                finish();
                break;

            //点击编辑按钮
            case R.id.edit:
                EventTracker2.trackEvent("discover", "homepage", "click_edit", null);
                intent = new Intent();
                intent.setClass(this, NewProfileActivity.class);
                AppGlobals.accountManager().putAccountExtra(intent, this.getAccount());
                startActivity(intent);
                break;

            // The follow list type depends on whether the owner is viewing; the numbers are passed
            // to openFollowList as they are.
            case R.id.tv_fans_num:
            case R.id.tv_fans_title:
                if (isOwnerViewing()) {
                    openFollowList(1);
                } else {
                    openFollowList(2);
                }
                break;

            case R.id.tv_focus_num:
            case R.id.tv_focus_title:
                if (isOwnerViewing()) {
                    openFollowList(3);
                } else {
                    // 打开看二用户的关注
                    openFollowList(4);
                }
                break;
            case R.id.background:
            case R.id.scrollable_toolbar:
                EventTracker2.trackEvent("discover", "homepage", "click_background", null);
                // Ignored for visitors (no chooser layout), while the chooser is already open, or
                // during an animation.
                if (bgChooseLayout == null || bgChooseLayout.getVisibility() == View.VISIBLE || isAnimating) {
                    break;
                }
                // Wallpapers are loaded on first open only, with a 2 second timeout, while the
                // slide-in animation starts at once.
                if (wallpaperAdapter.getItemCount() == 0) {
                    io.reactivex.Observable.create(new WallpaperLoadOnSubscribe(this)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).timeout(2000, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new WallpaperLoadObserver(this));
                }

                if (bgChooseLayout == null) {
                    return;
                }
                isAnimating = true;
                // Locks the note list through the overridden canScrollVertically until
                // hideBgChooseLayout unlocks it.
                scrollable = false;
                int bgImageHeight = 0;
                // The chooser fills the space below the header's white_bg view: with a 2000 px
                // screen and white_bg at y 1400, the height is 600 px. If the header is scrolled
                // away, the height stays 0.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    View header = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
                    if (header != null && header.findViewById(R.id.white_bg) != null) {
                        int[] location = new int[2];
                        header.findViewById(R.id.white_bg).getLocationInWindow(location);
                        bgImageHeight = (DisplayUtils.getScreenHeight() - location[1]);
                    }
                }
                LOG.info("calBgChooseLayoutHeight : " + bgImageHeight, null);

                // The layout is resized before animating so that the slide distance matches its
                // new height.
                ViewGroup.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bgChooseLayout.getLayoutParams();
                layoutParams.height = bgImageHeight;
                bgChooseLayout.setLayoutParams(layoutParams);
                // Slides up from its own height to 0 over 500 ms, decelerating;
                // BgChooseShowAnimatorListener receives the animation events.
                ObjectAnimator animator = ObjectAnimator.ofFloat(bgChooseLayout, View.TRANSLATION_Y, bgImageHeight, 0F);
                animator.setInterpolator(new DecelerateInterpolator(2f));
                animator.setDuration(500L);
                animator.addListener(new BgChooseShowAnimatorListener(this));
                animator.start();
                break;
            case R.id.bg_choose_cancel:
                if (bgChooseLayout == null || bgChooseLayout.getVisibility() != View.VISIBLE || isAnimating) {
                    break;
                }
                hideBgChooseLayout();
                break;
            case R.id.bg_choose_confirm:
                // Nothing is saved when no owner profile has loaded or the selected wallpaper
                // already matches the current one.
                if (ownerUser == null || TextUtils.equals(wallpaperAdapter.getSelectedWallpaper(), ownerUser.backgroundImageUrl)) {
                    break;
                }
                // The header is updated locally before the POST is sent;
                // BackgroundImageUpdateCallback receives the server's answer.
                ownerUser.backgroundImageUrl = wallpaperAdapter.getSelectedWallpaper();
                noteAdapter.setUserInfo(ownerUser, replyPermission);
                String backgroundImageToSave = wallpaperAdapter.getSelectedWallpaper();
                String auth = "";
                try {
                    auth = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                } catch (Exception e) {
                    LOG.error("Got Exception in doPost while building request", e);
                }
                // Only the background field is flagged as set, so the other profile fields in the
                // same request are marked as not set.
                JSONObject json = new JSONObject();
                try {
                    json.put("isNicknameSet", false);
                    json.put("isIntroductionSet", false);
                    json.put("isAvatarUrlSet",false);
                    json.put("backgroundImageUrl", backgroundImageToSave);
                    json.put("isBackgroundImageUrlSet", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                PostRequest postRequest = HttpManager.getInstance().post();
                postRequest.setJson(true).body(json.toString());
                // This POST sends the token as an auth header, while the homepage GET sends it as
                // a cookie.
                postRequest.addHeader("auth", auth);
                postRequest.url(getAccount().getInfo().getServiceUrl() + "/third/profile/public/restful/public-user-profile");
                postRequest.execute(new BackgroundImageUpdateCallback(this));
                hideBgChooseLayout();
                break;
            case R.id.comment_switch:
                String auth2 = "";
                try {
                    auth2 = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                } catch (Exception e) {
                }
                // The toggle is possible only after the owner's response has provided both the
                // profile and the current permission.
                if (ownerUser == null || replyPermission == null) {
                    break;
                }
                SetReplyPermissionRequest request = new SetReplyPermissionRequest();
                request.permission.targetType = SetReplyPermissionRequest.TargetType.BLOG_USER.name();
                request.permission.targetId = ownerUser.encryptedUserId;
                // The request asks for the opposite level: READ_AND_WRITE becomes NO_ACCESS, and
                // any other value becomes READ_AND_WRITE.
                if (TextUtils.equals(replyPermission.permissionLevel, SetReplyPermissionRequest.PermissionLevel.READ_AND_WRITE.name())) {
                    request.permission.permissionLevel = SetReplyPermissionRequest.PermissionLevel.NO_ACCESS.name();
                } else {
                    request.permission.permissionLevel = SetReplyPermissionRequest.PermissionLevel.READ_AND_WRITE.name();
                }

                PostRequest press = HttpManager.getInstance().post();
                press.addHeader("auth", auth2);
                press.body(new com.google.gson.Gson().toJson(request, SetReplyPermissionRequest.class));
                press.setJson(true);
                press.url(AppGlobals.accountManager().getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-reply/permission");
                press.execute(new HttpCallback() {
                    @Override
                    public void onFailure(int i, String s) {

                    }

                    @Override
                    public void onSuccess(int i, String s) {
                        // On success the stored permission is flipped in the same way, the header
                        // is refreshed with a null user, and the switch icon is picked by the new
                        // state and by whether the language is Chinese.
                        boolean isOpen = TextUtils.equals(replyPermission.permissionLevel, SetReplyPermissionRequest.PermissionLevel.READ_AND_WRITE.name());
                        replyPermission.permissionLevel = isOpen ? SetReplyPermissionRequest.PermissionLevel.NO_ACCESS.name() : SetReplyPermissionRequest.PermissionLevel.READ_AND_WRITE.name();
                        noteAdapter.setUserInfo(null, replyPermission);
                        ((ImageView) findViewById(R.id.comment_switch)).setImageResource(isOpen ? LocaleUtil.isChineseLanguage() ? R.drawable.everhub_comment_disable : R.drawable.everhub_comment_disable_eng : LocaleUtil.isChineseLanguage() ? R.drawable.everhub_comment_enable : R.drawable.everhub_comment_enable_eng);
                    }
                });
                break;

            default:
                // Any view id not listed here throws, so new clickable header views need a case of
                // their own.
                throw new IllegalStateException("Unexpected value: " + v.getId());
        }
    }

    @Nullable
    private Bitmap getHeaderBitmap() {
        //截图
        if (noteAdapter == null || noteAdapter.isNoteListEmpty()) {
            return null;
        }
        // Position 0 is the fallback if no item has view type 1.
        int headerPosition = 0;
        for (int i = 0; i < noteAdapter.getItemCount(); i++) {
            // 找到 header 的位置
            if (noteAdapter.getItemViewType(i) == 1) {
                headerPosition = i;
                break;
            }
        }
        // Captures only the header item from the note list.
        Bitmap shotBmp = IntentBitmapHelper.BitmapCapture.captureItems(noteRecyclerView, headerPosition, headerPosition, false);
        // 裁掉截图底部 15dp
        if (shotBmp != null) {
            // Removes 15dp from the bottom of the capture: at density 3, a 1080x900 image becomes
            // 1080x855.
            shotBmp = Bitmap.createBitmap(shotBmp, 0, 0, shotBmp.getWidth(), shotBmp.getHeight() - DensityUtils.dp2px(this, 15));
        }
        return shotBmp;
    }

    @Override
    public void onProxyClick(View v) {
        // Sends header clicks from the adapter through the same switch as this activity's own
        // views.
        onClick(v);
    }

    @Override
    public void onBackPressed() {

        // Back first closes an open chooser, unless it is still animating; otherwise the activity
        // handles back as usual.
        if (bgChooseLayout != null && bgChooseLayout.getVisibility() == View.VISIBLE && !isAnimating) {
            hideBgChooseLayout();
        } else {
            super.onBackPressed();
        }
    }

    private void hideBgChooseLayout() {
        if (bgChooseLayout == null) {
            return;
        }
        // Unlocks the note list right away, and also hides the header's avatar_foreground when the
        // header is the first visible item.
        scrollable = true;
        isAnimating = true;
        if (layoutManager.findFirstVisibleItemPosition() == 0) {
            View header = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            if (header != null && header.findViewById(R.id.avatar_foreground) != null) {
                header.findViewById(R.id.avatar_foreground).setVisibility(View.GONE);
            }
        }
        // Slides down by the chooser's current height over 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bgChooseLayout, View.TRANSLATION_Y, 0F, bgChooseLayout.getHeight());
        animator.setInterpolator(new DecelerateInterpolator(2f));
        animator.setDuration(500L);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The chooser becomes GONE and isAnimating is cleared only when the animation
                // ends, which is what lets the next open pass the guard.
                bgChooseLayout.setVisibility(View.GONE);
                isAnimating = false;
            }
        });
        animator.start();
    }

    private void openFollowList(int followType) {
        // On the owner's page with zero followers, a header screenshot is attached to shareInfo
        // before the follow screen opens with the share data.
        if (isOwnerViewing()) {
            if (shareInfo != null && shareUserInfo != null && shareUserInfo.getFollowedCount() == 0) {
                shareInfo.setBmp(getHeaderBitmap());
            }
            EverHubFollowActivity.Companion.startForShare(this, followType, shareInfo, shareUserInfo);
        } else {
            // A visitor's follow list needs visitorUser from a response; before one arrives the
            // click does nothing.
            if (visitorUser != null) {
                EverHubFollowActivity.Companion.startFollowList(this, followType, String.valueOf(visitorUser.userId), visitorUser.encryptedUserId);
            }
        }
    }

    @Nullable
    @Override
    public Bitmap getBitmap2() {
        // Supplies the header screenshot to the share dialog; it is null when no notes are listed.
        return getHeaderBitmap();
    }

}
