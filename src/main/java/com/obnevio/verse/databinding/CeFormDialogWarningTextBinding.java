/*
 * Implements ViewBinding with no fields and no inflate method; getRoot returns null rather than
 * any view.
 */
package com.obnevio.verse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CeFormDialogWarningTextBinding implements ViewBinding {
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return null;
    }
}
