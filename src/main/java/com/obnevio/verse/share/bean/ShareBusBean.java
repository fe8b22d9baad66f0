/*
 * Serializable flag object that says whether a share succeeded; isShareSuccess stays false until
 * set.
 */
package com.obnevio.verse.share.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ShareBusBean implements Serializable {
    public boolean isShareSuccess = false;

    public ShareBusBean() {
    }
}
