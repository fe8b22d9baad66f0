/*
 * Concrete binding for the activity bind sample layout. The public constructor asks mapBindings to
 * collect the root and the views with ids into a three-slot array, then hands them to the parent
 * constructor by index. This layout has no variables or expressions, so a single dirty bit is all
 * the state: invalidateAll sets it, executeBindings clears it and hasPendingBindings reports it.
 */
package com.obnevio.bindmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnevio.verse.R;

public class LayoutActivityBindSampleBindingImpl extends LayoutActivityBindSampleBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // The values are the array slots that mapBindings fills; slot 0 holds the root, so
    // container_bind takes slot 1 and iv_close slot 2.
    sViewsWithIds.put(R.id.container_bind, 1);
    sViewsWithIds.put(R.id.iv_close, 2);
  }

  /**
   * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll narrows it to
   * 1.
   */
  private long mDirtyFlags = -1L;
  public LayoutActivityBindSampleBindingImpl(@NonNull View root,
      @Nullable DataBindingComponent bindingComponent) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private LayoutActivityBindSampleBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root
      , (FrameLayout) bindings[1]
      , (AppCompatImageView) bindings[2]
      , (ConstraintLayout) bindings[0]
      );
    // Once the views are mapped, the root's layout tag is cleared, and setRootTag then records
    // this binding on the root view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    // Every read and write of mDirtyFlags holds this lock, so hasPendingBindings sees a consistent
    // value.
    synchronized(this) {
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variables are declared for this layout, so every id is accepted and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected final void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
