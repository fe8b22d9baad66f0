/*
 * Shows a web preview of a note before it is published, hosting the page in a WebView and driving
 * it through the page's discoveryBridge script object. Native buttons and the back key either send
 * bridge commands through loadUrl or open a quit dialog, and the page answers through the JsBridge
 * object registered as discoveryHandlers. A freshman-status fetch started in onCreate reports back
 * through the listener methods, which toggle a cover view over the page and, once the page has
 * signalled it is mounted, open the instruction overlay. A new snapshot image goes through a crop
 * screen; onActivityResult then uploads the cropped file and passes the returned public URL back
 * to the page.
 */
package com.obnevio.discoveryinxiang;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evernote.client.tracker.EventTracker2;
import com.evernote.shared.base.core.logging.Logger2;
import com.evernote.ui.HomePageActivity;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.pinlock.LockableActivity;
import com.obnevio.login.AppGlobals;
import account.KeyboardUtils;
import com.evernote.util.ToastUtils;
import com.evernote.util.WebViewUtil;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.obnevio.discoveryinxiang.helper.FreshmanStatusFetcher;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

import java.io.File;
import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FreshmanStatusFetcher.Listener so the fetcher started in onCreate can call
 * setCoverVisible, hideCover and showFreshmanInstruction on this activity.
 */
public class PreviewNoteWebActivity extends LockableActivity implements View.OnClickListener, FreshmanStatusFetcher.Listener {

    /**
     * Read from the intent's data string in onCreate; when it is empty, onActivityResult ignores
     * every result.
     */
    private String noteGuid;
    private WebView webView;
    private View coverView;
    /**
     * Set to true only by the page through previewPageMounted and never reset;
     * showFreshmanInstruction waits for it before calling into the page.
     */
    private boolean pageMounted;

    /**
     * The guid travels as the intent's data URI, and onCreate reads it back with getDataString.
     */
    public static Intent newIntent(Context context, String noteGuid) {
        Intent i = new Intent(context, PreviewNoteWebActivity.class);
        i.setData(Uri.parse(noteGuid));
        return i;
    }

    public static String getWebBaseUrl() {
        String baseUrl = AppGlobals.accountManager().getAccount().getInfo().getServiceUrl();
        if (!TextUtils.isEmpty(baseUrl)) {
            if (baseUrl.contains("stage")) {
                StringBuilder sb = new StringBuilder();
                String[] split = baseUrl.split("\\.");
                for (int i = 0; i < split.length; i++) {
                    if (i == 0) {
                        sb.append(split[i]).append("-www");
                    } else {
                        sb.append(split[i]);
                    }
                    if (i != split.length - 1) {
                        sb.append(".");
                    }
                }
                return sb.toString();
            } else {
                return baseUrl.replace("app", "www");
            }
        }
        // With an empty base, onCreate loads only the path /everhub/preview/ followed by the guid.
        return "";
    }

    /**
     * Both the back key and the close button come here. The negative button, labelled exit,
     * finishes the activity, and the positive button, labelled cancel, only dismisses the dialog.
     */
    private void showQuitDialog() {
        new ENAlertDialogBuilder(this).setMessage(R.string.note_feeds_preview_quit_dialog_title)
                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreviewNoteWebActivity.this.finish();
                    }
                }).setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    @Override
    public void setCoverVisible(boolean show) {
        if (!show) {
            coverView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideCover() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    coverView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showFreshmanInstruction(final boolean show) {
        LOGGER.info("feeds_preview isFreshman : " + show, null);
        if (webView != null) {
            // The first check runs one second after the call, and the runnable re-posts itself
            // every second, with no limit, until pageMounted is true.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //注意：webview初始化完成时,页面可能还没有加载完毕,如果注入一个js方法,该方法会立即执行.为防止出现这样的情况
                    //应该以js通过addbridgeinterface回调该事件,表明页面已经加载完毕再执行该注入的方法
                    if (!pageMounted) {
                        webView.postDelayed(this, 1000);
                        return;
                    }
                    // The same flag sets both the cover and the argument sent to openInstruction;
                    // for example, false hides the cover and passes false to the page.
                    coverView.setVisibility(show ? View.VISIBLE : View.GONE);
                    webView.loadUrl("javascript:discoveryBridge.exec('openInstruction', " + show + ")");
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        if (TextUtils.isEmpty(noteGuid)) {
            return;
        }
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            final CropImage.ActivityResult createProfileCropActivityResult = result != null ?
                    (CropImage.ActivityResult) result.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_RESULT) : null;
            if (resultCode == Activity.RESULT_OK) {
                final File file = new File(createProfileCropActivityResult.g().getPath());

                // Stays empty if reading the token throws, so the request is still sent with an
                // empty auth header.
                String authToken = "";
                try {
                    authToken = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                } catch (Exception e) {
                    LOGGER.error("Got Exception in doPost " + "while building request", e);
                }

                // The serviceData part carries the note guid and declares the upload as a PNG
                // image.
                JSONObject serviceDataJson = new JSONObject();
                try {
                    serviceDataJson.put("noteGuid", noteGuid);
                    serviceDataJson.put("mime", "image/png");
                    serviceDataJson.put("extension", "png");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                multipartBuilder.addFormDataPart("file", file.getName(), fileBody);
                multipartBuilder.addFormDataPart("serviceType", "2");
                multipartBuilder.addFormDataPart("serviceData", serviceDataJson.toString());
                MultipartBody requestBody = multipartBuilder.build();

                Request.Builder builder = new Request.Builder();
                // The target is the account service URL plus the single-upload path, and the token
                // goes in the auth header.
                builder.url(getAccount().getAccountInfo().getServiceUrl() + "/files/common-services/uploaded/single");
                builder.header("auth", authToken);
                builder.method("POST", requestBody);
                Request request = builder.build();

                // enqueue runs the call off the main thread and delivers these callbacks on an
                // OkHttp worker thread, which is why the page update below is posted to the
                // WebView.
                new OkHttpClient().newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure the temp file is deleted and the page is not told
                        // anything.
                        LOGGER.error("Upload Img failed. " + e.getMessage(), null);
                        boolean delete = file.delete();
                        LOGGER.error("Temp Img file is del : " + delete, null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // With no body there is nothing to parse, so only the temp file is
                        // deleted.
                        if (response.body() == null) {
                            boolean delete = file.delete();
                            LOGGER.error("Temp Img file is del : " + delete, null);
                            return;
                        }
                        // string() reads the whole body once. If publicAccessUrl is absent,
                        // optString gives an empty string, which skips the page update below.
                        String body = response.body().string();
                        String url;
                        ErrorLogger.logMessage("Upload Img success. ", body, LOGGER, null);
                        try {
                            url = new JSONObject(body).optString("publicAccessUrl");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            url = null;
                        }
                        ErrorLogger.logMessage("Upload Img url : ", url, LOGGER, null);
                        if (webView != null && !TextUtils.isEmpty(url)) {
                            final String snapshotUrl = url;
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // quote() escapes the URL into a JS string literal; a missing
                                    // URL is never sent.
                                    webView.evaluateJavascript("discoveryBridge.exec('changeSnapShot'," + JSONObject.quote(String.valueOf(snapshotUrl)) + ")", null);
                                }
                            });
                        }

                        // The cropped temp file is removed once the response has been handled.
                        boolean delete = file.delete();
                        LOGGER.error("Temp Img file is del : " + delete, null);
                    }
                });
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                createProfileCropActivityResult.c();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showQuitDialog();
    }

    @Override
    public void onClick(View v) {
        // Close opens the quit dialog, the two title views open the instruction overlay, and
        // publish asks the page to publish.
        switch (v.getId()) {
            case R.id.close: {
                EventTracker2.trackEvent("discover", "note_preview", "click_close", null);
                showQuitDialog();
                break;
            }
            // The keyboard is hidden and the cover shown before the page is asked to open its
            // instructions. The call takes no argument, unlike the freshman path.
            case R.id.title:
            case R.id.title_explain: {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtils.hideKeyboard(PreviewNoteWebActivity.this);
                            coverView.setVisibility(View.VISIBLE);
                            webView.loadUrl("javascript:discoveryBridge.exec('openInstruction')");
                        }
                    });
                }
                break;
            }
            // Publishing itself is done by the page, and its outcome comes back through
            // JsBridge.processPublishResult.
            case R.id.publish: {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            EventTracker2.trackEvent("discover", "note_preview", "click_publish", null);
                            webView.loadUrl("javascript:discoveryBridge.exec('publishBlogNote')");
                        }
                    });
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_note_web_activity);

        webView = findViewById(R.id.web_view);
        coverView = findViewById(R.id.cover);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        findViewById(R.id.title_explain).setOnClickListener(this);
        findViewById(R.id.publish).setOnClickListener(this);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setTextZoom(100);
        webSettings.setJavaScriptEnabled(true);
        // With no cache, each opening loads the preview from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUserAgentString(WebViewUtil.getUserAgent());
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Registered before the first load so the page can reach discoveryHandlers as soon as its
        // script runs.
        webView.addJavascriptInterface(new JsBridge(), "discoveryHandlers");

        // The guid set by newIntent is used both in the preview URL and in the upload metadata.
        noteGuid = getIntent().getDataString();
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getWebBaseUrl().concat("/everhub/preview/").concat(noteGuid));

        // Its answer arrives through the listener methods. The page load started just above may
        // still be running, which is why showFreshmanInstruction waits for pageMounted.
        FreshmanStatusFetcher fetcher = new FreshmanStatusFetcher();
        fetcher.fetch(this);
    }

    /**
     * Page script calls these methods under the name discoveryHandlers. They run on a WebView
     * thread rather than the main thread, so view changes are posted to the WebView.
     */
    class JsBridge {
        @JavascriptInterface
        public void processPublishResult(String statusCode) {
            Logger2.log("statusCode: " + statusCode);
            if (TextUtils.equals(statusCode, "SUCCESS")) {
                ToastUtils.show(R.string.note_feeds_publish_success);
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HomePageActivity.start(PreviewNoteWebActivity.this);
                    }
                }, 1000);
            } else if (TextUtils.equals(statusCode, "REJECTED_BY_AUTO_AUDIT")) {
                ToastUtils.show(R.string.note_feeds_publish_error_sys_busy);
            }
            PreviewNoteWebActivity.this.finish();
        }

        @JavascriptInterface
        public void showImagePicker() {
            Logger2.log("PreviewNoteWebActivity:showImagePicker");
            CropImage.ActivityBuilder cropImageBuilder = CropImage.activity();
            cropImageBuilder.setGuidelines(CropImageView.Guidelines.ON);
            cropImageBuilder.a(295, 200);
            cropImageBuilder.b(PreviewNoteWebActivity.this.getString(R.string.complete));
            cropImageBuilder.d(PreviewNoteWebActivity.this);
        }

        @JavascriptInterface
        public void previewPageMounted() {
            LOGGER.info("previewPageMounted", null);
            pageMounted = true;
        }

        @JavascriptInterface
        public void didTapInstructionAgreeButton() {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    coverView.setVisibility(View.GONE);
                }
            });
        }
    }
}
