/*
 * Declares the eight bound views of the mobile bind fragment layout as final fields, plus a static
 * inflate that builds the concrete binding with the default component. The constructor takes the
 * views in a fixed order. LayoutFragmentMobileBindBindingImpl matches that order when it casts
 * entries of its mapped view array, so changing the parameter order here needs the same change
 * there.
 */
package com.obnevio.bindmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obnevio.verse.R;

public abstract class LayoutFragmentMobileBindBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatEditText etInputMobile;

  @NonNull
  public final AppCompatEditText etInputSmsCode;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout layoutProgress;

  @NonNull
  public final AppCompatTextView tvBindMobile;

  @NonNull
  public final AppCompatTextView tvStateSend;

  @NonNull
  public final AppCompatTextView tvTipError;

  protected LayoutFragmentMobileBindBinding(Object _bindingComponent, View _root,
      AppCompatEditText etInputMobile, AppCompatEditText etInputSmsCode,
      AppCompatImageView ivClose, ConstraintLayout rootLayout, FrameLayout layoutProgress,
      AppCompatTextView tvBindMobile, AppCompatTextView tvStateSend, AppCompatTextView tvTipError) {
    // Passing 0 local field ids means no observable objects are watched.
    super(_bindingComponent, _root, 0);
    this.etInputMobile = etInputMobile;
    this.etInputSmsCode = etInputSmsCode;
    this.ivClose = ivClose;
    this.rootLayout = rootLayout;
    this.layoutProgress = layoutProgress;
    this.tvBindMobile = tvBindMobile;
    this.tvStateSend = tvStateSend;
    this.tvTipError = tvTipError;
  }

  @NonNull
  public static LayoutFragmentMobileBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root) {
    // Because attachToParent is false, root only supplies layout parameters and the view is not
    // added to it; a null root is accepted.
    return ViewDataBinding.<LayoutFragmentMobileBindBinding>inflateInternal(inflater, com.obnevio.verse.R.layout.layout_fragment_mobile_bind, root, false, DataBindingUtil.getDefaultComponent());
  }
}
