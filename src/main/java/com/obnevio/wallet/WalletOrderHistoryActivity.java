/*
 * Shows the full, paged order history of the wallet in a scrolling list. The first page of orders
 * comes in through the launch Intent and is shown at once. Further pages are fetched by POST in
 * pages of 10 as the user scrolls to the last row. The `loading` and `allLoaded` flags make sure
 * only one request runs at a time and that requests stop once an empty page comes back. `nextPage`
 * tracks which page to ask for next.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.Tracker;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import network.UserAgentInterceptor;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.orders.ListOrdersReply;
import com.obnevio.wallet.request.param.ListOrdersRequest;

import com.google.gson.Gson;
import app.http.RequestManager;
import lib.common.http.callback.ResponseCallback;
import requests.Fetcher;

public class WalletOrderHistoryActivity extends EvernoteFragmentActivity {

    private static final String BUNDLE_KEY = "BUNDLE_KEY";
    private static final String FIRST_PAGE_ORDER_DATA = "FIRST_PAGE_ORDER_DATA";

    private RecyclerView recyclerView;
    private WalletItemAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ListOrdersReply firstPageReply;
    private int nextPage = 1;

    private int itemSpacing;
    private boolean allLoaded;
    private boolean loading;

    /**
     * Wraps the reply in a nested Bundle under BUNDLE_KEY because onCreate reads it back with
     * getBundleExtra, so the activity must be opened this way. Each launch also logs a tracking
     * event.
     */
    public static void start(Context context, ListOrdersReply listOrdersReply) {
        Intent intent = new Intent(context, WalletOrderHistoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(FIRST_PAGE_ORDER_DATA, listOrdersReply);
        intent.putExtra(BUNDLE_KEY, bundle);
        context.startActivity(intent);

        Tracker.trackEvent("wallet", "all_records", "click", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_order_history;
    }

    /**
     * Does nothing while a request is in flight or after the end of the list has been seen, so
     * repeated scroll callbacks start at most one fetch.
     */
    private void loadOrders() {
        if (!loading && !allLoaded) {
            loading = true;
            ListOrdersRequest request = new ListOrdersRequest();
            request.commonParams.pageNumber = nextPage;
            request.commonParams.pageSize = 10;
            // If the account lookup throws, the request is still sent, with an empty auth-token
            // header.
            String authToken = "";
            try {
                authToken = AppGlobals.accountManager().getAccount().info().getAuthToken();
            } catch (Exception e) {
                LOGGER.error("Got Exception in doPost while building request", e);
            }
            Fetcher builder = RequestManager.getInstance().post();
            builder.addHeader("auth-token", authToken);
            builder.addHeader("User-Agent", UserAgentInterceptor.buildUserAgent());
            builder.url(getAccount().info().getServiceUrl()+"/third/wallet/orders/v1/list").
                    json(true).body(new Gson().toJson(request, ListOrdersRequest.class)).
                    execute(new ResponseCallback() {
                @Override
                public void onFailure(int i, String s) {
                    // Only the in-flight flag is cleared, so nextPage is kept and the next scroll
                    // to the bottom asks for the same page again.
                    loading = false;
                }

                @Override
                public void onSuccess(int i, String body) {
                    loading = false;
                    ListOrdersReply reply = new Gson().fromJson(body, ListOrdersReply.class);
                    // A null or empty page marks the list as complete, and after that no more
                    // pages are requested.
                    allLoaded = reply.orders == null || reply.orders.isEmpty();
                    if (reply.orders != null) {
                        // The old count is read before adding, so the inserted range covers just
                        // the new rows. For example, with 12 rows and a reply of 10, rows 12 to 21
                        // are reported as inserted.
                        int insertIdx = adapter.getItemCount();
                        int length = reply.orders.size();
                        adapter.addItems(reply.orders, 1);
                        adapter.notifyItemRangeInserted(insertIdx, length);
                    }
                    // The page number advances after every successful reply, including an empty
                    // one.
                    nextPage++;
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.order_history_rv);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WalletItemAdapter();
        recyclerView.setAdapter(adapter);
        itemSpacing = IntentUtil.dpToPx(this, 6f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 6dp above and below, so neighbouring items end up 12dp apart,
                // plus 12dp on the left and right.
                outRect.top = itemSpacing;
                outRect.bottom = itemSpacing;
                outRect.left = outRect.right = itemSpacing * 2;
            }
        });
        adapter.setShowEntrance(false);
        adapter.setShowTitle(false);

        // Assumes the launch Intent carries the bundle from start; a null reply inside it only
        // skips the first-page fill.
        firstPageReply = this.getIntent().getBundleExtra(BUNDLE_KEY).getParcelable(FIRST_PAGE_ORDER_DATA);
        if (firstPageReply != null) {
            adapter.addItems(firstPageReply.orders, 1);
            adapter.notifyDataSetChanged();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                // Fires when the last adapter position is visible, for example position 9 of 10
                // items. loadOrders' own guard filters repeat calls.
                if (!allLoaded && lastVisibleItemPosition == adapter.getItemCount() - 1) {
                    loadOrders();
                }
            }
        });

        loadOrders();
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }
}
