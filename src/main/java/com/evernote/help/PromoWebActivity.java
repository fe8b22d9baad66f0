/*
 * Hosts a WebView that loads the URL passed in the launching intent and ends the activity with an
 * integer URL_RESPONSE extra once navigation reaches a terminal page. The WebViewClient checks
 * each URL's last path segment. Landing pages are rerouted through the account's setAuthToken
 * endpoint so the web session is signed in. Success, Congrats and Ineligible pages finish the
 * activity with a response code. Load errors and the confirmed back-key exit dialog also finish it
 * with code 2, while dialog 828, the progress dialog built in onCreateDialog, is shown during
 * loads and removed on finish or on any terminal outcome.
 */
package com.evernote.help;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evernote.client.EvernoteService;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.EvernoteActivity;
import com.evernote.ui.WebClientBase;
import com.obnevio.verse.R;

public class PromoWebActivity extends EvernoteActivity {
    protected static final Logger2 LOGGER = Logger2.getLogger(PromoWebActivity.class);

    protected WebView mWebView;
    protected Activity mActivity;

    /**
     * The four names are matched with contains against the last path segment, so a segment such as
     * "Congrats.action" or any segment containing it counts as that page.
     */
    private final String congratsPath  = "Congrats.action";
    private final String successPath   = "Success.action";
    private final String ineligiblePath  = "Ineligible.action";
    private final String landingPath   = "Landing.action";

    /**
     * Client for the WebView
     */
    WebClientBase webClient = new WebClientBase() {

      // Catches terminal pages reached without passing through shouldOverrideUrlLoading, such as
      // the first URL loaded from onCreate, and maps them exactly as that method does.
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {

        // Show the please-wait dialog (id 828) while the page loads
        if (mActivity != null && !mActivity.isFinishing()) {
          mActivity.showDialog(828);

          Uri uri = Uri.parse(url);

          String lastPathSeg = uri.getLastPathSegment();
          String error = uri.getQueryParameter("error");

          // getLastPathSegment is null for a URL with no path, and the empty string then matches
          // none of the checks, so the page simply continues loading.
          if (lastPathSeg == null)
            lastPathSeg = "";

          Intent intent = new Intent();
          if (lastPathSeg.contains(successPath) || lastPathSeg.contains(congratsPath)) {
            WebClientBase.LOGGER.info("shouldOverrideUrlLoading() :: success", null);
            intent.putExtra("URL_RESPONSE", 0);
            mActivity.removeDialog(828);
            mActivity.setResult(RESULT_OK, intent);
            mActivity.finish();
          } else if (lastPathSeg.contains(ineligiblePath)) {
            WebClientBase.LOGGER.info("shouldOverrideUrlLoading() :: Failure, error: " + (error == null ? "unknown" : error), null);

            // Mapping: no error gives 2, badurl and badhash give 1, otherused and alreadyhas give
            // 3, groupleader gives 4, and any other value leaves URL_RESPONSE unset in the result
            // intent.
            if (error == null) {
              intent.putExtra("URL_RESPONSE", 2);
            } else if (error.equals("badurl")) {
              intent.putExtra("URL_RESPONSE", 1);
            } else if (error.equals("otherused")) {
              intent.putExtra("URL_RESPONSE", 3);
            } else if (error.equals("alreadyhas")) {
              intent.putExtra("URL_RESPONSE", 3);
            } else if (error.equals("badhash")) {
              intent.putExtra("URL_RESPONSE", 1);
            } else if (error.equals("groupleader")){
              intent.putExtra("URL_RESPONSE", 4);
            }
            // The progress dialog is removed before finish so it is not left attached to the
            // closing window.
            mActivity.removeDialog(828);
            mActivity.setResult(RESULT_OK, intent);
            mActivity.finish();
          }

          super.onPageStarted(view, url, favicon);
        }
      }


      // Always returns true, loading either a replacement URL or the original one itself, so every
      // link click passes through the branch logic below.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Uri uri = Uri.parse(url);

        String lastPathSeg = uri.getLastPathSegment();
        String error = uri.getQueryParameter("error");

        if (lastPathSeg == null) {
          lastPathSeg = "";
        }

        Intent intent = new Intent();
        // The appredirect=true check lets the Landing page returned after setAuthToken load
        // normally instead of being rerouted again.
        if (lastPathSeg.contains(landingPath) && !url.contains("appredirect=true")) {
          try {
            // Any exception while getting the session or its token ends the flow with code 2
            // instead of showing the page.
            String authToken = EvernoteService.getSession(PromoWebActivity.this, getAccount().getInfo()).getAuthenticationToken();
            // The raw query, if any, is appended after "?"; the appredirect=true flag makes the
            // next Landing load skip this branch
            // instead of looping back to setAuthToken.
            String pathAndQuery = uri.getPath() + "?" + (uri.getQuery() == null ? "" : uri.getQuery() + "&") + "app=android&appredirect=true";
            // Example: path "/p/Landing.action" with query "c=X" gives the redirect
            // "/p/Landing.action?c=X&app=android&appredirect=true", URL-encoded into the redirect
            // parameter after the encoded auth token.
            String newUrl = getAccount().getInfo().getServiceUrl() + "/setAuthToken?auth=" + Uri.encode(authToken) + "&redirect=" + Uri.encode(pathAndQuery);
            mWebView.loadUrl(newUrl);
            return true;
          } catch (Exception e) {
            WebClientBase.LOGGER.error("shouldOverrideUrlLoading() :: Cannot get auth session, e: ", e);
            intent.putExtra("URL_RESPONSE", 2);
            mActivity.setResult(RESULT_OK, intent);
            mActivity.removeDialog(828);
            mActivity.finish();
            return true;
          }
        } else if (lastPathSeg.contains(successPath) || lastPathSeg.contains(congratsPath)) {
          WebClientBase.LOGGER.info("shouldOverrideUrlLoading() :: success", null);
          intent.putExtra("URL_RESPONSE", 0);
          mActivity.removeDialog(828);
          mActivity.setResult(RESULT_OK, intent);
          mActivity.finish();
          return true;
        } else if (lastPathSeg.contains(ineligiblePath)) {
          WebClientBase.LOGGER.info("shouldOverrideUrlLoading() :: Failure, error: " + (error == null ? "unknown" : error), null);

          if (error == null) {
            intent.putExtra("URL_RESPONSE", 2);
          } else if (error.equals("badurl")) {
            intent.putExtra("URL_RESPONSE", 1);
          } else if (error.equals("otherused")) {
            intent.putExtra("URL_RESPONSE", 3);
          } else if (error.equals("alreadyhas")) {
            intent.putExtra("URL_RESPONSE", 3);
          } else if (error.equals("badhash")) {
            intent.putExtra("URL_RESPONSE", 1);
          } else if (error.equals("groupleader")){
            intent.putExtra("URL_RESPONSE", 4);
          }
          mActivity.removeDialog(828);
          mActivity.setResult(RESULT_OK, intent);
          mActivity.finish();
          return true;
        }

        // Non-terminal URLs load in this same WebView, keeping navigation inside the activity.
        mWebView.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        mActivity.removeDialog(828);
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error ends the activity with code 2; setResult and finish here act on the same
        // activity that mActivity refers to.
        WebClientBase.LOGGER.info("onReceivedError() :: Failure", null);
        mActivity.removeDialog(828);
        Intent intent = new Intent();
        intent.putExtra("URL_RESPONSE", 2);
        setResult(RESULT_OK, intent);
        finish();
        super.onReceivedError(view, errorCode, description, failingUrl);
      }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

      super.onCreate(savedInstanceState);

      // Set before the WebView is created because the client callbacks reach the activity through
      // this field.
      mActivity = this;

      mWebView = new WebView(mActivity);

      // After a restore, the WebView state is brought back and its settings, the client and
      // JavaScript are set again.
      if (savedInstanceState != null) {
        // On recreation the cookies are kept and the intent URL is not reloaded; restoreState
        // brings back the saved history instead.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(webClient);
        mWebView.restoreState(savedInstanceState);
      } else {
        // Setup the cookie manager for the session
        CookieSyncManager.createInstance(this);

        // Clear out all cookies from previous session, so we start from a clean slate
        CookieManager.getInstance().removeAllCookie();

        WebSettings settings = mWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(webClient);

        // A launch without a URL extra is finished at once.
        if (!this.getIntent().hasExtra("URL")) {
          mActivity.finish();
        }

        String urlToLoad = getIntent().getStringExtra("URL");
        mWebView.loadUrl(urlToLoad);
      }

      // Set it to the Root window
        setContentView(mWebView);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
      // Id 1 builds the exit confirmation and 828 the loading progress dialog; other ids fall
      // through to the superclass.
      switch (id) {
        case 1:
          // The exit confirmation dialog
          AlertDialog.Builder promoCodeBuilder = new AlertDialog.Builder(mActivity);
          promoCodeBuilder.setTitle(R.string.exit_promo_url_title)
              .setMessage(R.string.exit_promo_url)
              .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                  // Pressing yes returns response code 2 and finishes the
                  // activity.
                  Intent intent = new Intent();
                  intent.putExtra("URL_RESPONSE", 2);
                  mActivity.setResult(RESULT_OK, intent);
                  mActivity.finish();
                }
              }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              // Choosing no only closes the dialog and leaves the page as it is.
              dialog.cancel();
            }
          });
          return promoCodeBuilder.create();
        case 828:
          // The please wait dialog
          ProgressDialog deactivatePleaseWaitDialog = new ProgressDialog(mActivity);
          deactivatePleaseWaitDialog.setMessage(getString(R.string.loading));
          return deactivatePleaseWaitDialog;
      }
      return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy() {

      super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        // Back never steps through WebView history; it always asks before leaving.
        showDialog(1);
        return true;
      }
      return super.onKeyDown(keyCode, msg);
    }

  @Override
  protected void onSaveInstanceState(Bundle bundle) {
    // Writes the WebView history into the same bundle that onCreate later passes to restoreState.
    mWebView.saveState(bundle);
    super.onSaveInstanceState(bundle);
  }
}
