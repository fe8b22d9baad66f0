/*
 * Shows two paged lists side by side in a ViewPager: purchased duration packets on page 0 and
 * trade history on page 1. Each list fetches pages of 20 from its own service endpoint, passing
 * back the page token from the previous reply, and appends the results to its adapter. A scroll
 * listener asks for the next page when the last row comes into view, until a reply with an empty
 * list marks that list as ended. Tab clicks and swipes both end in selectDurationTab or
 * selectHistoryTab, which move the indicator and set the single empty-state view that both pages
 * share.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evernote.client.Tracker;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import network.UserAgentInterceptor;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.model.RequestType;
import com.obnevio.wallet.request.transcirption.PurchasedDurationPacketListReply;
import com.obnevio.wallet.request.transcirption.TradeListReply;
import com.obnevio.wallet.request.transcirption.TransListRequest;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import app.http.RequestManager;
import requests.Fetcher;
import lib.common.http.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音转写次数明细
 *
 */
public class TranscriptionHistoryActivity extends EvernoteFragmentActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TranscriptionHistoryActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each list has its own adapter, recycler and layout manager, and the scroll listeners read
     * the layout managers to find the last visible row.
     */
    private WalletItemAdapter durationAdapter;
    private WalletItemAdapter historyAdapter;
    private RecyclerView durationRecycler;
    private RecyclerView historyRecycler;
    private LinearLayoutManager durationLayoutManager;
    private LinearLayoutManager historyLayoutManager;

    /**
     * Per-list paging state. The loading flag blocks a second request while one is in flight. The
     * page token is the cursor from the last reply and is null before the first one. The ended
     * flag, set by an empty reply, stops the scroll listener from asking for more.
     */
    private boolean durationLoading;
    private boolean historyLoading;
    private String durationPageToken;
    private String historyPageToken;
    private boolean durationListEnded;
    private boolean historyListEnded;

    /**
     * The indicator is moved by changing its horizontal bias, and emptyStateGroup is the single
     * empty view that both pages share.
     */
    private View indicator;
    private TextView durationTab;
    private TextView historyTab;
    private Group emptyStateGroup;
    private ViewPager viewPager;
    private PagerListAdapter pagerAdapter;

    /**
     * Pixel gap between rows, converted from 12dp in onCreate and read by the item decoration.
     */
    private int itemSpacing;

    @Override protected int getLayoutId() {
        return R.layout.transcription_history;
    }

    /**
     * Styles the duration tab as active by putting the indicator at the left edge and swapping the
     * two tab colors. It then shows the empty state only if the duration list has no items, and
     * logs a click event. Called from onPageSelected(0) and when the already active tab is clicked
     * again.
     */
    private void selectDurationTab() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
        params.horizontalBias = 0f;
        // The changed params are set back on the view so the new bias is laid out again.
        indicator.setLayoutParams(params);
        durationTab.setTextColor(Color.parseColor("#00B548"));
        historyTab.setTextColor(Color.parseColor("#97A0B1"));
        if (durationAdapter.getItemCount() == 0) {
            emptyStateGroup.setVisibility(View.VISIBLE);
        } else {
            emptyStateGroup.setVisibility(View.GONE);
        }
        Tracker.trackEvent("transcriptions_details", "quota", "click", null);
    }

    /**
     * Mirror of selectDurationTab for the history tab. The colors are swapped and the empty state
     * follows the history adapter's count.
     */
    private void selectHistoryTab() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) indicator.getLayoutParams();
        // A bias of 1 puts the indicator against the right edge.
        params.horizontalBias = 1f;
        indicator.setLayoutParams(params);
        durationTab.setTextColor(Color.parseColor("#97A0B1"));
        historyTab.setTextColor(Color.parseColor("#00B548"));
        if (historyAdapter.getItemCount() == 0) {
            emptyStateGroup.setVisibility(View.VISIBLE);
        } else {
            emptyStateGroup.setVisibility(View.GONE);
        }
        Tracker.trackEvent("transcriptions_details", "history", "click", null);
    }

    /**
     * Requests the next duration-packet page. A failure only clears the loading flag and leaves
     * the token and ended flag as they were, so the next time the last row is shown the same page
     * is asked for again.
     */
    private void loadDurationPage() {
        if (durationLoading) {
            return;
        }
        durationLoading = true;
        // If any step of the account lookup throws, the error is logged and the request still goes
        // out with an empty auth header.
        String authToken = "";
        try {
            authToken = AppGlobals.accountManager().getActiveAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
        }
        TransListRequest listRequest = new TransListRequest();
        listRequest.pageSize = 20;
        RequestType type = RequestType.YX_CLIENT;
        listRequest.requestType = 1;
        // On the first call the token is null. With Gson's default settings a null field is left
        // out of the JSON body.
        listRequest.pageToken = durationPageToken;

        // POSTs the JSON request to the account's service URL plus the packet-list path, and the
        // callback below handles the reply.
        Fetcher builder = RequestManager.getInstance().post();
        (builder.addHeader("auth", authToken)
                .addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
                .url(getAccount().getInfo().getServiceUrl() + "/third/voice/api/voice/purchasedDurationPacketList")
                .setCacheable(true)
                .body(new Gson().toJson(listRequest, TransListRequest.class)))
                .execute(new ResponseCallback() {
                    @Override public void onFailure(int code, String body) {
                        durationLoading = false;
                    }

                    @Override public void onSuccess(int code, String body) {
                        // Primitives.wrap returns a non-primitive class unchanged, so this cast
                        // only confirms the type. Gson returns null for an empty body, which the
                        // next check covers.
                        PurchasedDurationPacketListReply reply = Primitives.wrap(PurchasedDurationPacketListReply.class).cast(new Gson()
                                .fromJson(body, PurchasedDurationPacketListReply.class));
                        // A missing reply or list releases the lock but neither ends the list nor
                        // moves the token, so a later scroll retries.
                        if (reply == null || reply.data == null) {
                            durationLoading = false;
                            return;
                        }
                        // An empty page is the only end signal. Once the ended flag is set, the
                        // scroll listener returns early for good.
                        if (reply.data.isEmpty()) {
                            durationListEnded = true;
                        } else {
                            durationAdapter.addItems(reply.data, 2);
                            durationAdapter.notifyDataSetChanged();
                        }
                        // The empty-state group is shared by both tabs, so this reply sets it from
                        // its own list only while the duration tab is on screen.
                        if (viewPager.getCurrentItem() == 0) {
                            emptyStateGroup.setVisibility(durationAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        }
                        // The reply's token, whatever it holds, becomes the cursor sent with the
                        // next request.
                        durationPageToken = reply.pageToken;
                        durationLoading = false;
                    }
                });
    }

    /**
     * Same flow as loadDurationPage, but against the trade-list endpoint and with its own history
     * flags, token and adapter. The empty state is updated for page 1.
     */
    private void loadHistoryPage() {
        if (historyLoading) {
            return;
        }
        historyLoading = true;
        String authToken = "";
        try {
            authToken = AppGlobals.accountManager().getActiveAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
        }
        TransListRequest listRequest = new TransListRequest();
        listRequest.pageSize = 20;
        RequestType type = RequestType.YX_CLIENT;
        listRequest.requestType = 1;
        listRequest.pageToken = historyPageToken;

        Fetcher builder = RequestManager.getInstance().post();
        (builder.addHeader("auth", authToken)
                .addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
                .url(getAccount().getInfo().getServiceUrl() + "/third/voice/api/voice/tradeList")
                .setCacheable(true)
                .body(new Gson().toJson(listRequest, TransListRequest.class)))
                .execute(new ResponseCallback() {
                    @Override public void onFailure(int code, String body) {
                        historyLoading = false;
                    }

                    // Parses the trade-list reply. The null, empty and non-empty cases are handled
                    // exactly as in the duration callback.
                    @Override public void onSuccess(int code, String body) {
                        TradeListReply reply = Primitives.wrap(TradeListReply.class).cast(new Gson()
                                .fromJson(body, TradeListReply.class));
                        if (reply == null || reply.data == null) {
                            historyLoading = false;
                            return;
                        }
                        if (reply.data.isEmpty()) {
                            historyListEnded = true;
                        } else {
                            historyAdapter.addItems(reply.data, 3);
                            historyAdapter.notifyDataSetChanged();
                        }
                        // This updates the empty state only while the history tab is showing.
                        if (viewPager.getCurrentItem() == 1) {
                            emptyStateGroup.setVisibility(historyAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                        }
                        historyPageToken = reply.pageToken;
                        historyLoading = false;
                    }
                });
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    /**
     * Builds both RecyclerViews in code rather than from the layout, gives them one shared row
     * decoration, and puts them into the pager. It then wires the tabs and scroll listeners and
     * starts loading both lists.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 12dp converted to pixels for this screen's density, used as the gap between rows.
        itemSpacing = IntentUtil.dpToPx(this, 12f);

        durationRecycler = new RecyclerView(this);
        durationRecycler.setBackgroundColor(getResources().getColor(R.color.yxcommon_day_fffcfcfc));
        historyRecycler = new RecyclerView(this);
        historyRecycler.setBackgroundColor(getResources().getColor(R.color.yxcommon_day_fffcfcfc));
        durationLayoutManager = new LinearLayoutManager(this);
        historyLayoutManager = new LinearLayoutManager(this);

        indicator = findViewById(R.id.indicator);
        emptyStateGroup = findViewById(R.id.empty_state_group);

        // The first row gets the gap above and below it, and every other row gets it only below,
        // so all rows end up one gap apart. For example, with a 12px gap the first row sits 12px
        // from the top and the second row 12px below the first.
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                    @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.top = outRect.bottom = itemSpacing;
                } else {
                    outRect.bottom = itemSpacing;
                }
            }
        };
        // One decoration instance serves both lists because it keeps no per-list state.
        durationRecycler.addItemDecoration(itemDecoration);
        historyRecycler.addItemDecoration(itemDecoration);
        durationAdapter = new WalletItemAdapter();
        historyAdapter = new WalletItemAdapter();
        durationRecycler.setAdapter(durationAdapter);
        durationRecycler.setLayoutManager(durationLayoutManager);
        historyRecycler.setAdapter(historyAdapter);
        historyRecycler.setLayoutManager(historyLayoutManager);

        // Page order matters: index 0 is the duration list and 1 is history. onPageSelected, the
        // tab clicks and both reply callbacks depend on these indexes.
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new PagerListAdapter();
        pagerAdapter.views.add(durationRecycler);
        pagerAdapter.views.add(historyRecycler);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Registers this activity for page changes. onDestroy removes it.
        viewPager.addOnPageChangeListener(this);
        durationTab = findViewById(R.id.transcription_dur);
        durationTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Clicking another tab moves the pager, which styles it through onPageSelected;
                // clicking the current tab styles it directly.
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    selectDurationTab();
                }
            }
        });
        historyTab = findViewById(R.id.transcription_history);
        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                } else {
                    selectHistoryTab();
                }
            }
        });
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // Loads more when the last visible position equals the last adapter index. With 20 items
        // loaded, seeing position 19 triggers page two. While a request is in flight, the loading
        // flag makes the extra calls no-ops.
        durationRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (durationListEnded) {
                    return;
                }
                int visibleItem = durationLayoutManager.findLastVisibleItemPosition();
                if (visibleItem == durationAdapter.getItemCount() - 1) {
                    loadDurationPage();
                }
            }
        });
        // Same end-of-list trigger for the history list, using its own ended flag, layout manager
        // and adapter.
        historyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (historyListEnded) {
                    return;
                }
                int visibleItem = historyLayoutManager.findLastVisibleItemPosition();
                if (visibleItem == historyAdapter.getItemCount() - 1) {
                    loadHistoryPage();
                }
            }
        });
        // Both lists start loading at once. Until a reply arrives or a tab is selected, the
        // empty-state group keeps the visibility the layout gives it.
        loadDurationPage();
        loadHistoryPage();
        Tracker.trackEvent("transcriptions_details", "page", "show", null);
    }

    /**
     * Removes the page listener that onCreate added.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(this);
    }

    /**
     * Pager adapter over prebuilt views. instantiateItem attaches the view at the given position
     * and returns that same view as the page key, and isViewFromObject then matches it by
     * identity.
     */
    private static class PagerListAdapter extends PagerAdapter {
        List<View> views = new ArrayList<>();

        @Override public int getCount() {
            return views.size();
        }

        @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container,
                int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Required by the page-change interface. Scroll progress is not used here.
     */
    @Override public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    /**
     * Index 0 styles the duration tab, and any other index styles the history tab. Swipes and tab
     * clicks that move the pager both end up here.
     */
    @Override public void onPageSelected(int position) {
        if (position == 0) {
            selectDurationTab();
        } else {
            selectHistoryTab();
        }
    }

    /**
     * Required by the interface. The scroll state is not used.
     */
    @Override public void onPageScrollStateChanged(int state) {

    }
}
