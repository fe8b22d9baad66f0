/*
 * Base class for provider billing fragments, plus the factory that picks one. newInstance maps the
 * provider ordinal to a WebBilling object or a Google or Amazon fragment, may swap the fragment
 * for a mock, and passes the offer code as an argument. Subclasses supply getRxCacheKey.
 * getPriceSubject finds or creates a BehaviorRelay under that key, so prices published by one
 * instance replay to observers of a later one. onCreate retains the instance and reads the offer
 * code, which updateOfferCode can replace.
 */
package com.evernote.billing;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evernote.Evernote;
import com.evernote.AppSettings;
import com.evernote.billing.prices.Price;
import com.evernote.client.Account;
import com.evernote.commerce.billing.provider.BillingProviderType;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.shared.rx.BehaviorRelayStore;
import com.evernote.ui.BetterFragment;
import com.evernote.ui.BetterFragmentActivity;

import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import java.util.Map;

public abstract class BillingFragment extends BetterFragment<BetterFragmentActivity> implements 
	BillingFragmentInterface {
    protected static final String EXTRA_OFFER_CODE = "EXTRA_OFFER_CODE";
    protected static final Logger2 LOGGER;
    protected static final boolean DEBUG;
    
    private BehaviorRelay<Map<String, Price>> mSkuMapSubject;
    protected String mOfferCode;
    
    static {
        String simpleName = BillingFragment.class.getSimpleName();
        LOGGER = new Logger2(simpleName, null);
        DEBUG = !Evernote.isPrerelease();
    }
    
    protected static Bundle getOfferCodeBundle(String offerCode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_OFFER_CODE, offerCode);
        return bundle;
    }
    
    /**
     * Returns null when the account or provider type is null, or when the ordinal is outside 0 to
     * 2.
     */
    public static BillingFragmentInterface newInstance(BillingProviderType providerType, Account account, 
        String offerCode) {
        if (account == null) {
            LOGGER.warn("newInstance - accountInfo is null; returning null", null);
            return null;
        }
		
        if (providerType == null) {
            LOGGER.warn("newInstance - providerType is null; returning null", null);
            return null;
        }
		
        BillingFragment fragment;
        // ordinals: 0 web, 1 Google, 2 Amazon
        switch (providerType.ordinal()){
			case 0:
				// Web billing returns early: it gets the offer code through its constructor and is
				// never replaced by the mock.
				return new WebBilling(offerCode, account);
			case 1:
				fragment = GoogleBillingFragment.newInstance();
				break;
			case 2:
				fragment = AmazonBillingFragment.newInstance();
				break;
			default:
				return null;
		}
        
        // When the mock test preference is set, the mock replaces the Google or Amazon fragment,
        // and it still receives the offer-code bundle.
        if (AppSettings.TestPrefs.MOCK_BILLING.value()) {
            fragment = MockBillingFragment.newInstance();
        }
		
        if (fragment != null) {
            fragment.setArguments(BillingFragment.getOfferCodeBundle(offerCode));
        }
        
        return fragment;
    }

	abstract String getRxCacheKey();
    
    /**
     * Created lazily. If another instance already stored a relay under this key, that relay is
     * reused; otherwise a new one is created and stored for later instances.
     */
    protected final BehaviorRelay<Map<String, Price>> getPriceSubject() {
        if(mSkuMapSubject == null) {
            mSkuMapSubject = (BehaviorRelay<Map<String, Price>>) BehaviorRelayStore.get(getRxCacheKey());
            if(mSkuMapSubject == null) {
                mSkuMapSubject = BehaviorRelay.create();
                BehaviorRelayStore.put(getRxCacheKey(), mSkuMapSubject);
            }
        }
        return mSkuMapSubject;
    }
    
    @Override
    public Observable<Map<String, Price>> observePriceEvents() {
        return getPriceSubject();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps fields such as mOfferCode and a subclass's mSku across
        // activity recreation.
        setRetainInstance(true);
        if (getArguments() != null) {
            mOfferCode = getArguments().getString(EXTRA_OFFER_CODE);
        }
    }
    
    @Override
    public void updateOfferCode(@Nullable String newOfferCode) {
        // A null or empty code is ignored, so the existing offer code stays in use.
        if (TextUtils.isEmpty(newOfferCode)) {
            LOGGER.warn("updateOfferCode - newOfferCode is empty; aborting", null);
            return;
        }
		
        LOGGER.debug("updateOfferCode - setting offer code to = " + newOfferCode, null);
		
        mOfferCode = newOfferCode;
    }
}
