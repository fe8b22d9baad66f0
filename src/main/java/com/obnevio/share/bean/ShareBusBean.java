/*
 * Serializable bus payload reporting whether a share succeeded; false by default.
 */
package com.obnevio.share.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ShareBusBean implements Serializable {
	public boolean isShareSuccess = false;

	public ShareBusBean() {
	}
}
