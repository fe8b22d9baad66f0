/*
 * Provides a dialog look-alike as a plain fragment that inflates a fixed layout and exposes its
 * title, message, positive and negative text views to subclasses. While attached to a
 * BaseMagicCameraActivity, it tells the activity the preview is hidden. dismiss reverses that and
 * then removes the fragment with a fade through the activity's visibility helper. View lookups are
 * cached lazily and cleared in onDestroyView, so the getters only work between onViewCreated and
 * onDestroyView.
 */
package com.evernote.android.multishotcamera.magic.fragment.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evernote.android.multishotcamera.R;
import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;
import com.evernote.android.multishotcamera.magic.fragment.BackPressFragment;
import com.evernote.android.multishotcamera.util.ActivityVisibilityHelper;

public class MaterialDialogFragment extends Fragment implements BackPressFragment
{

    protected View mDialogContainer;
    private BaseMagicCameraActivity mActivity;
    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mPositiveView;
    private TextView mNegativeView;

    /**
     * Can be called from the user or automatically via {@link #onBackPressed()}.
     */
    public void dismiss()
    {
        if (mActivity != null)
        {
            mActivity.onPreviewHidden(false);
        }

        // this Fragment is gone
        ActivityVisibilityHelper.get(getActivity()).removeFragment(this, FragmentTransaction.TRANSIT_FRAGMENT_FADE);
    }

    /**
     * Looks the view up under mDialogContainer on first use and caches it. It depends on
     * onViewCreated having run, so subclasses must call super.onViewCreated before using any
     * getter.
     */
    protected TextView getMessageView()
    {
        if (mMessageView == null)
        {
            mMessageView = (TextView) mDialogContainer.findViewById(R.id.textView_message);
        }

        return mMessageView;
    }

    protected TextView getNegativeView()
    {
        if (mNegativeView == null)
        {
            mNegativeView = (TextView) mDialogContainer.findViewById(R.id.textView_negative);
        }

        return mNegativeView;
    }

    protected TextView getPositiveView()
    {
        if (mPositiveView == null)
        {
            mPositiveView = (TextView) mDialogContainer.findViewById(R.id.textView_positive);
        }

        return mPositiveView;
    }

    protected TextView getTitleView()
    {
        if (mTitleView == null)
        {
            mTitleView = (TextView) mDialogContainer.findViewById(R.id.textView_title);
        }

        return mTitleView;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Other host activities leave mActivity null, so dismiss then skips the preview
        // notification.
        if (context instanceof BaseMagicCameraActivity)
        {
            mActivity = (BaseMagicCameraActivity) context;
            mActivity.onPreviewHidden(true);
        }
    }

    @Override
    public boolean onBackPressed()
    {
        // Always reports the back press as handled after dismissing; subclasses override this to
        // block it.
        dismiss();
        return true;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.amsc_activity_material_dialog, container, false);
    }

    @Override
    public void onDestroyView()
    {
        // Drops references into the destroyed view hierarchy, so the getters look the views up
        // again after a new view is created.
        mDialogContainer = null;
        mTitleView = null;
        mMessageView = null;
        mPositiveView = null;
        mNegativeView = null;

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Must run before any getter, because each lookup searches within this container.
        mDialogContainer = view.findViewById(R.id.container);
    }
}
