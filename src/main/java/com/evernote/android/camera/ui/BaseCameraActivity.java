/*
 * Hosts a camera preview by setting the content layout, creating a CameraAdapter and forwarding
 * each lifecycle call, the saved state and a granted camera permission to it. onCreate sets up the
 * shared CameraController on first use and must run before any other callback, because the adapter
 * exists only from then on. Subclasses can change the layout through getContentView, the adapter
 * through createCameraAdapter and the views they look up through onCreateView. On a configuration
 * change it either rebuilds the content view and hands it to the adapter, or waits until the
 * texture view's layout turns between landscape and portrait and then tells the controller.
 */
package com.evernote.android.camera.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.evernote.android.camera.CameraController;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.obnevio.verse.R;

/**
 * @see CameraAdapter
 * @see BaseCameraFragment
 */
@SuppressWarnings("unused")
public abstract class BaseCameraActivity extends AppCompatActivity {

    /**
     * Set in the constructor if the controller already exists, otherwise in onCreate after init.
     */
    protected CameraController mCameraHolder;
    protected CameraAdapter mCameraAdapter;
    protected AutoFitTextureView mTextureView;
    private ViewTreeObserver.OnGlobalLayoutListener mOrientationListener;

    /**
     * init needs this activity as its argument, which is done in onCreate, so the constructor only
     * fetches an instance that already exists.
     */
    public BaseCameraActivity() {
        super();

        if (CameraController.isInitialized()) {
            mCameraHolder = CameraController.getInstance();
        }
    }

    /**
     * Called once from onCreate; override it to supply a different adapter.
     */
    protected CameraAdapter createCameraAdapter() {
        return new CameraAdapter(this);
    }

    /**
     * Null until onCreate has run.
     */
    public CameraAdapter getCameraAdapter() {
        return mCameraAdapter;
    }

    /**
     * Set by onCreateView; null if the layout has no view with this id.
     */
    public AutoFitTextureView getTextureView() {
        return mTextureView;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The adapter drops its old views first, then the new layout is set and onCreateView finds
        // views again, so mTextureView already refers to the new view when the adapter gets the
        // new root.
        if (updateUiOnConfigurationChange()) {
            mCameraAdapter.onDestroyView();
            setContentView(getContentView());
            onCreateView(findViewById(android.R.id.content));
            mCameraAdapter.onViewRecreated(findViewById(android.R.id.content));

        } else {
            // Size from before the new layout pass, kept so the listener can compare the old
            // orientation with the new one.
            final int oldWidth = mTextureView.getWidth();
            final int oldHeight = mTextureView.getHeight();

            // Removes a listener left by an earlier change that has not fired yet, so listeners do
            // not pile up.
            if (mOrientationListener != null) {
                mTextureView.getViewTreeObserver().removeOnGlobalLayoutListener(mOrientationListener);
            }
            mOrientationListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Matches only on a real flip: an old size of 1920x1080 followed by 1080x1920
                    // triggers it. A square old size matches neither branch, so the controller is
                    // not told.
                    if ((oldWidth > oldHeight && mTextureView.getWidth() < mTextureView.getHeight()) ||
                            (oldWidth < oldHeight && mTextureView.getWidth() > mTextureView.getHeight())) {
                        // Removes itself, so the controller is notified at most once per
                        // configuration change.
                        mTextureView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mCameraHolder.onOrientationChanged();
                    }
                }
            };
            mTextureView.getViewTreeObserver().addOnGlobalLayoutListener(mOrientationListener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The controller must exist before the adapter is created below.
        if (!CameraController.isInitialized()) {
            CameraController.init(this);
        }

        if (mCameraHolder == null) {
            mCameraHolder = CameraController.getInstance();
        }

        super.onCreate(savedInstanceState);
        setContentView(getContentView());

        mCameraAdapter = createCameraAdapter();
        // The adapter gets the root view before onCreateView runs, so mTextureView is still null
        // during adapter.onCreate on first creation.
        mCameraAdapter.onCreate(findViewById(android.R.id.content), savedInstanceState);
        onCreateView(findViewById(android.R.id.content));
    }

    /**
     * Called from {@link #onCreate(Bundle)}, right after the call to {@link
     * CameraAdapter#onCreate(View, Bundle)}, and again when the content view is rebuilt on a
     * configuration change.
     *
     * @param view The view.
     */
    protected void onCreateView(@NonNull View view) {
        mTextureView = view.findViewById(R.id.textureView_camera);
    }

    @Override
    protected void onPause() {
        // The adapter pauses before super, mirroring onResume where super runs first; start and
        // stop follow the same pattern.
        mCameraAdapter.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionManager sees the result first; only a granted camera permission reaches the
        // adapter, and a denial causes no call.
        PermissionManager.getInstance().onRequestPermissionsResult(this, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (PermissionManager.getInstance().resolveResult(Permission.CAMERA, permissions, grantResults) == PermissionManager.PermissionResult.GRANTED) {
            mCameraAdapter.onCameraPermissionGranted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mCameraAdapter.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCameraAdapter.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mCameraAdapter.onStart();
    }

    @Override
    protected void onStop() {
        mCameraAdapter.onStop();
        super.onStop();
    }

    /**
     * Returns the resource id for {@link #setContentView(int)}.
     *
     * @return The resource id for the content view.
     */
    protected int getContentView() {
        // The same layout is inflated by BaseCameraFragment.
        return R.layout.cam_activity_camera;
    }

    /**
     * Whether the content view is rebuilt in {@link #onConfigurationChanged(Configuration)}. By
     * default this is {@code false}, in which case only the camera is notified once the texture
     * view's orientation has flipped.
     */
    protected boolean updateUiOnConfigurationChange() {
        return false;
    }
}
