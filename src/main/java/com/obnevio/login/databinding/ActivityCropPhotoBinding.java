/*
 * View binding for the crop-photo layout. inflate inflates the layout without a parent and looks
 * up the back, confirm and crop views by id. If any one is missing, it throws instead of returning
 * a partial binding. The binding keeps the root and the three views, so the screen reaches them
 * without further lookups.
 */
package com.obnevio.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obnevio.album.widget.AlbumCropImageView;
import com.obnevio.verse.R;

/**
 * Wraps activity_crop_photo: the crop view with a back and a confirm control.
 */
public final class ActivityCropPhotoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final TextView confirmView;

  @NonNull
  public final AlbumCropImageView cropImageView;

  private ActivityCropPhotoBinding(@NonNull View rootView, @NonNull ImageView backView,
      @NonNull TextView confirmView, @NonNull AlbumCropImageView cropImageView) {
    this.rootView = rootView;
    this.backView = backView;
    this.confirmView = confirmView;
    this.cropImageView = cropImageView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCropPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller decides where the root goes.
    View view = inflater.inflate(R.layout.activity_crop_photo, null, false);
    // id always holds the id being looked up, so on failure the message names the first view that
    // was missing, for example the confirm view.
    int id = R.id.back_view;
    ImageView backView = ViewBindings.findChildViewById(view, id);
    if (backView != null) {
      id = R.id.confirm_view;
      TextView confirmView = ViewBindings.findChildViewById(view, id);
      if (confirmView != null) {
        id = R.id.crop_image_view;
        AlbumCropImageView cropImageView = ViewBindings.findChildViewById(view, id);
        if (cropImageView != null) {
          // Reached only when all three views were found.
          return new ActivityCropPhotoBinding(view, backView, confirmView, cropImageView);
        }
      }
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
