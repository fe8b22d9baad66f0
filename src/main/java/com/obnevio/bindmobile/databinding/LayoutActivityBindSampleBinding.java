/*
 * Declares the bound views of the activity bind sample layout as final fields. It also offers a
 * static inflate that builds the concrete binding through the data binding runtime with the
 * default component, and subclasses supply the view references in the constructor.
 */
package com.obnevio.bindmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obnevio.verse.R;

public abstract class LayoutActivityBindSampleBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerBind;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ConstraintLayout rootLayout;

  protected LayoutActivityBindSampleBinding(Object _bindingComponent, View _root,
      FrameLayout containerBind, AppCompatImageView ivClose, ConstraintLayout rootLayout) {
    // The trailing 0 means no observable fields are tracked.
    super(_bindingComponent, _root, 0);
    this.containerBind = containerBind;
    this.ivClose = ivClose;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public static LayoutActivityBindSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToParent false, so the caller must add the returned
    // root view to a parent itself.
    return ViewDataBinding.<LayoutActivityBindSampleBinding>inflateInternal(inflater, com.obnevio.verse.R.layout.layout_activity_bind_sample, null, false, DataBindingUtil.getDefaultComponent());
  }
}
