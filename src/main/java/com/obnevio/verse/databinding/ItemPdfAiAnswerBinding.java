/*
 * Declares a ViewBinding with no view fields and no inflate method; getRoot returns null.
 */
package com.obnevio.verse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemPdfAiAnswerBinding implements ViewBinding {
  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
