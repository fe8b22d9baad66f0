/*
 * Wraps a single NoteFeedsItem under the field name blogNote.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class BlogNote {

    public NoteFeedsItem blogNote;
}
