/*
 * One card in a card group, pointing through jumpId at a note or a course; cardType uses the
 * values NOTE 1 or COURSE 2.
 */
package com.obnevio.discoveryinxiang.model;

import androidx.annotation.Keep;

@Keep
public class EverhubCardItem {
	public static final int NOTE = 1;
	public static final int COURSE = 2;

	public int cardId;
	public String title;
	public String jumpId; //笔记guid或课程Id
	public String url;
	public String imageUrlPc;
	public String imageUrlMobile;
	public int likedCounter;    //点赞计数
	public int savedCounter;    //收藏计数
	public int cardType;   //1为笔记，2是课程
	public String userNickname;
	public boolean hadTrack = false;//true代表已经上报过封面曝光
}
