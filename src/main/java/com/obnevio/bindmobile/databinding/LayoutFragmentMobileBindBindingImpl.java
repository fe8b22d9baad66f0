/*
 * Concrete binding for the mobile bind fragment layout. mapBindings walks the root and fills an
 * eleven-slot array: slot 0 is the root and slots 1 to 10 follow sViewsWithIds. The private
 * constructor passes eight of those slots to the parent by index. The dirty-bit cycle matches the
 * activity binding: invalidateAll sets the bit, executeBindings clears it and hasPendingBindings
 * reads it.
 */
package com.obnevio.bindmobile.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obnevio.verse.R;

public class LayoutFragmentMobileBindBindingImpl extends LayoutFragmentMobileBindBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots 1, 5 and 8 (tv_title_mobile_bind, tv_tip_mobile_bind and widget_progress) are mapped
    // but never passed to the parent, so they get no field.
    sViewsWithIds.put(R.id.tv_title_mobile_bind, 1);
    sViewsWithIds.put(R.id.et_input_mobile, 2);
    sViewsWithIds.put(R.id.et_input_sms_code, 3);
    sViewsWithIds.put(R.id.tv_state_send, 4);
    sViewsWithIds.put(R.id.tv_tip_mobile_bind, 5);
    sViewsWithIds.put(R.id.tv_bind_mobile, 6);
    sViewsWithIds.put(R.id.layout_progress, 7);
    sViewsWithIds.put(R.id.widget_progress, 8);
    sViewsWithIds.put(R.id.tv_tip_error, 9);
    sViewsWithIds.put(R.id.iv_close, 10);
  }

  private long mDirtyFlags = -1L;
  public LayoutFragmentMobileBindBindingImpl(@NonNull View root,
      @Nullable DataBindingComponent bindingComponent) {
    // The count 11 is one root slot plus the ten ids above; adding an id means raising it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private LayoutFragmentMobileBindBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The argument order must match the parent constructor. For example, bindings[10] is iv_close
    // and becomes ivClose, and bindings[0] is the root, cast to ConstraintLayout and stored as
    // rootLayout.
    super(bindingComponent, root
      , (AppCompatEditText) bindings[2]
      , (AppCompatEditText) bindings[3]
      , (AppCompatImageView) bindings[10]
      , (ConstraintLayout) bindings[0]
      , (FrameLayout) bindings[7]
      , (AppCompatTextView) bindings[6]
      , (AppCompatTextView) bindings[4]
      , (AppCompatTextView) bindings[9]
      );
    // After mapping, the root's layout tag is no longer needed, so it is cleared before setRootTag
    // records this binding on the root.
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so executeBindings runs once even though
    // there are no variables.
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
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
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected final void executeBindings() {
    // Nothing is bound, so running the bindings only clears the dirty bit.
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
}
