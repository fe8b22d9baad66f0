/*
 * Gives TextWatcher subclasses final, empty beforeTextChanged and onTextChanged methods, so they
 * implement only afterTextChanged.
 */
package com.obnevio.verse.editor.widget;

import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
  
  public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
