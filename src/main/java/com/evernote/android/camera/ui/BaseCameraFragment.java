/*
 * Gives a fragment the same camera setup as BaseCameraActivity: it inflates the camera layout,
 * creates a CameraAdapter and forwards lifecycle calls, saved state and a granted camera
 * permission to it. The fragment is retained, so onCreate runs once while onAttach runs again for
 * each new host activity and passes that activity to the existing adapter. onAttach comes before
 * onCreate, so the activity is already known when the adapter is built.
 */
package com.evernote.android.camera.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evernote.android.camera.CameraController;
import com.obnevio.permission.Permission;
import com.obnevio.permission.PermissionManager;
import com.obnevio.verse.R;

@SuppressWarnings("unused")
public class BaseCameraFragment extends Fragment {

    private CameraController mCameraHolder;
    private CameraAdapter mCameraAdapter;
    /**
     * Host activity; null between onDetach and the next onAttach.
     */
    private Activity mActivity;

    public BaseCameraFragment() {
        super();
        // Because the instance is retained, the fragment and its adapter survive configuration
        // changes, and only the host activity is replaced.
        setRetainInstance(true);
        if (CameraController.isInitialized()) {
            mCameraHolder = CameraController.getInstance();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Uses the attaching context for the first init of the shared controller.
        if (!CameraController.isInitialized()) {
            CameraController.init(context);
        }

        if (mCameraHolder == null) {
            mCameraHolder = CameraController.getInstance();
        }

        super.onAttach(context);

        // The host must be an Activity, otherwise the cast throws ClassCastException.
        mActivity = (Activity) context;
        // Null on the first attach because onCreate has not run yet; on a later attach of the
        // retained fragment the adapter is given the new activity.
        if (mCameraAdapter != null) {
            mCameraAdapter.setActivity(mActivity);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActivity was set in onAttach, which runs before onCreate.
        mCameraAdapter = new CameraAdapter(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container.
        return inflater.inflate(R.layout.cam_activity_camera, container, false);
    }

    @Override
    public void onDetach() {
        mActivity = null;
        super.onDetach();
    }

    @Override
    public void onPause() {
        mCameraAdapter.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a granted camera permission is acted on.
        if (PermissionManager.getInstance().resolveResult(Permission.CAMERA, permissions, grantResults) == PermissionManager.PermissionResult.GRANTED) {
            mCameraAdapter.onCameraPermissionGranted();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mCameraAdapter.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mCameraAdapter.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mCameraAdapter.onStart();
    }

    @Override
    public void onStop() {
        mCameraAdapter.onStop();
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Runs each time the view is recreated, so the retained adapter receives every new view
        // through onCreate.
        mCameraAdapter.onCreate(view, savedInstanceState);
    }
}
