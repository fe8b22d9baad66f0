/*
 * Base class for fragments hosted by a BaseMagicCameraActivity. It caches the activity's camera
 * adapter, texture view and state, the camera controller and the shared image container. It
 * forwards camera lifecycle and state-change callbacks to empty hooks that subclasses override.
 * init runs on attach, on create and when the activity is created, so the cached references are
 * re-read at each of these steps. The camera listener is registered in onCreate and removed in
 * onDestroy, so the camera hooks can only fire between those two calls.
 */
package com.evernote.android.multishotcamera.magic.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.android.camera.CameraController;
import com.evernote.android.camera.CameraLifecycleListener;
import com.evernote.android.camera.CameraSettings;
import com.evernote.android.camera.ui.AutoFitTextureView;
import com.evernote.android.camera.ui.CameraAdapter;
import com.evernote.android.multishotcamera.magic.BaseMagicCameraActivity;
import com.evernote.android.multishotcamera.magic.MagicResultIntent;
import com.evernote.android.multishotcamera.magic.image.MagicImageContainer;
import com.evernote.android.multishotcamera.magic.state.State;

public abstract class BaseMagicFragment extends Fragment implements BaseMagicCameraActivity.StateChangeListener,
        BackPressFragment
{

    protected BaseMagicCameraActivity mActivity;

    protected CameraController mCameraHolder;
    protected CameraAdapter mCameraAdapter;
    protected AutoFitTextureView mTextureView;
    protected State mState;
    protected MagicImageContainer mImageContainer;

    /**
     * Uses getContext() only if onAttach has not already set the activity; a context of any other
     * type throws ClassCastException on the cast. Each call re-reads adapter, texture view and
     * state from the activity, overwriting earlier values.
     */
    private void init()
    {
        if (mActivity == null)
        {
            mActivity = (BaseMagicCameraActivity) getContext();
        }
        mCameraHolder = CameraController.getInstance();
        mCameraAdapter = mActivity.getCameraAdapter();
        mTextureView = mActivity.getTextureView();
        mState = mActivity.getState();
        mImageContainer = MagicImageContainer.instance();
    }

    /**
     * With no activity yet the preview counts as hidden, so this returns true before attach.
     */
    protected boolean isPreviewHidden()
    {
        return mActivity == null || mActivity.isPreviewHidden();
    }

    /**
     * With no activity yet the preview counts as not started, so this returns false before attach.
     */
    protected boolean isPreviewStarted()
    {
        return mActivity != null && mActivity.isPreviewStarted();
    }

    protected void onCameraSettingsChange(@NonNull CameraSettings.ApplyResult settings)
    {

    }

    protected void onPreviewStarted()
    {

    }

    protected void onPreviewStartedUi()
    {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Setting the activity here, before init, makes init skip the getContext() fallback.
        mActivity = (BaseMagicCameraActivity) context;
        init();
    }

    /**
     * Declared final so subclasses cannot override it.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    public void onConfigurationChangedExtension(Configuration newConfig)
    {
        // Override if needed
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // onAttach has already run init by now, so mCameraHolder is set before the listener is
        // registered.
        mCameraHolder.addListener(mLifecycleListener);
        init();
    }

    @Override
    public void onDestroy()
    {
        // Pairs with the registration in onCreate so the camera hooks stop reaching this fragment
        // once it is destroyed.
        mCameraHolder.removeListener(mLifecycleListener);
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    protected void onCameraOpened()
    {
        // Override if needed
    }

    @Override
    public final void onStateChange(State state, State fromState)
    {
        // The state is always stored; the extension hook only runs once an activity is known.
        mState = state;
        if (mActivity != null)
        {
            onStateChangeExtension(state, fromState);
        }
    }

    public void onPreviewHidden(boolean previewHidden)
    {
        // Override if needed
    }

    protected void onStateChangeExtension(State state, State fromState)
    {
        // Override if needed
    }

    public void onProcessingFinished()
    {
        // Override if needed
    }

    public void onExit(@NonNull MagicResultIntent resultIntent)
    {
        // Override if needed
    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    /**
     * Forwards four camera callbacks to this fragment's overridable hooks; any other callback
     * keeps the Adapter's own behaviour.
     */
    private CameraLifecycleListener mLifecycleListener = new CameraLifecycleListener.Adapter()
    {
        @Override
        public void onCameraChangeSettings(@NonNull CameraSettings.ApplyResult settings)
        {
            BaseMagicFragment.this.onCameraSettingsChange(settings);
        }

        @Override
        public void onCameraOpened()
        {
            BaseMagicFragment.this.onCameraOpened();
        }

        @Override
        public void onCameraPreviewStarted()
        {
            BaseMagicFragment.this.onPreviewStarted();
        }

        @Override
        public void onCameraPreviewStartedUi()
        {
            BaseMagicFragment.this.onPreviewStartedUi();
        }
    };
}
