/*
 * Implements ViewBinding with no view fields or inflate factory; getRoot returns null.
 */
package com.obnevio.verse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNoteModulesBinding implements ViewBinding {
  @Override
  @NonNull
  public final View getRoot() {
    return null;
  }
}
