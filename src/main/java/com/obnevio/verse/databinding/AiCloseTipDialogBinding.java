/*
 * ViewBinding with no fields or inflate method; its getRoot returns null.
 */
package com.obnevio.verse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AiCloseTipDialogBinding implements ViewBinding {
  @Override
  @NonNull
  public final View getRoot() {
    return null;
  }
}
