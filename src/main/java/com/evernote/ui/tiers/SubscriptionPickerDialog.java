/*
 * Shows a two-item choice between a level's monthly and yearly price and reports the pick to a
 * Listener. show calls getPriceString on both prices without a null check, so isValid is what
 * guards it. A pick goes to onSelected with the chosen Price and whether it was the monthly one,
 * and a cancel goes to onCancelled. The listener is a public field that may stay null, in which
 * case both events are dropped.
 */
package com.evernote.ui.tiers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evernote.billing.prices.Price;
import com.obnevio.verse.R;

import billing2.ServiceLevel;

/**
 * Lets the user pick the monthly or the yearly price of a level before buying it.
 */
public class SubscriptionPickerDialog {

    public interface Listener {
        void onSelected(Price chosenPrice, boolean isMonthly);

        void onCancelled();
    }

    public Listener listener;

    private final ServiceLevel serviceLevel;
    private final Price monthlyPrice;
    private final Price annualPrice;
    /**
     * show sets this field, and a second show replaces it, so dismiss closes only the most
     * recently created dialog.
     */
    private AlertDialog dialog;

    public SubscriptionPickerDialog(Activity activity, ServiceLevel serviceLevel, Price monthlyPrice, Price annualPrice) {
        this.serviceLevel = serviceLevel;
        this.monthlyPrice = monthlyPrice;
        this.annualPrice = annualPrice;
    }

    /** Both prices are known. */
    public boolean isValid() {
        return monthlyPrice != null && monthlyPrice.isValid() && annualPrice != null && annualPrice.isValid();
    }

    public void show(Activity activity) {
        // The item order is fixed, with monthly at index 0 and yearly at index 1; the click
        // handler relies on this order.
        String[] choices = {
                activity.getString(R.string.per_month, monthlyPrice.getPriceString()),
                activity.getString(R.string.per_year, annualPrice.getPriceString())};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(serviceLevel == ServiceLevel.PLUS ? R.string.pricing_plus : R.string.pricing_premium)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            // The tapped index is mapped back to a price: the first item gives
                            // monthlyPrice and true, and the second gives annualPrice and false.
                            listener.onSelected(which == 0 ? monthlyPrice : annualPrice, which == 0);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * When show has not run yet, no dialog exists and this does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
