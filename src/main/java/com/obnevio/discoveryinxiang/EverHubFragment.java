/*
 * Shows a discovery home page: a paged feed of notes with card holders in a vertical list, a
 * horizontal tag strip, a search bar, pull-to-refresh, a network-error view and a one-time
 * interest survey. loadFeeds builds the homepage request from the paging cursors in fields, runs
 * it on an RxJava io thread and handles the parsed model on the main thread, where the cursors and
 * the adapter are updated. The scroll listener asks for the next page when the last item is fully
 * visible, and resetAndReload clears the cursors and starts again. onCreate must run before
 * onActivityCreated, because the page sizes it computes are read by the first request. The loading
 * flag keeps at most one feed request in flight from loadFeeds.
 */
package com.obnevio.discoveryinxiang;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.config.AppPreferenceStore;
import com.evernote.ui.EvernoteFragment;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import com.evernote.util.DeviceUtil;
import com.obnevio.base.BaseFragment;
import com.obnevio.discoveryinxiang.model.CardGroupInfo;
import com.obnevio.discoveryinxiang.model.NoteFeedsItem;
import com.obnevio.discoveryinxiang.model.NoteFeedsModel;
import com.obnevio.discoveryinxiang.ui.EverhubUserSurveyDialog;
import com.obnevio.discoveryinxiang.model.PopTagList;
import com.obnevio.discoveryinxiang.ui.FeedsHelper;
import com.obnevio.discoveryinxiang.ui.adapter.NoteFeedsAdapter;
import com.obnevio.discoveryinxiang.ui.adapter.TagsAdapter;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import app.http.RequestManager;
import requests.Fetcher;
import lib.common.http.callback.ResponseCallback;

import java.util.concurrent.TimeUnit;

/**
 * Views are wired in onActivityCreated, after onCreateView has set rootView, so any method that
 * touches feedsAdapter or feedsRecyclerView needs both callbacks to have run.
 */
public class EverHubFragment extends BaseFragment {
    private View rootView;
    private RecyclerView feedsRecyclerView;
    private RecyclerView tagsRecyclerView;
    Group tagsGroup;
    TagsAdapter tagsAdapter;
    private NoteFeedsAdapter feedsAdapter;
    // 笔记卡片显示的 LayoutManager
    private LinearLayoutManager feedsLayoutManager;
    /**
     * Server paging cursor from notePagination.pageBreak; an empty value means the next request
     * starts without a cursor.
     */
    private String pageBreak;
    /**
     * Guid of a note from the last page, sent back as lastNoteGuid so the server can continue
     * after it.
     */
    private String lastNoteGuid;
    /**
     * Id of a card holder from the last page, sent back as lastCardHolderId.
     */
    private String lastCardHolderId;
    private ConstraintLayout homePageLayout;
    // 监听列表滑动，根据需要分页
    private RecyclerView.OnScrollListener feedsScrollListener;
    // 下拉frame
    private SwipeRefreshLayout swipeRefreshLayout;
    // 网络异常页面
    private Group netErrorGroup;

    /**
     * Deepest fully visible feed position seen so far, reported once in onDestroyView.
     */
    private int maxVisiblePosition = 0;
    /**
     * Visible window from the previous onScrolled call, used to send an exposure event only when
     * the window changes; both start at 0.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    /**
     * Once a response reports no more card holders this stays false, so later pages stop asking
     * for them, until resetAndReload sets it back to true.
     */
    private boolean withCardHolder = true;
    /**
     * Static and shared by every instance; onCreate overwrites these three from the config and
     * loadFeeds reads them for each request.
     */
    public static int cardHolderInterval = 0;
    public static int cardHolderPageSize = 0;
    public static int notePageSize = 0;
    private ImageView tagsHeader;
    private EverhubUserSurveyDialog userSurveyDialog;
    /**
     * Lets onResume skip the first resume, since the first load already happens in
     * onActivityCreated.
     */
    private boolean firstResume = true;

    /**
     * Set when a feed request starts; cleared in onError, onComplete, or just before a
     * login-change reload.
     */
    private boolean loading = false;

    /**
     * When isDragRefresh is true the cursors are kept, and the adapter is told to merge the result
     * only if the pull-load-more preference is also on.
     */
    private void loadFeeds(boolean isDragRefresh) {
        // 防止重复请求
        if (loading) {
            return;
        } else {
            loading = true;
        }
        // subscribeOn(io) runs this body, including request building, off the main thread;
        // observeOn(mainThread) delivers onNext, onError and onComplete on the main thread. The
        // 60000 ms timeout ends the stream with onError if no item arrives in time, which clears
        // the spinner and the loading flag.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<NoteFeedsModel>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<NoteFeedsModel> emitter) throws Exception {
                // The service URL is read without a try, so an exception here reaches the emitter
                // as an error, unlike the token lookup below.
                String baseUrl = AppGlobals.accountManager().getAccount().getInfo().getServiceUrl();
                ErrorLogger.logConcat("serverUrl is ", baseUrl, LOGGER, null);
                String mAuth;
                try {
                    mAuth = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                } catch (Exception e) {
                    LOGGER.error("Got Exception in doPost while building request", e);
                    // A failed token lookup still sends the request, with the cookie reduced to
                    // "auth=".
                    mAuth = "";
                }

                Fetcher request = RequestManager.getInstance().createFetcher();
                request.url(baseUrl + "/third/discovery/client/restful/public/v2/discovery/homepage");
                request.addHeader("with-clipper", "true");
                request.addHeader("Cookie", "auth=" + mAuth);

                // The same page size goes out under two parameter names. Example: interval 3 gives
                // notePageSize 12, so both carry "12".
                request.addParam("notePageSize", String.valueOf(notePageSize));
                request.addParam("notePagination.pageSize", String.valueOf(notePageSize));

                request.addParam("clientType", String.valueOf(4));
                long versionCode = 0;
                // If the package lookup fails, versionNumber is sent as 0.
                try {

                    PackageInfo packageInfo = getContext().getPackageManager().getPackageInfo(Evernote.getAppContext().getPackageName(), 0);
                    // getLongVersionCode exists from API 28 (P); older devices fall back to the
                    // int versionCode field.
                    versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                request.addParam("versionNumber", String.valueOf(versionCode));

                // 记录分页
                if (!TextUtils.isEmpty(pageBreak)) {
                    request.addParam("notePagination.pageBreak", String.valueOf(pageBreak));
                }
                // 记录笔记 id
                if (!TextUtils.isEmpty(lastNoteGuid)) {
                    request.addParam("lastNoteGuid", lastNoteGuid);
                }
                if (!TextUtils.isEmpty(lastCardHolderId)) {
                    request.addParam("lastCardHolderId", lastCardHolderId);
                }
                // These two go out on every request, even after withCardHolder has turned false.
                request.addParam("withCardHolder", String.valueOf(withCardHolder));
                request.addParam("cardHolderPageSize", String.valueOf(cardHolderPageSize));
                // The callback only feeds the emitter; the model handling happens in the observer
                // below.
                request.execute(new ResponseCallback() {
                    @Override
                    public void onFailure(int i, String s) {
                        ErrorLogger.logConcat("everhub_list_data 请求异常：", s, LOGGER, null);
                        // The emitter error comes before the view changes; failures arrive on
                        // the main thread.
                        emitter.onError(new Throwable());
                        // The Throwable has no message, so onError logs "null" for a server
                        // failure.
                        netErrorGroup.setVisibility(View.VISIBLE);
                        feedsRecyclerView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(int i, String s) {
                        ErrorLogger.logConcat("everhub_list_data 请求结束：", s, LOGGER, null);
                        // Success arrives on the network thread, so the views change on the main thread.
                        RequestManager.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                netErrorGroup.setVisibility(View.GONE);
                                feedsRecyclerView.setVisibility(View.VISIBLE);
                            }
                        });

                        // Gson fills NoteFeedsModel straight from the body; the wrap call returns
                        // the same class because NoteFeedsModel is not a primitive, so the cast
                        // only restores the static type.
                        Object feedsModel = new com.google.gson.Gson().fromJson(s, NoteFeedsModel.class);
                        emitter.onNext(com.google.gson.internal.Primitives.wrap(NoteFeedsModel.class).cast(feedsModel));
                        emitter.onComplete();
                    }
                });
            }
        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).timeout(60000L, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.Observer() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                // The observer is raw, so each item arrives as Object and is cast back here.
                NoteFeedsModel noteFeedsModel = (NoteFeedsModel) o;
                // A login change wipes every cursor and loads from the start. loading is cleared
                // first, because otherwise the guard at the top of loadFeeds would drop the
                // reload.
                if (noteFeedsModel.commonResponse != null && !TextUtils.isEmpty(noteFeedsModel.commonResponse.commonCode)
                        && noteFeedsModel.commonResponse.commonCode.equals("LOGIN_STATUS_CHANGED")) {
                    pageBreak = "";
                    loading = false;
                    resetAndReload();
                } else if (noteFeedsModel.blogNote != null && noteFeedsModel.cardHolder != null) {
                    // A page counts only when blogNote and cardHolder are both present; otherwise
                    // it is just logged and the cursors stay as they were.
                    if (noteFeedsModel.notePagination != null) {
                        pageBreak = noteFeedsModel.notePagination.pageBreak;
                    }
                    // The first argument is true only for a drag refresh with the pull-load-more
                    // preference on.
                    feedsAdapter.addFeeds(isDragRefresh && AppPreferenceStore.getInstance().getValue("discovery_home_list_pull_loadMore_enabled", false).booleanValue(), noteFeedsModel);
                    // A one-way latch. Example: true with hasMoreCardHolder false gives false, and
                    // a later response with true leaves it false.
                    if (withCardHolder) {
                        withCardHolder = noteFeedsModel.hasMoreCardHolder;
                    }

                    LOGGER.log("everhub_request suc ：noteFeedsModel.blogNote : " + noteFeedsModel.blogNote.size(), null);
                    LOGGER.log("everhub_request suc ：noteFeedsModel.cardGroupInfo : " + noteFeedsModel.cardHolder.size(), null);
                    if (!(noteFeedsModel.blogNote == null || noteFeedsModel.blogNote.size() == 0)) {
                        // The next note cursor comes from the blogNote item that getFromEnd picks
                        // with offset 1; an empty list keeps the old cursor.
                        lastNoteGuid = ((NoteFeedsItem) ErrorLogger.getFromEnd(noteFeedsModel.blogNote, 1)).noteGuid;
                    }
                    // 记录笔记卡片 id
                    if (!(noteFeedsModel.cardHolder == null || noteFeedsModel.cardHolder.size() == 0)) {
                        lastCardHolderId = String.valueOf(((CardGroupInfo) ErrorLogger.getFromEnd(noteFeedsModel.cardHolder, 1)).CardHolderId);
                    }
                    // With pull-load-more on, finished streams clear their own cursor: an empty
                    // pageBreak clears lastNoteGuid, and no more card holders clears
                    // lastCardHolderId, so the next pull starts those lists over.
                    if (AppPreferenceStore.getInstance().getValue("discovery_home_list_pull_loadMore_enabled", false).booleanValue()) {
                        if (noteFeedsModel.notePagination != null && TextUtils.isEmpty(noteFeedsModel.notePagination.pageBreak)) {
                            lastNoteGuid = "";
                        }
                        if (!noteFeedsModel.hasMoreCardHolder) {
                            lastCardHolderId = "";
                        }
                    } else {
                        // Otherwise the bottom description shows while more pages remain, and an
                        // empty pageBreak removes the scroll listener so scrolling stops paging;
                        // only resetAndReload adds it back.
                        feedsAdapter.setShowBtmDesc(noteFeedsModel.notePagination != null && !TextUtils.isEmpty(noteFeedsModel.notePagination.pageBreak));
                        if (noteFeedsModel.notePagination != null && TextUtils.isEmpty(noteFeedsModel.notePagination.pageBreak)) {
                            feedsRecyclerView.removeOnScrollListener(feedsScrollListener);
                        }
                    }
                    LOGGER.log("obnevio_feeds onNext ：" + noteFeedsModel.toString(), null);
                } else {
                    LOGGER.log("obnevio_feeds onNext ：userHomePageInfo is null", null);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Reached on server failure and on timeout; both leave the cursors as they were,
                // so retrying resumes from the same page.
                LOGGER.log("obnevio_feeds 请求结束 onError ：" + e.getMessage(), null);
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
            }

            @Override
            public void onComplete() {
                // Called after every successful response, including ones that were only logged, so
                // the loading flag is always cleared on success.
                swipeRefreshLayout.setRefreshing(false);
                loading = false;
            }
        });
    }

    /**
     * 前进到笔记搜索
     */
    private void openSearch() {
        EverHubNoteSearchActivity.launch(getHostContext());
        EventTracker2.trackEvent("discover", "shitang", "click_search", null);
    }

    /**
     * 重置分页状态并重新拉取数据
     */
    private void resetAndReload() {
        // Removing before adding leaves exactly one registration, whether or not the listener had
        // been removed at the end of the feed.
        feedsRecyclerView.removeOnScrollListener(feedsScrollListener);
        feedsRecyclerView.addOnScrollListener(feedsScrollListener);
        // pageBreak is not cleared here; every caller empties it before calling this method.
        lastNoteGuid = "";
        lastCardHolderId = "";
        feedsAdapter.resetBanner();
        withCardHolder = true;
        // If a request is already running, loadFeeds returns at once, so the cursors are cleared
        // but no reload is sent.
        loadFeeds(false);
    }

    public void showUserSurvey() {
        // Nothing is shown when the config has no interest options, null or empty.
        if (MessageCard.getInstance().getConfig().tagOfInterestOption == null || MessageCard.getInstance().getConfig().tagOfInterestOption.size() == 0) {
            return;
        }
        // Inflating replaces the stub in the hierarchy with the survey layout, and the dialog is
        // then looked up inside that layout.
        userSurveyDialog = ((ViewStub) rootView.findViewById(R.id.everhub_user_survey_view_stub)).inflate().findViewById(R.id.survey_dialog);
        userSurveyDialog.setOnDialogClickListener(new EverhubUserSurveyDialog.RefreshListener() {

            @Override
            public void onRefresh() {
                // A survey refresh restarts the feed from the first page so it reflects the chosen
                // tags.
                pageBreak = "";
                resetAndReload();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Every view lookup here depends on rootView, which onCreateView sets before this callback
        // runs.
        rootView.findViewById(androidx.appcompat.R.id.search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        feedsRecyclerView = rootView.findViewById(R.id.feeds_rv);
        netErrorGroup = rootView.findViewById(R.id.net_error_layout);
        rootView.findViewById(R.id.net_error_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadFeeds(false);
            }
        });
        // The adapter receives the same layout manager the list uses, and the scroll listener
        // later reads positions from it.
        feedsAdapter = new NoteFeedsAdapter(feedsLayoutManager = new LinearLayoutManager(getContext()));
        feedsRecyclerView.setLayoutManager(feedsLayoutManager);
        feedsRecyclerView.setAdapter(feedsAdapter);
        tagsHeader = rootView.findViewById(R.id.tags_header);
        tagsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EverhubTagsActivity.launch(view.getContext(), "hometop");
            }
        });
        tagsGroup = rootView.findViewById(R.id.tags_group);
        tagsRecyclerView = rootView.findViewById(R.id.tags);
        tagsAdapter = new TagsAdapter();
        EverhubTagManager.getInstance().getPopTagList(new EverhubTagManager.PopTagListener() {
            @Override
            public void onPopTags(PopTagList list) {
            }
        });
        tagsRecyclerView.setAdapter(tagsAdapter);
        tagsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // The first tag gets 20 dp on the left and 10 dp on the right, and each later tag
                // only 10 dp on the right, so the strip has a leading margin and even gaps.
                if (recyclerView.getChildAdapterPosition(view) == 0) {
                    rect.set(IntentUtil.dpToPx(getContext(), 20.0f), 0, IntentUtil.dpToPx(getContext(), 10.0f), 0);
                } else {
                    rect.set(0, 0, IntentUtil.dpToPx(getContext(), 10.0f), 0);
                }
            }
        });
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the tags scroll sideways.
        tagsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        feedsScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                LOGGER.log("NoteFeedsFragment " + feedsLayoutManager.findLastCompletelyVisibleItemPosition() + "  " + feedsAdapter.getItemCount(), null);
                // Paging fires when the last adapter item is fully visible. Example: 20 items with
                // position 19 fully visible loads the next page; an empty list gives -1 on both
                // sides and loads as well.
                if (feedsLayoutManager.findLastCompletelyVisibleItemPosition() == feedsAdapter.getItemCount() - 1) {
                    loadFeeds(false);
                }
                // Kept for the show_notecard value sent in onDestroyView.
                maxVisiblePosition = Math.max(maxVisiblePosition, feedsLayoutManager.findLastCompletelyVisibleItemPosition());
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                feedsAdapter.markDisplayCompleted();

                int firstVisibleItemPosition = feedsLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = feedsLayoutManager.findLastVisibleItemPosition();
                // A position of -1 means no child is laid out yet, so no exposure is recorded.
                if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1) {

                } else {
                    // Moving forward reports the new first item, otherwise the new last one.
                    // Example: window 3–6 becoming 4–7 tracks 4; 4–7 becoming 3–6 tracks 6.
                    if (firstVisibleItemPosition != firstVisiblePosition || lastVisibleItemPosition != lastVisiblePosition) {
                        if (firstVisiblePosition < firstVisibleItemPosition) {
                            feedsAdapter.trackExposure(firstVisibleItemPosition, false);
                        } else {
                            feedsAdapter.trackExposure(lastVisibleItemPosition, false);
                        }
                        firstVisiblePosition = firstVisibleItemPosition;
                        lastVisiblePosition = lastVisibleItemPosition;
                    }
                }
            }
        };
        feedsRecyclerView.addOnScrollListener(feedsScrollListener);
        // The first page loads here, after the listener exists, so a resetAndReload can always
        // find it.
        loadFeeds(false);

        // 宿堂意向标签的问题
        if (!PreferenceUtil.getPreferences(String.valueOf(AppGlobals.accountManager().getAccount().getInfo().getUserId())).getBoolean("pref_user_survey" + getAccount().getInfo().getUserId(), false)) {
            // The survey check runs once per user: the flag is keyed by user id in both the
            // preference file and the key name.
            String str = "";
            try {
                str = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
            } catch (Exception ignored) {
            }
            Fetcher spec = RequestManager.getInstance().createFetcher();
            // This request sends the raw token in an "auth" header, unlike the Cookie form used by
            // loadFeeds.
            spec.addHeader("auth", str);
            spec.url(AppGlobals.accountManager().getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-user/tags-of-interest");
            spec.execute(new UserSurveyTagsCallback(this));
            // The flag is written right after the request is sent, without waiting for the
            // response, so a failed survey request is not retried for this user.
            PreferenceUtil.getPreferences(String.valueOf(AppGlobals.accountManager().getAccount().getInfo().getUserId())).edit().putBoolean("pref_user_survey" + getAccount().getInfo().getUserId(), true).apply();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        EverhubUserSurveyDialog surveyDialog = userSurveyDialog;
        if (surveyDialog != null) {
            surveyDialog.applyOrientation(configuration.orientation);
        }
        // Tablets keep their banner layout; only phones switch here.
        if (!DeviceUtil.isTablet()) {
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, where a phone always shows a
            // single banner.
            if (configuration.orientation == 2) {
                feedsAdapter.setSingleBanner(true);
                feedsAdapter.notifyDataSetChanged();
            } else {
                // In portrait a single banner is used only when there are fewer than two. Example:
                // one banner gives true, three give false.
                feedsAdapter.setSingleBanner(feedsAdapter.getBannerCount() < 2);
                feedsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The interval must be positive; 0 would make the division below throw
        // ArithmeticException.
        cardHolderInterval = MessageCard.getInstance().getConfig().cardHolderInterval;
        // Integer division decides how many card holders one page needs. Example: interval 3 gives
        // 10/3+1 = 4, interval 10 gives 2, interval 12 gives 1.
        if (cardHolderInterval <= 10) {
            cardHolderPageSize = (10 / cardHolderInterval) + 1;
        } else {
            cardHolderPageSize = 1;
        }
        // The note page size is card holders times the interval. Example: interval 3 gives 4 × 3 =
        // 12 notes.
        notePageSize = cardHolderPageSize * cardHolderInterval;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated with the host context's inflater, not the one passed in.
        rootView = LayoutInflater.from(getHostContext()).inflate(R.layout.everhub_homepage, viewGroup, false);
        homePageLayout = rootView.findViewById(R.id.everhub_home_page);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.pull_to_refresh);
        // The spinner starts on for the first load and is turned off by the observer's onComplete
        // or onError.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                EventTracker2.trackEvent("discover", "shitang", "refresh", null);
                swipeRefreshLayout.setRefreshing(true);

                // With pull-load-more on, a pull keeps the cursors and fetches more; otherwise it
                // clears pageBreak and reloads from the start.
                if (AppPreferenceStore.getInstance().getValue("discovery_home_list_pull_loadMore_enabled", false).booleanValue()) {
                    loadFeeds(true);
                    EventTracker2.trackEvent("discover", "do_refresh", "", null);
                } else {
                    pageBreak = "";
                    resetAndReload();
                }
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The current fully visible position is folded in first, so the value sent also covers the
        // last screen; it is -1 only if no item was ever fully visible.
        EventTracker2.trackEventValue("discover", "shitang", "show_notecard", maxVisiblePosition = Math.max(maxVisiblePosition, feedsLayoutManager.findLastCompletelyVisibleItemPosition()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Later resumes while the fragment is visible notify FeedsHelper; the first resume is
        // skipped.
        if (!firstResume && isVisible()) {
            FeedsHelper.helper.onVisible(getHostContext());
        }
        firstResume = false;
    }

    @Override
    public int getDialogId() {
        return 6375;
    }

    @Override
    protected String getFragmentName() {
        return "NoteFeedsFragment";
    }
}
