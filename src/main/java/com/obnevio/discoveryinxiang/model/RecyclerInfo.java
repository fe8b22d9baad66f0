/*
 * Pairs an untyped data object with an int type tag.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class RecyclerInfo {
    public int type;
    public Object data;
}
