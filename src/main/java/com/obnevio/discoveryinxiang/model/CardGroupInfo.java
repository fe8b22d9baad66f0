/*
 * A named group of EverhubCardItem cards with a numeric type; the constants name the type values 1
 * and 2.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CardGroupInfo {
	public static final int TYPE_NOTES = 1;
	public static final int TYPE_TOPIC = 2;

	public int CardHolderId;
	public int type;
	public String name;
	public List<EverhubCardItem> card;
}
