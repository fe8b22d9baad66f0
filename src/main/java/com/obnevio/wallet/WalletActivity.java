/*
 * Shows the wallet screen: the current balance, a short list of recent orders fetched from the
 * wallet service, and buttons for recharge, security settings, help and the full order history.
 * The activity registers with the shared WalletManager in onCreate and unregisters in onDestroy,
 * so balance pushes through onBalanceChanged update the balance text while the screen lives.
 * loadOrders posts a ten-item request and, in its callback, switches between the network-error
 * state and the loaded list. On success it rebuilds the list's spacing decoration and decides
 * whether the history entrance appears as the bottom footer view or as the adapter's last row. A
 * recharge that returns RESULT_OK with request code 1 clears the adapter, reloads the orders and
 * may prompt for security setup.
 */
package com.obnevio.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.WebActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import network.UserAgentInterceptor;
import com.google.gson.Gson;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.orders.ListOrdersReply;
import com.obnevio.wallet.request.param.ListOrdersRequest;

import app.http.RequestManager;
import lib.common.http.callback.ResponseCallback;
import requests.Fetcher;

public class WalletActivity extends EvernoteFragmentActivity implements View.OnClickListener, WalletManager.AccountObserver {

    private TextView       balanceText;
    private View           footerView;
    private TextView       entranceText;
    private WalletItemAdapter adapter;
    RecyclerView orderList;
    /**
     * Last parsed order reply, replaced on each successful load; it is package-visible because
     * WalletItemAdapter reads it through the activity when its entrance row is tapped.
     */
    ListOrdersReply        ordersReply;
    /**
     * Compared with the estimated height of the loaded orders in onSuccess to choose between
     * footer and in-list entrance; nothing in this class assigns it.
     */
    int                    scrollOffset;
    /**
     * Pixel values converted once in onCreate and read later by the item decoration built in
     * onSuccess.
     */
    private int            topSpacing;
    private int            itemSpacing;
    private Group          emptyStateGroup;
    private Group          netErrorGroup;
    private WalletManager  walletManager;

    public static void start(Context context) {
        Intent intent = new Intent(context, WalletActivity.class);
        context.startActivity(intent);
        // The entrance click is recorded after the launch request, so it is logged whenever start
        // is called.
        EventTracker.trackEvent("wallet", "entrance", "click", null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walletManager = WalletManager.Holder.INSTANCE;
        // Paired with removeObserver in onDestroy; onBalanceChanged is delivered only between
        // these two calls.
        walletManager.addObserver(this);
        topSpacing = IntentUtil.dpToPx(this, 10.0f);
        itemSpacing = IntentUtil.dpToPx(this, 6.0f);
        emptyStateGroup = (Group) findViewById(R.id.empty_state);
        netErrorGroup = (Group) findViewById(R.id.net_error_group);
        balanceText = (TextView) findViewById(R.id.balance);
        // Seeds the balance from the manager's current text; later changes arrive through
        // onBalanceChanged.
        balanceText.setText(WalletManager.Holder.INSTANCE.getBalanceText());
        findViewById(R.id.wallet_recharge_btn).setOnClickListener(this);
        findViewById(R.id.wallet_security_settings).setOnClickListener(this);
        findViewById(R.id.wallet_security_settings).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.faq).setOnClickListener(this);
        footerView = findViewById(R.id.footer_view);
        footerView.setOnClickListener(this);
        // The footer starts disabled and grey and only onSuccess enables it, so a tap before a
        // successful load never reaches the history launch with a null ordersReply.
        footerView.setEnabled(false);
        entranceText = (TextView) findViewById(R.id.entrance_txt);
        entranceText.setTextColor(Color.GRAY);
        orderList = (RecyclerView) findViewById(R.id.order_list);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletItemAdapter();
        orderList.setAdapter(adapter);
        // Both helpers receive this activity: the pre-draw listener watches the list before it
        // draws, and the click handler is what the adapter's entrance row casts to reach this
        // activity.
        orderList.getViewTreeObserver().addOnPreDrawListener(new ListPreDrawListener(this));
        adapter.setListener(new EntranceClickHandler(this));
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        walletManager.removeObserver(this);
    }

    @Override
    public void onBalanceChanged(String balance, String dateString) {
        // Only the balance string is displayed.
        balanceText.setText(balance);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the request code the recharge button passes to start3, so this branch runs
        // only after a recharge that reported success.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Clearing first keeps the reloaded page from being appended after the old rows;
            // clearItems also forgets the recorded entrance position.
            adapter.clearItems();
            loadOrders();
            // The security prompt is offered only when the manager reports it is still needed; a
            // "show" event is tracked once it appears, and a "click" event only when the user
            // accepts.
            if (WalletManager.Holder.INSTANCE.needSecuritySetting()) {
                new ENAlertDialogBuilder(this)
                        .setTitle(R.string.safety_security_alert)
                        .setMessage(R.string.safety_security_content)
                        .setPositiveButton(R.string.safety_security_go_now, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                WalletSecuritySettingActivity.start(WalletActivity.this);
                                EventTracker.trackEvent("recharge", "after_recharge", "click", null);
                            }
                        })
                        .setNegativeButton(R.string.safety_security_later, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        }).create().show();
                EventTracker.trackEvent("recharge", "after_recharge", "show", null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallet_recharge_btn:
                WalletRechargeActivity.start3(this, 1);
                break;
            case R.id.wallet_security_settings:
                WalletSecuritySettingActivity.start(this);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.footer_view:
                // Hands the most recently parsed reply to the history screen; this case is
                // reachable only after onSuccess has enabled the footer.
                WalletOrderHistoryActivity.start(this, ordersReply);
                break;
            case R.id.faq:
                // Chooses the production or staging help page from the app's feature flag and
                // opens it in the in-app web view.
                Uri uri = Uri.parse(AppGlobals.getFeatureUtil().isProduction() ? "https://static.app.wallet.example/pay/wallet/tips" : "https://static.stage-10.wallet.example/pay/wallet/tips");
                Intent intent = WebActivity.createIntent(this, uri);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the first page of orders and updates the list, footer, empty state and error state
     * from the callback; it posts a JSON body and relies on the account's service URL for the
     * endpoint.
     */
    final void loadOrders() {
        String token = "";
        // If the token lookup throws, the error is logged and the request still goes out with the
        // token left at its initial value.
        try {
            token = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
        }

        ListOrdersRequest request = new ListOrdersRequest();
        request.commonParams.pageSize = 10;
        Fetcher requestBuilder = RequestManager.getInstance().post();
        requestBuilder
                .addHeader("auth-token", token)
                .addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
                .url(getAccount().getInfo().getServiceUrl() + "/third/wallet/orders/v1/list")
                .json(true)
                .body(new Gson().toJson(request, ListOrdersRequest.class))
                .execute(new ResponseCallback() {
                    @Override
                    public void onFailure(int httpStatusCode, String errorMessage) {
                        // On failure the footer stays visible but disabled and grey, the error
                        // group is shown, and the adapter keeps a title with no entrance row.
                        betterRemoveAllDialogs(828);
                        footerView.setEnabled(false);
                        entranceText.setTextColor(Color.GRAY);
                        adapter.setShowTitle(true);
                        adapter.setShowEntrance(false);
                        adapter.notifyDataSetChanged();
                        netErrorGroup.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(int httpStatusCode, String response) {
                        betterRemoveAllDialogs(828);
                        footerView.setEnabled(true);
                        entranceText.setTextColor(WalletActivity.this.getResources().getColor(R.color.yxcommon_day_ff00b548));
                        ordersReply = new Gson().fromJson(response, ListOrdersReply.class);
                        // A null order list leaves the empty-state visibility unchanged; only a
                        // present list, empty or not, sets it.
                        if (ordersReply.orders != null) {
                            emptyStateGroup.setVisibility(ordersReply.orders.isEmpty() ? View.VISIBLE : View.GONE);
                        }
                        // The in-list entrance replaces the footer when the orders don't fit on screen.
                        boolean showFooter = scrollOffset < (ordersReply.orders != null ? ordersReply.orders.size() : 0) * IntentUtil.dpToPx(WalletActivity.this, 78f) + IntentUtil.dpToPx(WalletActivity.this, 30f);
                        final boolean finalShowFooter = showFooter;
                        // Earlier decorations are removed so repeated loads do not stack their
                        // offsets on the same rows.
                        while (orderList.getItemDecorationCount() > 0) {
                            orderList.removeItemDecorationAt(0);
                        }
                        orderList.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                int position = parent.getChildAdapterPosition(view);
                                // Position 0 is the title row, so it gets the larger top gap and
                                // no side inset.
                                if (position == 0) {
                                    outRect.top = topSpacing;
                                    outRect.bottom = itemSpacing;
                                } else if (position == parent.getAdapter().getItemCount() - 1) {
                                    if (!finalShowFooter) {
                                        outRect.top = itemSpacing;
                                        outRect.bottom = itemSpacing;
                                        outRect.right = outRect.left = itemSpacing * 2;
                                    }
                                } else {
                                    outRect.top = itemSpacing;
                                    outRect.bottom = itemSpacing;
                                    // With itemSpacing from 6dp, order rows are inset 12dp on each
                                    // side and get 6dp above and below.
                                    outRect.right = outRect.left = itemSpacing * 2;
                                }
                            }
                        });
                        // Exactly one entrance is visible: the footer view when showFooter is
                        // false, the adapter row when it is true.
                        footerView.setVisibility(showFooter ? View.GONE : View.VISIBLE);
                        adapter.setShowTitle(true);
                        adapter.setShowEntrance(showFooter);
                        // The flags are set before addItems because addItems reads them to place
                        // the title at the top and the entrance at the end; type 1 marks these
                        // rows as Order rows.
                        adapter.addItems(ordersReply.orders, 1);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
