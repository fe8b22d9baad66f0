package com.evernote.messaging;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evernote.billing.BillingFragmentInterface;
import com.evernote.client.Account;
import com.evernote.commerce.billing.provider.BillingProviderType;
import com.evernote.ui.helper.URIBrokerActivity;

/**
 * Reads the links a web screen (the choice screen, the message engine) opens to talk to the app:
 * out actions evernote://SOURCE/ACTION (finish, log-out, purchase?offerCode=&sku=&itemCode=) and
 * deep links, the other evernote:// links, which the URI broker opens.
 */
public final class OutActionUtils {

    /** The screen the link comes from; its name is the link's host. */
    public enum Source {
        GNOME("gnome"),
        COMM_ENGINE("comm-engine");

        final String host;

        Source(String host) {
            this.host = host;
        }
    }

    /** In this order (the callers switch on the ordinal). */
    public enum OutAction {
        FINISH_ACTIVITY, LOG_OUT, START_PURCHASE, UNKNOWN_ACTION
    }

    private static final String SCHEME = "evernote";

    private OutActionUtils() {
    }

    private static Uri parse(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url);
    }

    public static boolean isOutAction(String url, BillingFragmentInterface billingFragment,
                                      BillingProviderType billingProvider, Source source) {
        Uri uri = parse(url);
        return uri != null && SCHEME.equals(uri.getScheme()) && source.host.equals(uri.getHost());
    }

    public static OutAction getOutAction(String url, BillingFragmentInterface billingFragment,
                                         BillingProviderType billingProvider, Source source) {
        if (!isOutAction(url, billingFragment, billingProvider, source)) {
            return OutAction.UNKNOWN_ACTION;
        }
        String action = parse(url).getLastPathSegment();
        if ("finish".equals(action)) {
            return OutAction.FINISH_ACTIVITY;
        } else if ("log-out".equals(action)) {
            return OutAction.LOG_OUT;
        } else if ("purchase".equals(action)) {
            return OutAction.START_PURCHASE;
        }
        return OutAction.UNKNOWN_ACTION;
    }

    public static String getOfferCode(String url) {
        return parse(url).getQueryParameter("offerCode");
    }

    public static String getInternalSku(String url) {
        return parse(url).getQueryParameter("sku");
    }

    public static String getItemCode(String url) {
        return parse(url).getQueryParameter("itemCode");
    }

    public static boolean isDeepLink(String url, Source source) {
        Uri uri = parse(url);
        return uri != null && SCHEME.equals(uri.getScheme()) && !source.host.equals(uri.getHost());
    }

    /** The URI broker's intent for the link. */
    public static Intent getIntentForDeepLink(Account account, Context context, String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(context, URIBrokerActivity.class);
    }
}
