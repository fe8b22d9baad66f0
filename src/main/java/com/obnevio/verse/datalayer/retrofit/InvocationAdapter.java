/*
 * Single hook that turns a call's argument array into its result.
 */
package com.obnevio.verse.datalayer.retrofit;

import androidx.annotation.Nullable;

abstract class InvocationAdapter<T> {
    @Nullable
    abstract T invoke(Object[] args);
}
