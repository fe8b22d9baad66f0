/*
 * Shows a paywall or choice screen as HTML in a WebView, either from HTML passed in the launching
 * intent or from content that GnomeEngine fetches for the requested screen type. The static
 * factories set the screen-type extras. onCreate checks network, account and saved state, sets up
 * a billing fragment and the WebView, then requests content. contentLoaded syncs cookies before
 * contentLoadedAndCookieSet puts the HTML into the page. Link clicks go through
 * overrideUrlLoading, which turns them into finish, log-out, purchase or deep-link actions. Two
 * broadcast receivers and onResume close the screen after log-out, an upgrade or a service-level
 * change, mostly through finishActivity2.
 */
package com.evernote.engine.gnome;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.AppSettings;
import com.evernote.billing.BillingFragmentInterface;
import com.evernote.billing.BillingUtil;
import com.evernote.billing.GoogleBillingFragment;
import com.evernote.billing.WebBilling;
import com.evernote.billing.prices.Price;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.SyncService;
import com.evernote.commerce.billing.provider.BillingProviderType;
import com.evernote.messaging.OutActionUtils;
import billing2.ServiceLevel;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.BetterFragmentActivity;
import com.evernote.ui.TierCarouselActivity;
import com.evernote.ui.WebClientBase;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.pinlock.PinLockHelper;
import com.evernote.ui.tiers.TierPurchasingFragment;
import com.obnevio.login.AppGlobals;
import account.ThreadUtils;
import com.evernote.util.ToastUtils;
import com.evernote.util.WebViewUtil;
import com.obnevio.verse.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Activity for displaying the Gnome paywall UI in a web view.
 */
public class GnomeWebViewActivity extends BetterFragmentActivity implements TierPurchasingFragment.PurchaseListener
{
    protected static final Logger2 LOG = Logger2.forClass(GnomeWebViewActivity.class);

    /**
     * Read once when the class loads; gates logging of URLs, offer codes and service levels.
     */
    private static final boolean verboseLogging = AppGlobals.features().isDebugMode();
    /**
     * Fallback when a purchase URL carries no offer code; onCreate passes the same literal to
     * BillingUtil.getBillingFragment.
     */
    private static final String STUB_OFFER_CODE_FOR_CHOICE_SCREEN = "choice_screen";

    /**
     * Sets no EXTRA_SCREEN_TYPE, so onCreate reads 0 and takes its default branch: it loads this
     * HTML directly instead of asking GnomeEngine, and tracks a paywall event.
     */
    public static Intent createHtmlContentIntent(Context context, Account account, String baseUrl, String htmlContent) {
        Intent result = new Intent(context, GnomeWebViewActivity.class);
        result.putExtra("EXTRA_BASE_URL", baseUrl);
        result.putExtra("EXTRA_HTML_CONTENT", htmlContent);
        AppGlobals.accountManager().putAccountExtra(result, account);
        return result;
    }

    /**
     * Screen type 1 turns on manage-devices mode, in which dismissIfNeeded never closes the screen
     * because of a service-level change.
     */
    public static Intent createManageDevicesIntent(Context context, Account account) {
        Intent result = new Intent(context, GnomeWebViewActivity.class);
        result.putExtra("EXTRA_MANAGE_DEVICES_MODE", true);
        result.putExtra("EXTRA_SCREEN_TYPE", 1);
        AppGlobals.accountManager().putAccountExtra(result, account);
        return result;
    }

    /**
     * Screen type 2 passes the note guid and attachment URI to requestChoiceScreenContent. If no
     * content comes back, the caller gets RESULT_OK with EXTRA_CODE_SHOW_DEFAULT_DIALOG set to 2
     * instead of a toast.
     */
    public static Intent createNoteAttachmentIntent(Context context, Account account, String noteGuid, String attachmentUri, boolean linkedAccount) {
        Intent result = new Intent(context, GnomeWebViewActivity.class);
        result.putExtra("EXTRA_SCREEN_TYPE", 2);
        result.putExtra("EXTRA_NOTE_GUID", noteGuid);
        result.putExtra("EXTRA_ATTACHMENT_URI", attachmentUri);
        result.putExtra("EXTRA_IS_LINKED", linkedAccount);
        AppGlobals.accountManager().putAccountExtra(result, account);
        return result;
    }

    /**
     * Screen type 3 requests choice-screen content with a null note guid and attachment URI, and
     * fails the same way as type 2.
     */
    public static Intent createThreeDevicesIntent(Context context, Account account, boolean linkedAccount) {
        Intent result = new Intent(context, GnomeWebViewActivity.class);
        result.putExtra("EXTRA_SCREEN_TYPE", 3);
        result.putExtra("EXTRA_IS_LINKED", linkedAccount);
        AppGlobals.accountManager().putAccountExtra(result, account);
        return result;
    }

    /**
     * Set in onCreate and set to null by cleanUpWebView; once it is null, later cleanups do
     * nothing.
     */
    protected WebView webView;
    protected View loadingView;
    /**
     * Created only when this screen starts a log-out; dismissed by logoutReceiver.
     */
    protected ProgressDialog progressDialog;
    /**
     * Stops a second log-out from being submitted while the first is pending; logoutReceiver
     * clears it.
     */
    protected boolean logOutInProgress;
    /**
     * Holds the price subscription only until its first event, which disposes it.
     */
    private Disposable priceSubscription;

    /**
     * Read from the intent in onCreate, default 0. It decides which content is requested, the
     * result on empty content, whether back is allowed, the upgrade reason for deep links and the
     * dismissal rules.
     */
    private int screenType;
    private boolean manageDevicesMode;
    /**
     * Stays null unless the billing provider is GOOGLE or WEB; overrideUrlLoading passes it and
     * the provider to OutActionUtils.
     */
    private BillingFragmentInterface billingFragment;
    private BillingProviderType billingProvider;

    /**
     * Runs when log-out completes. progressDialog is null if this screen did not start the
     * log-out; the NullPointerException that dismiss then throws is caught and logged. The finally
     * block still clears the flag and closes the screen without a sync.
     */
    private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.debug("mLogoutBroadcastReceiver/onReceive - called", null);
            try {
                progressDialog.dismiss();
            } catch (Exception exception) {
                LOG.error("mLogoutBroadcastReceiver/onReceive - exception thrown: ", exception);
            } finally {
                logOutInProgress = false;
                finishActivity2(false);
            }
        }
    };

    /**
     * A broadcast without the extra gives -1; if findByValue returns null, dismissIfNeeded falls
     * back to the level stored on the account.
     */
    private BroadcastReceiver serviceLevelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LOG.debug("mServiceLevelChangeBroadcastReceiver/onReceive - called", null);
            ServiceLevel newServiceLevel = null;

            if (intent != null) {
                newServiceLevel = ServiceLevel.findByValue(intent.getIntExtra("EXTRA_SERVICE_LEVEL_NEW", -1));
            }

            if (newServiceLevel != null) {
                LOG.debug("mServiceLevelChangeBroadcastReceiver/onReceive - newServiceLevel = " + newServiceLevel, null);
            }

            dismissIfNeeded("mServiceLevelChangeBroadcastReceiver", newServiceLevel);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both receivers are registered before any early return, so the unconditional
        // unregisterReceiver calls in onDestroy always match a registration.
        IntentFilter logoutFilter = new IntentFilter("com.obnevio.action.LOGOUT_DONE.V2");
        registerReceiver(logoutReceiver, logoutFilter);

        IntentFilter serviceLevelFilter = new IntentFilter("com.obnevio.action.ACTION_SERVICE_LEVEL_CHANGED");
        registerReceiver(serviceLevelReceiver, serviceLevelFilter);

        //If mSavedInstanceState is not null, we have been re-created and are now probably stale and should be finished.
        if (savedInstanceState != null) {
            LOG.warn("onCreate - savedInstanceState is not null -> we were recreated -> we may be stale; finishing activity with sync now", null);
            // Closes with a sync, so fresh data is requested instead of showing a recreated
            // screen.
            finishActivity2(true);
            return;
        }

        // isOffline has already shown a toast and called finishActivity2, so this only stops
        // setup.
        if (isOffline()) {
            LOG.warn("onCreate - isOffline returned true; returning", null);
            return;
        }

        if (!getAccount().hasAccountInfo()) {
            LOG.warn("onCreate - accountInfo is null; finishing", null);
            ToastUtils.show(R.string.network_is_unreachable);
            finishActivity2(false);
            return;
        }

        //Initialize the billing provider and if supported get a billing fragment.
        billingProvider = getAccount().billing().getBillingProviderType(this);

        if (billingProvider != null) {
            LOG.debug("onCreate - billing provider = " + billingProvider.name(), null);
            if (BillingProviderType.GOOGLE.equals(billingProvider) || BillingProviderType.WEB.equals(billingProvider)) {
                billingFragment = BillingUtil.getBillingFragment(this, savedInstanceState, getAccount(), "choice_screen");
                if (billingFragment != null) {
                    // Subscribes on the io scheduler and delivers on the main thread; the consumer
                    // disposes the subscription at the first price event, so only one event is
                    // handled.
                    priceSubscription = billingFragment.observePriceEvents()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Map<String, Price>>() {
                                           @Override
                                           public void accept(Map<String, Price> itemCodeToDisplayPriceMap) throws Exception {
                                               if (priceSubscription != null) {
                                                   priceSubscription.dispose();
                                                   priceSubscription = null;
                                               }
                                               LOG.debug("configurePrices - called", null);
                                           }
                                       }
                            );
                }
            }
        }

        setContentView(R.layout.gnome_engine_web_view_activity);

        // For example, an intent from createManageDevicesIntent holds 1, which makes
        // manageDevicesMode true.
        screenType = getIntent().getIntExtra("EXTRA_SCREEN_TYPE", 0);
        manageDevicesMode = (screenType == 1);

        webView = findViewById(R.id.gnome_engine_message_web_view);
        loadingView = findViewById(R.id.gnome_engine_message_loading_view);

        WebSettings webSettings = webView.getSettings();
        // Without settings the page cannot be configured, so the screen closes before any content
        // is requested.
        if (webSettings == null) {
            LOG.warn("onCreate - webSettings are null; finishing", null);
            finishActivity2(false);
            return;
        }
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch resources from the network instead of the WebView
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Both branches send link clicks to overrideUrlLoading; debug builds go through
        // WebViewUtil's handler, other builds through a WebClientBase subclass.
        if (AppGlobals.features().isDebugMode()) {
            WebViewUtil.setUrlOverrideHandler(webView, "GnomeWebViewActivity", new WebViewUtil.UrlOverrideHandler() {
                @Override
                public boolean shouldOverrideUrl(@Nullable WebView webView, String s) {
                    return overrideUrlLoading(s);
                }
            });
        } else {
            webView.setWebViewClient(new WebClientBase() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return overrideUrlLoading(url);
                }
            });
        }

        LOG.debug("onCreate - mManageDevicesMode = " + manageDevicesMode, null);
        // Stays visible until contentLoadedAndCookieSet hides it on the main thread.
        loadingView.setVisibility(View.VISIBLE);

        final boolean linkedAccount = getIntent().getBooleanExtra("EXTRA_IS_LINKED", false);
        // Types 1 to 3 load asynchronously through GnomeEngine; each callback forwards the content
        // to contentLoaded and returns true.
        switch (screenType) {
            case 1:
                GnomeEngine.getInstance().requestManageDevicesContent(getAccount(), new GnomeChoiceCallback() {
                    @Override
                    public boolean onContentLoaded(Account account, String baseUrl, String htmlContent) {
                        contentLoaded(baseUrl, htmlContent, account);
                        return true;
                    }
                });
                break;
            case 2:
                String noteGuid = getIntent().getStringExtra("EXTRA_NOTE_GUID");
                String attachmentUri = getIntent().getStringExtra("EXTRA_ATTACHMENT_URI");
                GnomeEngine.getInstance().requestChoiceScreenContent(getAccount(), screenType, noteGuid, attachmentUri, linkedAccount, new GnomeChoiceCallback() {
                    @Override
                    public boolean onContentLoaded(Account account, String baseUrl, String htmlContent) {
                        contentLoaded(baseUrl, htmlContent, account);
                        return true;
                    }
                });
                break;
            case 3:
                GnomeEngine.getInstance().requestChoiceScreenContent(getAccount(), screenType, null, null, linkedAccount, new GnomeChoiceCallback() {
                    @Override
                    public boolean onContentLoaded(Account account, String baseUrl, String htmlContent) {
                        contentLoaded(baseUrl, htmlContent, account);
                        return true;
                    }
                });
                break;
            // Covers type 0 and any other unlisted value: the content comes from the intent
            // extras, and a paywall-enforced event is tracked with paywall_type three_devices.
            default:
                Intent intent = getIntent();
                String baseUrl = intent.getStringExtra("EXTRA_BASE_URL");
                String htmlContent = intent.getStringExtra("EXTRA_HTML_CONTENT");
                contentLoaded(baseUrl, htmlContent, getAccount());
                AppGlobals.tracker().trackEvent("paywall-enforced", "paywall_type", "three_devices");
        }
    }

    /**
     * When baseUrl or htmlContent is empty, types 2 and 3 return RESULT_OK with a code equal to
     * the screen type, while other types show a network toast, and finishActivity2 is called.
     * Cookies for baseUrl and the account are then synced, and the page loads when that sync
     * completes.
     */
    protected void contentLoaded(final String baseUrl, String htmlContent, Account account) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(htmlContent)) {
            if (screenType == 2 || screenType == 3) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("EXTRA_CODE_SHOW_DEFAULT_DIALOG", screenType);
                setResult(Activity.RESULT_OK, resultIntent);
            } else {
                ToastUtils.show(R.string.network_is_unreachable);
            }
            finishActivity2(false);
        }

        if (verboseLogging) {
            LOG.debug("contentLoaded - baseUrl = " + baseUrl, null);
        }

        //Set the cookie and then set the html content in the web view.
        AppGlobals.cookieUtil()
                .syncCookies("GnomeWebViewActivity", baseUrl, account)
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        contentLoadedAndCookieSet(baseUrl, htmlContent);
                    }
                });
    }

    protected void contentLoadedAndCookieSet(String baseUrl, String htmlContent) {
        LOG.debug("contentLoadedAndCookieSet - called", null);

        // The cookie sync completes asynchronously; by then finishActivity2 may have run and
        // cleanUpWebView set webView to null, so loading is skipped.
        if (isFinishing()) {
            LOG.warn("contentLoadedAndCookieSet - isFinishing() returned true; aborting", null);
            return;
        }

        ThreadUtils.runOnMainThread(() -> {
            // Using baseUrl as the base makes relative links and resources in the HTML resolve
            // against it.
            webView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null);
            loadingView.setVisibility(View.GONE);
        });
    }

    /**
     * Stops loading and detaches both clients, so no further callbacks reach overrideUrlLoading,
     * then blanks the page and drops the reference. It is called from finishActivity2 and
     * onDestroy, and the second call is a no-op. If an exception is thrown before the assignment,
     * webView stays non-null.
     */
    private void cleanUpWebView() {
        LOG.debug("cleanUpWebView - called", null);
        if (webView != null) {
            try {
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.loadUrl("about:blank");
                webView = null;
                LOG.debug("cleanUpWebView - clean complete", null);
            } catch (Exception exception) {
                LOG.error("cleanUpWebView - exception cleaning up mWebView: ", exception);
            }
        } else {
            LOG.debug("cleanUpWebView - mWebView is null already; no need to clean up", null);
        }
    }

    /**
     * Returning true tells the WebView the URL was handled and must not be loaded; false lets it
     * navigate. When offline, isOffline has already closed the screen.
     */
    protected boolean overrideUrlLoading(String url) {
        if (isOffline()) {
            LOG.warn("overrideUrlLoading - isOffline returned true; returning false", null);
            return false;
        }

        LOG.debug("overrideUrlLoading - url  = " + url, null);

        //Look for the gnome out actions such as finishing, logging out or starting a purchase etc.
        if (OutActionUtils.isOutAction(url, billingFragment, billingProvider, OutActionUtils.Source.GNOME)) {
            boolean handledUrl = true;
            // Dispatches on the action's ordinal, labelled by the logs as 0 finish, 1 log out, 2
            // start purchase and 3 unknown. Any other ordinal leaves handledUrl false and falls
            // through to the deep-link check.
            switch (OutActionUtils.getOutAction(url, billingFragment, billingProvider, OutActionUtils.Source.GNOME).ordinal()) {
                case 0:
                    LOG.debug("overrideUrlLoading - FINISH_ACTIVITY received; finishing activity", null);
                    finishActivity2(true);
                    break;

                case 1:
                    LOG.debug("overrideUrlLoading - LOG_OUT received", null);

                    if (logOutInProgress) {
                        LOG.warn("logOut - log out already in progress; aborting", null);
                    } else {
                        logOutInProgress = true;

                        // The dialog cannot be cancelled by back or an outside touch, so it stays
                        // up until logoutReceiver dismisses it.
                        progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage(getString(R.string.signing_out));
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.show();

                        // The log-out runs as background work with the account attached; its
                        // completion arrives through logoutReceiver.
                        Intent logOutIntent = new Intent("com.obnevio.action.LOG_OUT");
                        AppGlobals.accountManager().putAccountInIntent(logOutIntent, getAccount());
                        EvernoteService.submitWork(logOutIntent);
                    }
                    break;

                case 2:
                    LOG.debug("overrideUrlLoading - START_PURCHASE received", null);

                    String offerCode = OutActionUtils.getOfferCode(url);
                    if (TextUtils.isEmpty(offerCode)) {
                        LOG.warn("overrideUrlLoading - offerCode is empty; defaulting to stub offer code for choice screen", null);
                        offerCode = STUB_OFFER_CODE_FOR_CHOICE_SCREEN;
                    }
                    // The offer code, possibly the stub, is set before the item is chosen so the
                    // purchase uses it.
                    billingFragment.updateOfferCode(offerCode);

                    String internalSku = null;
                    String itemCode = null;
                    // A Google fragment with the GOOGLE provider uses the internal SKU from the
                    // URL. Otherwise the item code goes to the fragment and internalSku stays
                    // null, so onPurchaseRequested receives null.
                    if ((billingFragment instanceof GoogleBillingFragment) && BillingProviderType.GOOGLE.equals(billingProvider)) {
                        internalSku = OutActionUtils.getInternalSku(url);
                    } else {
                        itemCode = OutActionUtils.getItemCode(url);
                        WebBilling webBillingFragment = (WebBilling) billingFragment;
                        webBillingFragment.setItemCode(itemCode);
                    }
                    if (verboseLogging) {
                        LOG.debug("overrideUrlLoading - offerCode = " + offerCode + "; internalSku = " + internalSku + "; itemCode = " + itemCode, null);
                    }
                    onPurchaseRequested(internalSku);
                    break;

                case 3:
                    LOG.warn("overrideUrlLoading - UNKNOWN_ACTION received; finishing activity", null);
                    finishActivity2(true);
                    break;

                default:
                    handledUrl = false;
            }
            if (handledUrl) {
                return true;
            }
        }

        //Handle the deep links opened from the web view.
        if (OutActionUtils.isDeepLink(url, OutActionUtils.Source.GNOME)) {
            Intent intentForDeepLink = OutActionUtils.getIntentForDeepLink(getAccount(), this, url);

            // The upgrade reason is QUOTA_LEVEL for screen types 2 and 3 and DEVICE_COUNT for
            // types 0 and 1.
            TierCarouselActivity.putUpgradeReason(intentForDeepLink, (screenType == 2 || screenType == 3) ? "QUOTA_LEVEL" : "DEVICE_COUNT");

            if (intentForDeepLink != null) {
                // The deep-link target replaces this screen, which closes without a sync.
                startActivity(intentForDeepLink);
                finishActivity2(false);
                return true;
            } else {
                LOG.error("overrideUrlLoading - getIntentForDeepLink() returned a null intent", null);
            }
        }

        return false;
    }

    @Override
    public void onPurchaseRequested(@Nullable String internalSku) {
        LOG.debug("onPurchase - called with internal internalSku = " + internalSku, null);
        if (billingFragment == null) {
            LOG.warn("onPurchase - mBillingFragment is null; aborting!", null);
            return;
        }

        //Set a TSD bonus for purchasing.
        PinLockHelper.addBonusGracePeriod(PinLockHelper.PinLockBonus.TSD_PURCHASE);

        billingFragment.purchaseItem(internalSku, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.debug("onActivityResult - called with requestCode = " + requestCode + "; resultCode = " + resultCode, null);

        if (billingFragment != null) {
            LOG.debug("onActivityResult - passing result to mBillingFragment", null);
            billingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The lock and the isFinishing check make every call after the first a no-op, so overlapping
     * triggers such as a receiver, onResume and a URL action close the screen once. When doSync is
     * set, a sync is requested before the WebView is torn down.
     */
    protected void finishActivity2(boolean doSync) {
        synchronized (this) {
            if (isFinishing()) {
                LOG.warn("finish - isFinishing() is true; aborting", null);
                return;
            }
            LOG.debug("finish - doSync = " + doSync, null);
            if (doSync) {
                SyncService.requestSync("GnomeWebViewActivity");
            }
            cleanUpWebView();
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back works only for screen types 1 to 3; type 0 and other types ignore it unless the
        // ALLOW_BACK_BUTTON_CHOICE_SCREEN test preference is enabled.
        boolean allowBackButton = (screenType == 1);
        allowBackButton |= (screenType == 2);
        allowBackButton |= (screenType == 3);
        if (allowBackButton) {
            super.onBackPressed();
        } else if (AppSettings.TestPrefs.ALLOW_BACK_BUTTON_CHOICE_SCREEN.isEnabled()) {
            LOG.warn("onBackPressed - ALLOW_BACK_BUTTON_CHOICE_SCREEN is true so allowing super.onBackPressed()", null);
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receivers registered at the start of onCreate and cleans up the WebView,
        // which does nothing if finishActivity2 already did it.
        super.onDestroy();

        unregisterReceiver(logoutReceiver);
        unregisterReceiver(serviceLevelReceiver);

        cleanUpWebView();
    }

    @Override
    public String getGAName() {
        return "GnomeWebViewActivity";
    }

    @Override
    public boolean isPinLockable() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks again on each resume, so returning from a purchase or another screen closes this
        // one if an upgrade or log-out happened meanwhile.
        dismissIfNeeded("onResume", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Together with onStop, reports to GnomeEngine whether this screen is between onStart and
        // onStop.
        GnomeEngine.getInstance().setActivityStarted(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        GnomeEngine.getInstance().setActivityStarted(false);
    }

    /**
     * Returns true after showing a toast and closing the screen when the network is unreachable.
     * If the check throws, it also returns true but does not close the screen.
     */
    private boolean isOffline() {
        try {
            if (DisplayUtils.isNetworkUnreachable(this)) {
                // Let the user know the network is unreachable
                LOG.warn("isOffline - network is unreachable; finishing", null);
                ToastUtils.show(R.string.network_is_unreachable);
                finishActivity2(false);
                return true;
            }
        } catch (Exception exception) {
            LOG.warn("isOffline - exception thrown: ", exception);
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: a pending upgrade flag closes with a sync, an empty auth token closes
     * without one, manage-devices mode keeps the screen, and a missing service level keeps it.
     * Business and other accounts differ only in ordinal 2. Example: screen type 3 with ordinal 2
     * stays open for a business user, but for another user it reaches default and closes with a
     * sync.
     */
    protected synchronized void dismissIfNeeded(@NonNull String caller, @Nullable ServiceLevel newServiceLevel) {
        if (verboseLogging) {
            LOG.debug("dismissIfNeeded - called by caller = " + caller, null);
        }

        if (GnomeEngine.getInstance().getDidUpgrade()) {
            if (verboseLogging) {
                LOG.debug("dismissIfNeeded - getDidUpgrade() returned true; dismissing now", null);
            }
            // Clears the flag first so the next call, from onResume or a broadcast, does not close
            // again for the same upgrade.
            GnomeEngine.getInstance().setDidUpgrade(false);
            finishActivity2(true);
            return;
        }

        // hasAccountInfo is checked first so info() is read only when account info exists.
        if (getAccount().hasAccountInfo() && TextUtils.isEmpty(getAccount().info().getAuthToken())) {
            LOG.warn("dismissIfNeeded - authToken is empty; finishing", null);
            finishActivity2(false);
            return;
        }

        if (manageDevicesMode) {
            if (verboseLogging) {
                LOG.debug("dismissIfNeeded - mManageDevicesMode is true; no need to dismiss", null);
            }
            return;
        }

        if (newServiceLevel == null && getAccount().hasAccountInfo()) {
            newServiceLevel = getAccount().info().getServiceLevel();
        }

        if (newServiceLevel == null) {
            if (verboseLogging) {
                LOG.error("dismissIfNeeded - serviceLevel is null; aborting", null);
            }
            return;
        }

        if (verboseLogging) {
            LOG.debug("dismissIfNeeded - serviceLevel = " + newServiceLevel, null);
        }
        // For business users ordinals 1 and 2 both follow the same rule: keep screen types 2 and 3
        // open and close the others with a sync.
        if (getAccount().info().isBusinessUser()) {
            switch (newServiceLevel.ordinal()) {
                case 1:
                case 2:
                    if (screenType == 2 || screenType == 3) {
                        if (verboseLogging) {
                            LOG.debug("dismissIfNeeded - don't dismiss note and quota choice screen for plus", null);
                        }
                    } else {
                        finishActivity2(true);
                    }
                    break;
                case 0:
                    if (verboseLogging) {
                        LOG.debug("dismissIfNeeded - serviceLevel is still Basic", null);
                    }
                    break;
                default:
                    finishActivity2(true);
                    break;
            }
        } else {
            // For other users only ordinal 1 gets the keep-open rule for types 2 and 3; ordinal 0
            // keeps the screen, and every other ordinal closes it.
            switch (newServiceLevel.ordinal()) {
                case 1:
                    if (screenType == 2 || screenType == 3) {
                        if (verboseLogging) {
                            LOG.debug("dismissIfNeeded - don't dismiss note and quota choice screen for plus", null);
                        }
                    } else {
                        finishActivity2(true);
                    }
                    break;
                case 0:
                    if (verboseLogging) {
                        LOG.debug("dismissIfNeeded - serviceLevel is still Basic", null);
                    }
                    break;
                default:
                    finishActivity2(true);
                    break;
            }
        }
    }

}
