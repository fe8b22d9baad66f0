package com.obnevio.wallet;

import android.graphics.Color;

import com.evernote.Evernote;
import com.obnevio.verse.R;
import com.obnevio.wallet.request.reply.model.ConvertStatus;
import com.obnevio.wallet.request.reply.model.Order;
import com.obnevio.wallet.request.reply.model.OrderStatus;
import com.obnevio.wallet.request.reply.model.OrderType;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Display texts and colours shared by the wallet screens: order amounts and statuses, transcription
 * trade statuses, dates, prices (in cents) and durations (in seconds, shown in hours).
 */
public final class OrderFormatter {

    /** At most two decimals and no trailing zeros, as the payment screens show prices and hours. */
    private static final String NUMBER_PATTERN = "#.##";

    private static final int COLOR_INCOME = Color.parseColor("#ff00b548");
    private static final int COLOR_EXPENSE = Color.parseColor("#ff333333");
    private static final int COLOR_NORMAL = Color.parseColor("#97A0B1");
    private static final int COLOR_FAILED = Color.parseColor("#FD8E04");

    private OrderFormatter() {
    }

    private static String string(int id) {
        return Evernote.getAppContext().getResources().getString(id);
    }

    /** A price in cents, e.g. 990 gives "9.9". */
    public static String formatPrice(int cents) {
        return new DecimalFormat(NUMBER_PATTERN).format(cents / 100.f);
    }

    /** A timestamp in milliseconds as a day. */
    public static String formatDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** A timestamp in milliseconds as a day and minute. */
    public static String formatTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    /** A duration in seconds, shown in hours with its unit. */
    public static String formatDuration(int seconds) {
        return new DecimalFormat(NUMBER_PATTERN).format(seconds / 3600.f).concat(string(R.string.hour));
    }

    /**
     * Only balance deposits change the coin balance, so only their amount carries the coin unit.
     */
    public static boolean hasUnit(Order order) {
        return order.orderType == OrderType.BALANCE_DEPOSIT;
    }

    /**
     * The signed display change; deposits add the coin word after a space, as the payment screens
     * write coin amounts (the order detail screen strips the word again for its unit view).
     */
    public static String getAmountText(Order order) {
        String amount = formatPrice(Math.abs(order.displayChange));
        String signed = (order.displayChange > 0 ? "+" : order.displayChange < 0 ? "-" : "").concat(amount);
        return hasUnit(order) ? signed.concat(" ").concat(string(R.string.ever_coin)) : signed;
    }

    /** Increases are drawn in the accent colour, decreases in the normal text colour. */
    public static int getAmountColor(Order order) {
        return order.displayChange > 0 ? COLOR_INCOME : COLOR_EXPENSE;
    }

    public static String getStatusText(OrderStatus status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case INITED:
                return string(R.string.order_status_inited);
            case UNPAID:
                return string(R.string.order_status_unpaid);
            case FAILED:
                return string(R.string.order_status_failed);
            case DELETED:
                return string(R.string.order_status_deleted);
            case EXPIRED:
                return string(R.string.order_status_expired);
            case PAID:
                return string(R.string.order_status_paid);
            case REFUND:
                return string(R.string.order_status_refund);
            default:
                return "";
        }
    }

    /** The text of a transcription trade's convert status (Trade.convertStatus). */
    public static String getStatusText(int convertStatus) {
        return getConvertStatusText(convertStatus);
    }

    public static int getStatusColor(int convertStatus) {
        return getConvertStatusColor(convertStatus);
    }

    public static String getConvertStatusText(int convertStatus) {
        if (convertStatus == ConvertStatus.COMPLETE.converStatus) {
            return string(R.string.convert_success);
        } else if (convertStatus == ConvertStatus.CONVERTING.converStatus) {
            return string(R.string.rte_converting);
        } else if (convertStatus == ConvertStatus.CONVERT_FAILED.converStatus) {
            return string(R.string.convert_failed);
        }
        return "";
    }

    /** Failed conversions are drawn in orange, all others in grey. */
    public static int getConvertStatusColor(int convertStatus) {
        return convertStatus == ConvertStatus.CONVERT_FAILED.converStatus ? COLOR_FAILED : COLOR_NORMAL;
    }
}
