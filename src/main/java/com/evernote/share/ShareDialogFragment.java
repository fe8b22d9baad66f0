/*
 * Shows a share sheet for a note that sits at the bottom of the screen. The static show methods
 * pack every option into a Bundle, and onCreateView unpacks it into fields and wires the buttons.
 * Each click in onClick records a tracking event for the source that ShareInfo reports. It then
 * copies the link, opens WBEntryActivity, hands off to ShareData with an optional thumbnail loaded
 * through Glide, or builds an image card from a bitmap the host activity supplies. The host
 * activity may implement the nested interfaces, and onAttach picks them up. While the homepage
 * publish entry is visible, onCreateView queries the blog-note exists endpoint, and
 * updatePublishState switches that entry between published and unpublished.
 */
package com.evernote.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.http.RequestManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evernote.client.tracker.EventTracker2;
import com.evernote.share.channel.ShareChannel;
import com.evernote.share.model.ShareInfo;
import com.evernote.shared.tracking.params.TrackingParam;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.ui.helper.ENAlertDialogBuilder;
import com.evernote.ui.pinlock.LockableActivity;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ToastUtils;
import com.obnevio.discoveryinxiang.EverHubShareCardActivity;
import com.obnevio.discoveryinxiang.PreviewNoteWebActivity;
import com.obnevio.discoveryinxiang.ShareUserHomePageActivity;
import com.obnevio.discoveryinxiang.util.DiscoveryTracker;
import com.obnevio.discoveryinxiang.helper.IntentBitmapHelper;
import com.obnevio.discoveryinxiang.model.EverHubShareUserInfo;
import com.obnevio.share.core.ShareData;
import com.obnevio.share.weibo.WBEntryActivity;
import com.obnevio.verse.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import lib.common.http.callback.ResponseCallback;
import shared.helpers.common.text.ErrorLogger;

public class ShareDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set in onCreateView, so updatePublishState and the click handlers read views only after the
     * view has been created.
     */
    private View rootView;
    @Nullable
    private ShareInfo shareInfo;
    @Nullable
    private EverHubShareUserInfo shareUserInfo;
    /**
     * This and the two provider fields are set in onAttach when the host activity implements the
     * interface; otherwise they stay null and their features are skipped.
     */
    private UnpublishListener unpublishListener;
    private BitmapProvider bitmapProvider;
    private AsyncBitmapProvider asyncBitmapProvider;
    /**
     * Ids of views to hide; showShareDialog passes four of them.
     */
    private int[] hideViewIds;
    /**
     * 0 means no title resource was passed, and the title from the layout is kept.
     */
    private int shareIconTitleRes;
    /**
     * When true, the WEIBO channel opens WBEntryActivity instead of going through ShareData.
     */
    private boolean weiboInvoke;
    /**
     * Null when the caller passed an empty guid, because the argument is then never stored.
     */
    private String noteGuid;

    public interface UnpublishListener{
        /**
         * Called from updatePublishState each time the entry switches to the unpublished state.
         */
        void onUnpublished();
    }

    public interface BitmapProvider{
        @Nullable
        Bitmap getBitmap2();
    }

    public interface AsyncBitmapProvider{
        /**
         * The implementation calls block with the bitmap; the lambda in onClick returns null to
         * satisfy the Unit return type.
         */
        void provideBitmap(Function1<Bitmap, Unit> block);
    }

    // 切换发布入口的已发布/未发布显示
    static void updatePublishState(ShareDialogFragment dialogFragment, boolean published) {
        // Touches views through rootView, so it must run on the main thread after onCreateView. In
        // the published state the entry has no click listener, so a tap does nothing; in the
        // unpublished state this fragment is the listener, and a tap reaches the preview case in
        // onClick.
        if (published) {
            dialogFragment.rootView.findViewById(R.id.share_to_homepage_layout).setOnClickListener(null);
        } else {
            dialogFragment.rootView.findViewById(R.id.share_to_homepage_layout).setOnClickListener(dialogFragment);
        }
        ImageView publishNotesLogo = dialogFragment.rootView.findViewById(R.id.publish_notes_logo);
        TextView publishNotesDesc = dialogFragment.rootView.findViewById(R.id.publish_notes_desc);
        ImageView publishNoteDecor = dialogFragment.rootView.findViewById(R.id.publish_note_decor);
        TextView publishNoteDecorTxt = dialogFragment.rootView.findViewById(R.id.publish_note_decor_txt);

        // Both states show the logo and the description. Only the decor image and the decor text
        // swap, and the decor text is the unpublish button wired in onCreateView.
        publishNotesLogo.setVisibility(View.VISIBLE);
        publishNotesDesc.setVisibility(View.VISIBLE);
        if (published){
            publishNotesLogo.setImageResource(R.drawable.unpublish_notes_logo);
            publishNotesDesc.setText(R.string.publish_note_has_been_published);
            publishNoteDecor.setVisibility(View.GONE);
            publishNoteDecorTxt.setVisibility(View.VISIBLE);
        }else {
            publishNotesLogo.setImageResource(R.drawable.publish_notes_logo);
            publishNotesDesc.setText(R.string.publish_note_to_homepage);
            publishNoteDecor.setVisibility(View.VISIBLE);
            publishNoteDecorTxt.setVisibility(View.GONE);
        }

        // The listener hears only the switch to unpublished, never the published state.
        if (!published && dialogFragment.unpublishListener != null){
            dialogFragment.unpublishListener.onUnpublished();
        }
    }

    /**
     * Routes by share type: 1 or 2 open the card share, 4 or 5 the poster share, and any other
     * value opens the user homepage share plus a source-specific event. Every branch then hides
     * the progress that the image button showed and dismisses with state loss allowed, because an
     * async provider can call this after the host has saved its state.
     */
    private void finishShare(Activity activity,ShareInfo info) {
        DiscoveryTracker.instance.track("share_finish", null, "card", null);
        if(info.getShareType() == 1 || info.getShareType() == 2){
            EverHubShareCardActivity.Companion.startCardShare(activity, info);
        }else if(info.getShareType() == 5 || info.getShareType() == 4){
            EverHubShareCardActivity.Companion.startPosterShare(activity, info);
        }else {
            // With no user model, no activity starts, but the progress is still hidden and the
            // dialog closed.
            if(shareUserInfo != null){
                ShareUserHomePageActivity.launch(getActivity(), info, shareUserInfo);
            }
            if(info.isFromUserHomePage()){
                EventTracker2.track("discover", "homepage_share", "click_share_pic", null);
            }else if(info.isFromPublicNoteDetail()){
                EventTracker2.track("discover", "homepage_detail", "click_share_pic", null);

            }else if (info.isFromFollowListNoFans()){
                DiscoveryTracker.instance.trackOnce("share_finish");
            }
        }
        IntentBitmapHelper.bitmapCapture.hideProgress();
        dismissAllowingStateLoss();
    }

    /**
     * The fragment manager needs a public no-argument constructor to recreate the fragment, so all
     * input travels through arguments.
     */
    public ShareDialogFragment() {
    }

    public static void showShareDialog(LockableActivity activity, ShareInfo shareInfo) {
        // Default entry point: it hides the homepage entry, image, stop and report views, passes
        // no title, keeps Weibo on ShareData and gives an empty guid, so no guid argument is
        // stored.
        showShareDialogWithOptions(activity, shareInfo, null, new int[]{R.id.share_to_homepage_layout, R.id.dialog_share_image, R.id.dialog_share_stop, R.id.dialog_share_report}, 0, false, "");
    }

    /**
     * Optional values are stored only when set. Null ids, a 0 title, an empty guid and a null user
     * model leave their keys absent, and onCreateView then reads null, 0, null and no user info.
     * The key strings, misspelled ones included, must match the ones onCreateView reads.
     */
    public static void showShareDialogWithOptions(LockableActivity activity, ShareInfo shareInfo, @Nullable EverHubShareUserInfo everHubShareUserInfo, int[] hideViewIds, int iconTitle, boolean weiboInvoke, String noteGuid) {
        ShareDialogFragment dialogFragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("share_model", shareInfo);
        if (hideViewIds != null) {
            args.putIntArray("extra_hide_view_ids", hideViewIds);
        }
        if (iconTitle != 0) {
            args.putInt("EXRTA_SHARE_ICON_TITLE_RES", iconTitle);
        }
        args.putBoolean("EXRTA_SHARE_WEIBO_INVOKE", weiboInvoke);
        if (!TextUtils.isEmpty(noteGuid)) {
            args.putString("EXRTA_NOTE_GUID", noteGuid);
        }
        if (everHubShareUserInfo != null) {
            args.putSerializable("share_user_model", everHubShareUserInfo);
        }
        dialogFragment.setArguments(args);
        dialogFragment.show(activity.getSupportFragmentManager(), "ShareDialogFragment");
    }

    public static void trackShareEvent(String kingdom, @NonNull String phylum, @NonNull String klass, String noteGuid) {
        trackShareEventDetailed(kingdom, phylum, klass, noteGuid, "", false);
    }

    /**
     * NOTE_ID is always sent, and extras exist only when there is a publish time or the clipper
     * flag. For example, "" and false give null extras and a call to trackKeyedEvent; "12345" and
     * false give {publish_time=12345} and a call to trackEvent.
     */
    public static void trackShareEventDetailed(String kingdom, @NonNull String phylum, @NonNull String klass, String noteGuid, String noteCreateTime, boolean isClipperArticle) {
        HashMap<TrackingParam, String> baseParams = new HashMap<>();
        baseParams.put(TrackingParam.NOTE_ID, noteGuid);
        // The same condition creates the map and guards both puts below, so neither put can reach
        // a null map.
        HashMap<String, String> extras = TextUtils.isEmpty(noteCreateTime) && !isClipperArticle ? null : new HashMap<>();
        if (!TextUtils.isEmpty(noteCreateTime)) {
            extras.put("publish_time", noteCreateTime);
        }
        if (isClipperArticle) {
            extras.put("articletype", "clipper");
            extras.put("articlefrom", "weixin");
        }
        if (extras == null) {
            EventTracker2.trackKeyedEvent(kingdom, phylum, klass, baseParams);
        } else {
            EventTracker2.trackEvent(kingdom, phylum, klass, baseParams, extras);
        }
    }

    /**
     * The first matching source in this order wins. An unknown source puts the click code in the
     * second field with an empty third. Detail, theme and tag sources add publish time and clipper
     * data. The follow-list source sends share_finish through trackOnce instead of the click code.
     * shareInfo must be non-null, and onClick checks that before calling.
     */
    private void trackShareClick(String code) {
        if(shareInfo.isFromTypeUnkown()){
            EventTracker2.track("discover", code, "", null);
        }else if(shareInfo.isFromUserHomePage()){
            EventTracker2.track("discover", "homepage_share", code, null);
        }else if(shareInfo.isFromPublicNoteDetail()){
            trackShareEventDetailed("discover", "homepage_detail", code, noteGuid, String.valueOf(shareInfo.getPublishTime()), shareInfo.isClipper());
        }else if(shareInfo.isFromEverHubNoteDetail()){
            trackShareEventDetailed("discover", "note_details", code, noteGuid, String.valueOf(shareInfo.getPublishTime()), shareInfo.isClipper());
        }else if(shareInfo.isFromTopicList()){
            trackShareEventDetailed("discover", "theme", code, noteGuid, String.valueOf(shareInfo.getPublishTime()), shareInfo.isClipper());
        }else if(shareInfo.isFromTagTopicList()){
            trackShareEventDetailed("discover", "shitang_tag_special", code, noteGuid, String.valueOf(shareInfo.getPublishTime()), shareInfo.isClipper());
        }else if(shareInfo.isFromFollowListNoFans()){ //这个类型上报一次就行了
            DiscoveryTracker.instance.trackOnce("share_finish");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity arrives as the context. Each interface it implements is kept, and the
        // others stay null.
        if (context instanceof UnpublishListener){
            unpublishListener = (UnpublishListener) context;
        }
        if (context instanceof BitmapProvider){
            bitmapProvider = (BitmapProvider) context;
        }
        if (context instanceof AsyncBitmapProvider){
            asyncBitmapProvider = (AsyncBitmapProvider) context;
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        // Clicks are ignored once the activity is finishing or while there is no shareInfo, so
        // every branch below can use both.
        if (activity != null && !activity.isFinishing() && shareInfo != null) {
            // Called before the switch, so it runs for every button, dismiss included.
            shareInfo.setMsgTypeToCommon();
            // Channel buttons only set this and track. The shared block after the switch does the
            // sending and the dismissing for any non-null channel.
            ShareChannel channel = null;
            switch (v.getId()) {
                case R.id.dialog_share_wechat:
                    channel = ShareChannel.WECHAT;
                    trackShareClick("click_share_wechat");
                    break;
                case R.id.dialog_share_moment:
                    channel = ShareChannel.MOMENTS;
                    trackShareClick("click_share_moment");
                    break;
                case R.id.dialog_share_image:
                    if(shareInfo == null){
                        dismissAllowingStateLoss();
                        return;
                    }
                    // The progress stays up until finishShare hides it. The bitmap is set on the
                    // clone, not on the dialog's own shareInfo.
                    IntentBitmapHelper.bitmapCapture.showProgress(getActivity(), R.string.ever_hub_saving, true, null);
                    ShareInfo clone = shareInfo.clone();
                    if (bitmapProvider != null) {
                        clone.setBmp(bitmapProvider.getBitmap2());
                        finishShare(activity,clone);
                    }
                    if(asyncBitmapProvider != null){
                        asyncBitmapProvider.provideBitmap(bitmap -> {
                            clone.setBmp(bitmap);
                            finishShare(activity, clone);
                            return null;
                        });
                    }
                    // Returns past the shared block, because finishShare dismisses the dialog
                    // itself.
                    return;
                case R.id.dialog_share_weibo:
                    channel = ShareChannel.WEIBO;
                    trackShareClick("click_share_weibo");
                    break;
                case R.id.dialog_share_qq:
                    channel = ShareChannel.QQ;
                    trackShareClick("click_share_qq");
                    break;
                case R.id.dialog_share_qzone:
                    channel = ShareChannel.QZONE;
                    trackShareClick("click_share_qzone");
                    break;
                case R.id.share_to_homepage_layout:
                    // Reachable only after updatePublishState marked the note unpublished, because
                    // onCreateView attaches no listener to this entry.
                    startActivity(PreviewNoteWebActivity.newIntent(getContext(), noteGuid));
                    dismiss();
                    break;
                case R.id.dialog_share_link:
                    channel = ShareChannel.CopyLink;
                    trackShareClick("click_share_link");
                    break;
                case R.id.publish_note_decor_txt:
                    // Without a guid there is nothing to unpublish, so the click is ignored and
                    // the dialog stays open.
                    if(TextUtils.isEmpty(noteGuid)){
                        return;
                    }
                    if (shareInfo.isFromPublicNoteDetail()) {
                        EventTracker2.track("discover", "homepage_detail", "click_detail_unpublish", null);

                    }
                    // The negative button carries the confirm label and sends the request; the
                    // positive button carries the cancel label and closes the whole share dialog.
                    new ENAlertDialogBuilder(v.getContext())
                            .setMessage(R.string.unpublish_confirm_dialog_title)
                            .setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // tk stays empty if any step of the account lookup throws, and
                                    // the request is then sent with an empty auth header.
                                    String tk = "";
                                    try {
                                        tk = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                                    }catch (Exception ignore){
                                    }
                                    RequestManager
                                            .getInstance()
                                            .post()
                                            .addHeader("auth", tk)
                                            .addParam("noteGuid",noteGuid)
                                            .url(AppGlobals.accountManager().getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-note/unpublish")
                                            .execute(new ResponseCallback() {
                                                @Override
                                                public void onFailure(int code, String message) {

                                                }

                                                @Override
                                                public void onSuccess(int code, String data) {
                                                    ToastUtils.show(R.string.unpublish_suc_toast);
                                                    // The answer arrives on the network thread, so the
                                                    // views change on the main thread. This marks the
                                                    // note as unpublished. It also re-enables the
                                                    // homepage entry and notifies unpublishListener,
                                                    // and only after that is the dialog dismissed,
                                                    // also when the app has been left meanwhile.
                                                    RequestManager.mainHandler.post(() -> {
                                                        updatePublishState(ShareDialogFragment.this, false);
                                                        // The fragment may have left its manager while the
                                                        // request ran; the check keeps the dismiss from
                                                        // running on a fragment that is no longer added.
                                                        if (isAdded()) {
                                                            dismissAllowingStateLoss();
                                                        }
                                                    });
                                                }
                                            });
                                }
                            })
                            .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Closes the share dialog itself; the confirm dialog closes on
                                    // its own after any button.
                                    ShareDialogFragment.this.dismiss();
                                }
                            })
                            .create()
                            .show();
                    // 取消的分享的话就不走下面分享的逻辑了
                    channel = null;
                    break;
                case R.id.dialog_share_dismiss:
                    dismiss();
                    break;
            }

            if (channel != null) {
                if(channel == ShareChannel.CopyLink) {
                    // The boolean from copyText picks the toast, and the dialog is dismissed
                    // either way.
                    if (DisplayUtils.copyText(getActivity(), shareInfo.targetUrl)) {
                        ToastUtils.show(R.string.copy_url);
                    } else {
                        ToastUtils.show(R.string.operation_failed);
                    }
                }else if(weiboInvoke && channel == ShareChannel.WEIBO){
                    WBEntryActivity.invoke(getActivity(), shareInfo);
                }
                else {
                    // MOMENTS uses the icon and every other channel uses the image. An empty value
                    // skips Glide and shares at once with whatever thumbData shareInfo already
                    // holds.
                    String wxMiniAppImage = channel==ShareChannel.MOMENTS
                            ?shareInfo.wxMiniAppIcon
                            :shareInfo.wxMiniAppImage;
                    if(!TextUtils.isEmpty(wxMiniAppImage)){
                        // channel is reassigned above, so it is not effectively final; the
                        // anonymous class needs this final copy.
                        ShareChannel channel1 = channel;
                        Glide.with(getContext()).load(wxMiniAppImage).into(new CustomTarget<Drawable>() {
                            @Override
                            public void onLoadCleared(@Nullable Drawable drawable) {
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // A failed load still shares, just without new thumbData.
                                ShareData.getInstance().share(activity, channel1, shareInfo);
                            }

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                BitmapDrawable drawable = (BitmapDrawable)resource;
                                Bitmap bitmap = drawable.getBitmap();
                                if(bitmap.getByteCount()>65536){
                                    // Scaling both sides by the square root brings the byte count
                                    // to about 65536. A 512x512 bitmap at 4 bytes per pixel has
                                    // 1048576 bytes, a ratio of 16 and a scale of 4, which gives
                                    // 128x128, or 65536 bytes.
                                    double scale = Math.sqrt(1.0*bitmap.getByteCount()/65536);
                                    bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() / scale),(int) (bitmap.getHeight() / scale), true);
                                }
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // PNG is lossless and Android ignores the quality value for it, so
                                // the encoded size can still exceed the pixel limit above.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                //分享到朋友圈小程序的封面图不能超过128KB,sdk校验的是65535bytes（64KB）
                                if(channel1==ShareChannel.MOMENTS){
                                    // A larger encoding leaves thumbData unchanged, and the share
                                    // goes ahead without a new thumbnail.
                                    if(baos.toByteArray().length<=65536) {
                                        shareInfo.thumbData = baos.toByteArray();
                                    }
                                }else {
                                    shareInfo.thumbData = baos.toByteArray();
                                }
                                ShareData.getInstance().share(activity, channel1, shareInfo);
                            }
                        });
                    }else {
                        ShareData.getInstance().share(activity, channel, shareInfo);
                    }
                }
                // Dismisses right after the Glide load starts. The callbacks use only the captured
                // activity, channel1 and shareInfo, never this fragment's views.
                dismiss();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.public_notebook_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every field is read here rather than in onCreate, so all arguments are in place before
        // any listener is attached.
        rootView = inflater.inflate(R.layout.dialog_share_note, container);
        if (getArguments() != null) {
            shareInfo = (ShareInfo) getArguments().getSerializable("share_model");
            hideViewIds = getArguments().getIntArray("extra_hide_view_ids");
            shareIconTitleRes = getArguments().getInt("EXRTA_SHARE_ICON_TITLE_RES");
            weiboInvoke = getArguments().getBoolean("EXRTA_SHARE_WEIBO_INVOKE");
            noteGuid = getArguments().getString("EXRTA_NOTE_GUID");
            if (getArguments().containsKey("share_user_model")){
                shareUserInfo = (EverHubShareUserInfo) getArguments().getSerializable("share_user_model");
            }
        } else {
            // Without arguments, a fresh ShareInfo lets clicks pass the null check in onClick,
            // while the other fields keep their defaults: nothing hidden, no Weibo invoke and a
            // null guid.
            shareInfo = new ShareInfo();
        }
        Activity activity = getActivity();
        if (activity != null) {
            if (shareIconTitleRes != 0){
                TextView shareIconTitle = rootView.findViewById(R.id.share_icon_title);
                shareIconTitle.setText(shareIconTitleRes);
            }
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);
            // Converts 20dp to pixels, and the 0.5 rounds the result. At density 3 that gives
            // 60.5, cast to 60.
            int margeSpace = (int) (20 * activity.getResources().getDisplayMetrics().density + 0.5F); //dp2px
            // The result becomes the width of every share item below, computed from the screen
            // width, the margin and a count of 5.
            int itemWidth = ErrorLogger.calculateItemWidth(point.x, margeSpace, 5, -1);

            // Each listed button that exists and has layout params gets the width and this
            // fragment as its listener. Missing ids are skipped, so layouts without some buttons
            // still work.
            for (int i : new int[]{R.id.dialog_share_image,
                    R.id.dialog_share_wechat,
                    R.id.dialog_share_moment,
                    R.id.dialog_share_weibo,
                    R.id.dialog_share_qq,
                    R.id.dialog_share_qzone,
                    R.id.dialog_share_link,
                    R.id.dialog_share_report}) {
                TextView textView = rootView.findViewById(i);
                if (textView != null && textView.getLayoutParams() != null) {
                    textView.getLayoutParams().width = itemWidth;
                    textView.setOnClickListener(this);
                }
            }

            // Runs after the width loop, so a hidden button keeps its listener but cannot be
            // tapped. Views without layout params stay visible.
            if (hideViewIds != null && hideViewIds.length != 0) {
                for (int i = 0; i < hideViewIds.length; i++) {
                    View viewById = rootView.findViewById(hideViewIds[i]);
                    if (viewById != null && viewById.getLayoutParams() != null) {
                        viewById.setVisibility(View.GONE);
                    }
                }
            }

            // These two always get this fragment as listener, whatever the arguments hid.
            rootView.findViewById(R.id.dialog_share_dismiss).setOnClickListener(this);
            rootView.findViewById(R.id.publish_note_decor_txt).setOnClickListener(this);

            // Only when the arguments left the homepage entry visible. showShareDialog hides it,
            // so that path sends no request.
            if(rootView.findViewById(R.id.share_to_homepage_layout).getVisibility() == View.VISIBLE){
                ImageView publishNotesLogo = rootView.findViewById(R.id.publish_notes_logo);
                TextView publishNotesDesc = rootView.findViewById(R.id.publish_notes_desc);
                ImageView loading = rootView.findViewById(R.id.everhub_state_loading);

                // Before the answer arrives, the logo and description show and the loading image
                // is hidden.
                publishNotesLogo.setVisibility(View.VISIBLE);
                publishNotesDesc.setVisibility(View.VISIBLE);
                loading.setVisibility(View.GONE);
                // A local copy used for the request parameter.
                String noteGuid = this.noteGuid;
                String tk = "";
                try {
                    tk = AppGlobals.accountManager().getAccount().getInfo().getAuthToken();
                }catch (Exception ignore){
                }
                // Sends the note guid to the exists endpoint. The response goes to a
                // PaymentManager built with this fragment.
                RequestManager.getInstance().createFetcher()
                        .addHeader("auth",tk).addParam("noteGuid",noteGuid)
                        .url(AppGlobals.accountManager().getAccount().getInfo().getServiceUrl() + "/third/discovery/client/restful/public/blog-note/exists")
                        .execute(new PaymentManager(this));

            }

        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart. Its window spans the full width, takes the height of its
        // content and sits at the bottom of the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

}
