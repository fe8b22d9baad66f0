/*
 * Offers transcription duration packets for purchase in a two-column grid, shows the user's
 * credit, and hands the chosen packet to the payment screen. onCreate wires the views and starts
 * the packet request behind a progress dialog. A successful reply goes to populateItems, which
 * builds the grid cells and picks the packet flagged as selected, while a failure swaps the
 * content for a network-error group. The credit shown first comes from the cached value and is
 * then updated through the CreditManager listener, which is registered in onCreate and removed in
 * onDestroy.
 */
package com.obnevio.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.evernote.client.Tracker;
import com.evernote.ui.EvernoteFragmentActivity;
import com.evernote.ui.phone.IntentUtil;
import com.obnevio.login.AppGlobals;
import com.evernote.util.StringUtils2;
import network.UserAgentInterceptor;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.param.RequestParams;
import com.obnevio.wallet.request.reply.DurationPacketListReply;
import com.obnevio.wallet.request.reply.model.DurationPacket;

import com.google.gson.Gson;
import com.google.gson.internal.Primitives;
import app.http.RequestManager;
import requests.Fetcher;
import lib.common.http.callback.ResponseCallback;

import java.text.DecimalFormat;
import java.util.List;

/**
 *  语音转写，加购次数，处理套餐购买流程
 *
 */
public class TranscriptionsPaymentActivity extends EvernoteFragmentActivity implements WalletManager.CreditListener {

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TranscriptionsPaymentActivity.class);
        context.startActivity(intent);
    }

    /**
     * On a failed packet request the error group is shown and the content group hidden.
     */
    private Group netErrorGroup;
    private Group contentGroup;

    @Override protected int getLayoutId() {
        return R.layout.transcriptions_payment;
    }

    @Override
    public boolean isPinLockable() {
        return false;
    }

    private TextView creditText;
    private GridLayout itemGrid;
    /**
     * The pattern keeps at most two decimals and drops trailing zeros, so 1.5 prints as "1.5" and
     * 2.0 as "2".
     */
    private final DecimalFormat priceFormat = new DecimalFormat("#.##");
    /**
     * selectedPacket stays null until populateItems runs, so purchase clicks before then do
     * nothing. selectedIndex starts at 0 and is changed only by a packet flagged as selected.
     */
    DurationPacket selectedPacket;
    Button purchaseButton;
    /**
     * 8dp in pixels, applied to all four margins of each grid cell.
     */
    private int itemMargin;
    int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.transcription_history).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                TranscriptionHistoryActivity.launch(v.getContext());
                Tracker.trackEvent("transcriptions", "details", "click", null);
            }
        });
        creditText = findViewById(R.id.transcriptions_credit);
        netErrorGroup = findViewById(R.id.net_error_group);
        contentGroup = findViewById(R.id.content_group);
        purchaseButton = findViewById(R.id.purchase_btn);
        // Sends the selected packet's product code and name to the payment screen and logs the
        // confirmation. Clicks are ignored until a packet has been chosen.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (selectedPacket != null) {
                    WalletPaymentActivity.start(v.getContext(), selectedPacket.productCode, selectedPacket.name);
                    Tracker.trackEvent("transcriptions", "quota", "quota_confirm", null);
                }
            }
        });
        itemGrid = findViewById(R.id.item_grid);
        // Two columns, matching the column and row placement in populateItems, which uses i % 2
        // and i / 2.
        itemGrid.setColumnCount(2);
        itemMargin = IntentUtil.dpToPx(this, 8f);
        // The cached credit is shown only when it is not empty. Otherwise the layout's text stays
        // until the listener reports a value.
        loadDurationPackets();
        String cacheCredit = WalletManager.CreditManager.INSTANCE.getCredit();
        if (!StringUtils2.isEmpty(cacheCredit)) {
            creditText.setText(cacheCredit);
        }
        WalletManager.CreditManager.INSTANCE.addListener(this);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        Tracker.trackEvent("transcriptions", "page", "show", null);
    }

    /**
     * Fetches the packet list with a default RequestParams body. Both callbacks close the progress
     * dialog with the same id that opened it.
     */
    private void loadDurationPackets() {
        betterShowDialog(828);
        String authToken = "";
        try {
            authToken = AppGlobals.accountManager().getActiveAccount().getInfo().getAuthToken();
        } catch (Exception e) {
            LOGGER.error("Got Exception in doPost while building request", e);
        }

        Fetcher builder = RequestManager.getInstance().post();
        (builder.addHeader("auth", authToken)
                .addHeader("User-Agent", UserAgentInterceptor.buildUserAgent())
                .url(getAccount().getInfo().getServiceUrl() + "/third/voice/api/voice/durationPacketList")
                .setCacheable(true)
                .body(new Gson().toJson(new RequestParams(), RequestParams.class)))
                .execute(new ResponseCallback() {
                    @Override public void onFailure(int code, String body) {
                        betterRemoveDialog(828);
                        netErrorGroup.setVisibility(View.VISIBLE);
                        contentGroup.setVisibility(View.GONE);
                    }

                    @Override public void onSuccess(int code, String body) {
                        betterRemoveDialog(828);
                        // The button is enabled before the reply is parsed, so it is enabled even
                        // when the list comes back empty.
                        purchaseButton.setEnabled(true);
                        DurationPacketListReply reply = Primitives.wrap(DurationPacketListReply.class).cast(new Gson()
                                .fromJson(body, DurationPacketListReply.class));
                        // A body that parses to null passes null data, which populateItems ignores.
                        populateItems(TranscriptionsPaymentActivity.this, reply == null ? null : reply.data);
                    }
                });
    }

    /**
     * Fills the grid with up to six cells. The packet count is rounded up to an even number and
     * capped at 6, for example 3 packets give 4 cells in 2 rows with the fourth cell a blank
     * Space, and 7 packets give 6 cells. Below 3 rows the grid height is set to 100dp per row. The
     * last packet flagged as selected decides selectedIndex and the purchase button text.
     */
    static void populateItems(TranscriptionsPaymentActivity activity, List<DurationPacket> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        int size = Math.min(((int) (Math.ceil(data.size() * 1f / 2f) * 2)), 6);
        int row = size / 2;
        if (size != 6) {
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) activity.itemGrid.getLayoutParams();
            params.height = IntentUtil.dpToPx(activity, 100.0f) * row;
            activity.itemGrid.setLayoutParams(params);
        }
        activity.itemGrid.setRowCount(row);
        for (int i = 0; i < size; i++) {
            if (data.size() <= i) {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Zero width and height together with weight 1 make the cells share the row and
                // column space evenly.
                params.width = 0;
                params.height = 0;
                params.columnSpec = GridLayout.spec( i % 2, 1f);
                params.rowSpec = GridLayout.spec(i / 2, 1f);
                Space space = new Space(activity);
                activity.itemGrid.addView(space, params);
                continue;
            }
            DurationPacket packet = data.get(i);
            View itemView = View.inflate(activity, R.layout.transcrption_product_item, null);
            TextView durView = itemView.findViewById(R.id.dur);
            TextView durUnitView = itemView.findViewById(R.id.dur_unit);
            TextView realPriceView = itemView.findViewById(R.id.real_price);
            TextView originalPriceView = itemView.findViewById(R.id.original_price);
            ImageView selectedIcon = itemView.findViewById(R.id.item_selected_icon);
            // Duration is divided by 3600 and shown next to the hour label, so a duration of 5400
            // shows as "1.5".
            durView.setText(activity.priceFormat.format(packet.duration * 1.0f / 3600));
            durUnitView.setText(R.string.hour);
            String goodsName = durView.getText().toString() + durUnitView.getText().toString();
            // The discount price is divided by 100 before formatting, so 1990 shows as "19.9"
            // followed by the coin label. The original price below is shown the same way and
            // struck through.
            realPriceView.setText(activity.priceFormat.format(packet.discountPrice * 1.0f/ 100).concat(" ").concat(activity.getString(R.string.ever_coin)));
            originalPriceView.setText(activity.getString(R.string.original_price, activity.priceFormat.format(packet.price * 1.0f / 100).concat(" ").concat(activity.getString(R.string.ever_coin))));
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = 0;
            params.height = 0;
            params.columnSpec = GridLayout.spec(i % 2, 1f);
            params.rowSpec = GridLayout.spec(i / 2, 1f);
            params.setMargins(activity.itemMargin, activity.itemMargin, activity.itemMargin,
                    activity.itemMargin);
            // The listener receives this cell's index, its display name (the duration text plus
            // the unit) and its packet.
            itemView.setOnClickListener(new PurchaseItemClickListener(activity, i, goodsName, packet));
            if (packet.selected) {
                activity.selectedIndex = i;
                activity.applySelectionStyle(true, itemView, durView, durUnitView, selectedIcon);
            }
            activity.itemGrid.addView(itemView, params);
        }
        // This needs a non-empty list, which the check at the top ensures.
        activity.selectedPacket = data.get(activity.selectedIndex);
        activity.purchaseButton.setText(activity.getString(R.string.confirm_purchase_transcriptions, activity.priceFormat.format(activity.selectedPacket.duration * 1.0f / 3600).concat(activity.getString(R.string.hour))));
    }

    /**
     * Restyles the grid child at index. Grid children are in data order because the filler Spaces
     * are only added after the last packet. A selection also logs the 1-based position.
     */
    static void updateItemSelection(TranscriptionsPaymentActivity activity, boolean selected, int index) {
        View itemView = activity.itemGrid.getChildAt(index);
        TextView durView = itemView.findViewById(R.id.dur);
        TextView durUnitView = itemView.findViewById(R.id.dur_unit);
        ImageView selectedIcon = itemView.findViewById(R.id.item_selected_icon);
        activity.applySelectionStyle(selected, itemView, durView, durUnitView, selectedIcon);
        if (selected) {
            Tracker.trackEvent("transcriptions", "quota", String.valueOf(index + 1), null);
        }
    }

    /**
     * A selected cell gets the selected background, the highlight color on both duration texts and
     * a visible check icon. Unselected cells get the plain background, the default color and a
     * hidden icon.
     */
    private void applySelectionStyle(boolean selected, View itemView, TextView durView, TextView durUnitView, ImageView selectedIcon) {
        itemView.setBackgroundResource(selected ? R.drawable.transcription_item_bg_selected : R.drawable.transcription_item_bg);
        durView.setTextColor(Color.parseColor(selected ?  "#FFA500" : "#333333"));
        durUnitView.setTextColor(Color.parseColor(selected ?  "#FFA500" : "#333333"));
        selectedIcon.setVisibility(selected ?  View.VISIBLE : View.GONE);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        WalletManager.CreditManager.INSTANCE.removeListener(this);
    }

    /**
     * Shows the credit text as given. The error code is not checked.
     */
    @Override public void onCreditChanged(int errorCode, String credit) {
        creditText.setText(credit);
    }

    /**
     * Empty override, so the status bar color is not changed on this screen.
     */
    @Override public void setStatusBarColor() {

    }
}
