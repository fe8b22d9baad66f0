/*
 * A ViewBinding with no views and no inflate method; its getRoot returns null.
 */
package com.obnevio.verse.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutFragement2Binding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
