/*
 * Turns a flat list of RecyclerInfo rows, each holding a view type and a payload, into wallet list
 * rows: a title (0), orders (1), duration packets (2), trades (3) and a view-all entrance (4).
 * Callers set showTitle and showEntrance, then addItems appends payload rows and places the title
 * first and the entrance last. entranceIndex remembers where the entrance went, so the next
 * addItems can pull it out before appending. onCreateViewHolder picks a layout per type, and
 * onBindViewHolder casts each payload to the model its type implies.
 */
package com.obnevio.wallet;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.client.tracker.EventTracker;
import com.obnevio.discoveryinxiang.model.RecyclerInfo;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.model.Order;
import com.obnevio.wallet.request.reply.model.OrderStatus;
import com.obnevio.wallet.request.reply.model.Trade;
import com.obnevio.wallet.request.reply.model.UserDurationPacket;

import java.util.ArrayList;
import java.util.List;

import com.evernote.util.DeviceUtil;

public class WalletItemAdapter extends RecyclerView.Adapter {
    private boolean showEntrance;
    private boolean showTitle;
    private EntranceClickListener listener;
    /**
     * Position of the entrance row in items, or -1 when none is recorded.
     */
    private int entranceIndex = -1;
    private List<RecyclerInfo> items = new ArrayList<>();
    /**
     * These colours are chosen once, when the adapter is built, from the dark-mode flag; a later
     * mode change does not recolour an existing adapter.
     */
    private int dimTextColor = Color.parseColor(DeviceUtil.isDarkMode() ? "#ffa6a6a6" : "#ff97a0b1");
    private int invalidTextColor = Color.parseColor(DeviceUtil.isDarkMode() ? "#ff526776" : "#ffd8d8d8");
    private int titleTextColor = Color.parseColor(DeviceUtil.isDarkMode() ? "#ffffffff" : "#ff333333");
    private int accentTextColor = Color.parseColor(DeviceUtil.isDarkMode() ? "#ff009a3d" : "#ff00b548");

    /**
     * Example: on an empty list, adding 3 orders with both flags set gives [title, o1, o2, o3,
     * entrance] with entranceIndex 4. Adding 2 more removes index 4, appends them, skips the
     * existing title and puts the entrance at index 6.
     */
    public void addItems(List<? extends Object> orders, int type) {
        // A recorded entrance row is removed before appending.
        if (entranceIndex != -1 && entranceIndex < items.size()) {
            items.remove(entranceIndex);
            entranceIndex = -1;
        }
        // A null list appends nothing, but the title and entrance are still placed.
        for (int i = 0; orders != null && i < orders.size(); i++) {
            RecyclerInfo info = new RecyclerInfo();
            info.type = type;
            info.data = orders.get(i);
            items.add(info);
        }
        if (showTitle) {
            addItem(0, 0, null);
        }
        if (showEntrance) {
            // entranceIndex is recorded as the current size before the insert, so it names the new
            // last row.
            addItem(entranceIndex = items.size(), 4, null);
        }
    }

    // Inserts a row of the given type unless one of that type is already at the index.
    private void addItem(int index, int type, Object data) {
        // An index beyond the current size inserts nothing; the index equal to the size appends.
        if (index == items.size() || (index < items.size() && items.get(index).type != type)) {
            RecyclerInfo titleInfo = new RecyclerInfo();
            titleInfo.type = type;
            titleInfo.data = data;
            items.add(index, titleInfo);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public void clearItems() {
        // entranceIndex is reset along with the rows so the next addItems does not remove a
        // position that no longer exists.
        items.clear();
        entranceIndex = -1;
    }

    public void setShowEntrance(boolean showEntrance) {
        // Takes effect only on the next addItems call; it neither adds nor removes an entrance row
        // now.
        this.showEntrance = showEntrance;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        // The title is inserted at once, and again only if row 0 is not already a title; passing
        // false leaves an existing title in place.
        if (showTitle) {
            addItem(0, 0, null);
        }
    }

    public void setListener(EntranceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Title rows have fixed content and need no binding.
        if (getItemViewType(position) == 0) {
            return;
        }
        if (getItemViewType(position) == 1) {
            Object o = items.get(position).data;
            OrderViewHolder h = (OrderViewHolder) holder;
            Order order = (Order) o;
            h.titleText.setText(order.title);
            h.dateText.setText(OrderFormatter.formatDate(order.modifiedTime));
            h.amountText.setText(OrderFormatter.getAmountText(order));
            h.amountText.setTextColor(OrderFormatter.getAmountColor(order));
            String statusStr = OrderFormatter.getStatusText(order.status);
            h.statusText.setText(statusStr);
            // Refund orders get a distinct status colour; every other status uses the same neutral
            // colour.
            h.statusText.setTextColor(Color.parseColor(order.status == OrderStatus.REFUND ? "#FD8E04" : "#97A0B1"));
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletOrderDetailActivity.start(v.getContext(), order);
                }
            });
        } else if (getItemViewType(position) == 2) {
            Object o = items.get(position).data;
            PacketViewHolder h = (PacketViewHolder) holder;
            UserDurationPacket packet = (UserDurationPacket) o;
            // Status 0 or 1 uses the normal colours and hides the icon. Any other status greys
            // every text; 2, 3 and 4 each show their own icon, and other values show none.
            if (packet.packetStatus == 1 || packet.packetStatus == 0) {
                h.titleText.setTextColor(titleTextColor);
                h.dateText.setTextColor(dimTextColor);
                h.amountText.setTextColor(dimTextColor);
                h.statusText.setTextColor(accentTextColor);
                h.statusIcon.setVisibility(View.GONE);
            } else {
                h.titleText.setTextColor(invalidTextColor);
                h.dateText.setTextColor(invalidTextColor);
                h.amountText.setTextColor(invalidTextColor);
                h.statusText.setTextColor(invalidTextColor);
                h.statusIcon.setVisibility(View.VISIBLE);
                if (packet.packetStatus == 2) {
                    h.statusIcon.setImageResource(R.drawable.ic_item_invalid_logo);
                } else if (packet.packetStatus == 3) {
                    h.statusIcon.setImageResource(R.drawable.ic_item_expired_logo);
                } else if (packet.packetStatus == 4) {
                    h.statusIcon.setImageResource(R.drawable.ic_item_exhaust_logo);
                }else {
                    h.statusIcon.setVisibility(View.GONE);
                }
            }
            h.titleText.setText(packet.name);
            h.dateText.setText(h.itemView.getResources().getString(R.string.premium_extend_normal_expires, OrderFormatter.formatDate(packet.expireTimeAt)));
            h.statusText.setText(OrderFormatter.formatDuration(packet.availableTime));
        } else if (getItemViewType(position) == 3) {
            Object o = items.get(position).data;
            OrderViewHolder h = (OrderViewHolder) holder;
            // Trade rows reuse OrderViewHolder with their own layout; only title, date and amount
            // are bound, and statusText is left untouched.
            Trade order = (Trade) o;
            h.titleText.setText(order.title);
            h.dateText.setText(OrderFormatter.formatDate(order.createTime));
            h.amountText.setText(OrderFormatter.getConvertStatusText(order.convertStatus));
            h.amountText.setTextColor(OrderFormatter.getConvertStatusColor(order.convertStatus));
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TranscriptionDetailActivity.launch(v.getContext(), order);
                    EventTracker.trackEvent("transcriptions_details", "details", "click", null);
                }
            });
        } else if (getItemViewType(position) == 4) {
            EntranceViewHolder h = (EntranceViewHolder) holder;
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // A tap does nothing when no listener is set; otherwise the listener must
                        // be an EntranceClickHandler, because its activity field is read to open
                        // the history with that activity's last reply.
                        WalletActivity activity = ((EntranceClickHandler) listener).activity;
                        WalletOrderHistoryActivity.start(activity, activity.ordersReply);
                    }
                }
            };
            h.itemView.setOnClickListener(onClickListener);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type 0 to 4 maps to its own layout.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trade_history_title, parent, false));
        }
        if (viewType == 1) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_order_item, parent, false));
        }
        if (viewType == 2) {
            return new PacketViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trans_dur_item, parent, false));
        }
        if (viewType == 3) {
            return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trans_history_item, parent, false));
        }
        if (viewType == 4) {
            return new EntranceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_all_trade_history_entrance, parent, false));
        }
        // Any type outside 0 to 4 returns null.
        return null;
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared by order and trade rows; it looks up the same four view ids in whichever layout it
     * wraps.
     */
    private static class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView dateText;
        public TextView amountText;
        public TextView statusText;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title);
            dateText = (TextView) itemView.findViewById(R.id.date);
            amountText = (TextView) itemView.findViewById(R.id.amount_desc);
            statusText = (TextView) itemView.findViewById(R.id.order_status);
        }
    }

    /**
     * Packet rows add a status icon to the four order text views.
     */
    private static class PacketViewHolder extends OrderViewHolder {
        public ImageView statusIcon;

        public PacketViewHolder(@NonNull View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.item_state_icon);
        }
    }

    private static class EntranceViewHolder extends RecyclerView.ViewHolder {
        public EntranceViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * It declares no methods; the adapter only stores it and casts it to the concrete handler when
     * the entrance row is tapped.
     */
    public interface EntranceClickListener {
    }
}
