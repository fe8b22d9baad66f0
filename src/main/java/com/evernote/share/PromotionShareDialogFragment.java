/*
 * Shows a bottom-anchored share dialog with WeChat and Moments buttons and a dismiss button.
 * onCreateView reads the promotion code from the arguments and sizes and wires the buttons. A
 * share click stores a preference flag and requests share info from the promotion endpoint. The
 * response goes to ShareInfoCallback, and the dialog closes without waiting. The package-private
 * shareInfo and rootView fields are state shared with ShareInfoCallback and ThumbnailTarget, which
 * fill and read them after the dialog is gone.
 */
package com.evernote.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.share.channel.ShareChannel;
import com.evernote.share.model.ShareInfo;
import com.obnevio.login.AppGlobals;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;
import app.http.RequestManager;
import requests.Fetcher;

public class PromotionShareDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Written by ShareInfoCallback from the server response and filled in with thumbData by
     * ThumbnailTarget.
     */
    ShareInfo shareInfo;
    /**
     * ShareInfoCallback takes its Glide context from this view, so it must be set in onCreateView
     * before any share click.
     */
    View rootView;
    private String shareActivityCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(final View v) {
        Activity currentActivity = getActivity();
        // Ignores clicks once the host activity is gone or finishing, since the share needs that
        // activity.
        if (currentActivity == null || currentActivity.isFinishing()) {
            return;
        }
        ShareChannel channel = null;
        switch (v.getId()) {
            case R.id.dialog_share_wechat:
                channel = ShareChannel.WECHAT;
                PreferenceUtil.getPreferences().edit().putBoolean("extra_click_share", true).apply();
                break;
            case R.id.dialog_share_moment:
                channel = ShareChannel.MOMENTS;
                PreferenceUtil.getPreferences().edit().putBoolean("extra_click_share", true).apply();
                break;

            // The dismiss button leaves channel null, so no request is sent.
            case R.id.dialog_share_dismiss:
                dismiss();
                break;
            default:
                break;
        }

        if (channel != null) {
            String authToken = null;
            // If the session lookup throws, authToken stays null and is still added as the auth
            // parameter.
            try {
                com.evernote.client.Account evernoteAccount = AppGlobals.accountManager().getAccount();
                authToken = EvernoteService.getSession(evernoteAccount).getAuthenticationToken();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Fetcher request = RequestManager.getInstance().createFetcher();
            request.addParam("auth", authToken);
            final ShareChannel finalChannel = channel;
            Account account = AppGlobals.accountManager().getAccount();
            String baseUrl = account.getAccountInfo().getServiceUrl();
            request.url(baseUrl + "/third/marketing/lottery/v1/promotion/" + shareActivityCode + "/sharing/" + (channel == ShareChannel.MOMENTS ? "MOMENT" : "WECHAT"));
            // The callback captures this fragment, the channel and the activity now, because the
            // dialog is dismissed on the next line, before the reply arrives.
            request.execute(new ShareInfoCallback(this, finalChannel, currentActivity));
            dismiss();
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
        rootView = inflater.inflate(R.layout.promotion_dialog_share_note, container);

        if(this.getArguments() != null) {
            shareActivityCode = this.getArguments().getString("share_activity_code");
        }

        Activity activity = getActivity();

        if (activity != null) {
            Point point = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(point);

            // Converts 20 dp to pixels with rounding; at density 2.0 this gives 40.
            int padding = (int) (activity.getResources().getDisplayMetrics().density * 20.0F + 0.5F);

            int color = -1;
            int charDelay = 5;

            // One width is computed from the screen width and padding and applied to both share
            // buttons.
            int wechatWidth = ErrorLogger.calculateWidth(point.x, padding, charDelay, color);


            // The number of share buttons to wire; it must match the length of ids below.
            int wechat = 2;

            int[] ids = {
                    R.id.dialog_share_wechat, R.id.dialog_share_moment
            };


            TextView view;
            for (int i = 0, n = wechat; i < n; i++) {
                view = rootView.findViewById(ids[i]);
                // A missing button, or one without layout params, is skipped and gets no click
                // listener.
                if (view == null || view.getLayoutParams() == null) {
                    continue;
                }
                view.getLayoutParams().width = wechatWidth;
                view.setOnClickListener(this);
            }

            // Wired only when an activity is present, so with no activity none of the buttons
            // respond.
            rootView.findViewById(R.id.dialog_share_dismiss).setOnClickListener(this);

        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs after the dialog window exists and makes it full-width, content-high and pinned to
        // the bottom of the screen.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        params.gravity = Gravity.BOTTOM;


        window.setAttributes(params);

    }

}
