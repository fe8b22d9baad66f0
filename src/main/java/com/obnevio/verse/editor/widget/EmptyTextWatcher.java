package com.obnevio.verse.editor.widget;

import android.text.TextWatcher;

/**
 * Subclasses need only implement afterTextChanged; the other two callbacks are final no-ops.
 */
public abstract class EmptyTextWatcher implements TextWatcher {
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
}
