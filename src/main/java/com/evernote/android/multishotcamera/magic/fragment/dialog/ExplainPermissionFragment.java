/*
 * Explains why a permission is needed inside the in-layout material dialog. One Explanation is
 * chosen per instance and passed as its ordinal in the arguments. onViewCreated fills the title,
 * message and both buttons from that explanation. Both buttons report back to the hosting activity
 * through Callback, saying whether the positive one was tapped, and then dismiss. Back press does
 * not dismiss the camera explanations, so the user has to pick a button.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.StringRes;

import com.evernote.android.multishotcamera.R;

public class ExplainPermissionFragment extends MaterialDialogFragment
{

    private static final String KEY_EXPLANATION = "KEY_EXPLANATION";

    /**
     * Stores the enum ordinal, so onCreate depends on the constant order of Explanation staying
     * the same.
     */
    public static ExplainPermissionFragment create(Explanation explanation)
    {
        ExplainPermissionFragment fragment = new ExplainPermissionFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_EXPLANATION, explanation.ordinal());
        fragment.setArguments(bundle);

        return fragment;
    }
    /**
     * The hosting activity, cast in onAttach; it receives the user's choice.
     */
    protected Callback mCallback;
    protected Explanation mExplanation;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // context is always an Activity

        mCallback = (Callback) context;
    }

    @Override
    public boolean onBackPressed()
    {
        // Both camera explanations return false without dismissing; the location ones use the base
        // behavior of dismissing and returning true.
        if (mExplanation == Explanation.CAMERA_DENIED || mExplanation == Explanation.CAMERA)
        {
            // back press disabled
            return false;
        }

        return super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Maps the stored ordinal back through values(); it runs before onViewCreated, which needs
        // mExplanation.
        mExplanation = Explanation.values()[getArguments().getInt(KEY_EXPLANATION)];
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Explanations that link to settings are built with a title id of 0, so the title view is
        // hidden rather than given that id.
        if (mExplanation.isLinkSettings())
        {
            getTitleView().setVisibility(View.GONE);
        }
        else
        {
            getTitleView().setText(mExplanation.getTitleId());
        }

        getMessageView().setText(mExplanation.getMessageId());

        // One listener serves both buttons. The view id decides requestAgain, so only the positive
        // view reports true.
        View.OnClickListener positiveListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mCallback.onPermissionExplained(mExplanation, v.getId() == R.id.textView_positive);
                dismiss();
            }
        };

        getPositiveView().setOnClickListener(positiveListener);
        getNegativeView().setOnClickListener(positiveListener);

        // Order matters because denied-forever explanations also link to settings. CAMERA_DENIED
        // and LOCATION_DENIED get "go to settings", CAMERA gets "settings", and only LOCATION gets
        // "request again" and "deny".
        if (mExplanation.isDeniedForever())
        {
            getPositiveView().setText(R.string.amsc_go_to_settings);
            getNegativeView().setText(android.R.string.cancel);
        }
        else if (mExplanation.isLinkSettings())
        {
            getPositiveView().setText(R.string.amsc_settings_string);
            getNegativeView().setText(android.R.string.cancel);
        }
        else
        {
            getPositiveView().setText(R.string.amsc_request_again);
            getNegativeView().setText(R.string.amsc_deny);
        }
    }

    public interface Callback
    {
        /**
         * requestAgain is true only when the positive button was tapped; its meaning depends on
         * the labels chosen in onViewCreated.
         */
        void onPermissionExplained(Explanation explanation, boolean requestAgain);
    }

    /**
     * The constructor chosen by each constant's arguments decides the flags. One message id gives
     * a settings link with no title. A message id plus true also marks it denied forever. Two ids
     * give a titled explanation with no settings link.
     */
    public enum Explanation
    {
        CAMERA(R.string.amsc_permission_explanation_camera_message),
        CAMERA_DENIED(R.string.amsc_permission_denied_explanation_camera_message, true),

        LOCATION(R.string.amsc_permission_explanation_location_title, R.string.amsc_permission_explanation_location_message),
        LOCATION_DENIED(R.string.amsc_permission_denied_explanation_location_message, true);

        @StringRes
        private final int mMessageId;

        @StringRes
        private final int mTitleId;

        private final boolean mDeniedForever;

        private final boolean mLinkSettings;

        Explanation(@StringRes int messageId)
        {
            this(messageId, false);
        }

        /**
         * Both the one-argument and the boolean constructor leave the title at 0 and link to
         * settings.
         */
        Explanation(@StringRes int messageId, boolean deniedForever)
        {
            mTitleId = 0;
            mMessageId = messageId;
            mDeniedForever = deniedForever;
            mLinkSettings = true;
        }

        /**
         * Used only by LOCATION, the single explanation that shows a title and neither flag.
         */
        Explanation(@StringRes int titleId, @StringRes int messageId)
        {
            mTitleId = titleId;
            mMessageId = messageId;
            mDeniedForever = false;
            mLinkSettings = false;
        }

        int getMessageId()
        {
            return mMessageId;
        }

        int getTitleId()
        {
            return mTitleId;
        }

        boolean isDeniedForever()
        {
            return mDeniedForever;
        }

        boolean isLinkSettings()
        {
            return mLinkSettings;
        }
    }
}
