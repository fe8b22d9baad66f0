package com.evernote.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evernote.billing.prices.Price;

import io.reactivex.Observable;

import java.util.Map;

/** Each payment provider has its own billing flow and implements this interface */
public  interface BillingFragmentInterface  {
    
    /** dialog building */
    Dialog buildDialog(int dialogId);

    /** Emits sku to price maps once prices are fetched */
    Observable<Map<String, Price>> observePriceEvents();
    
    /** Handles an activity result
     * @param requestCode
     * @param resultCode
     * @param data */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    
    /** launch billing flow
     * @param sku
     * @param activity */
    void purchaseItem(String sku, Activity activity);
    
    /** Update product offer code
     * @param offerCode */
    void updateOfferCode(@Nullable String offerCode);
    
}
