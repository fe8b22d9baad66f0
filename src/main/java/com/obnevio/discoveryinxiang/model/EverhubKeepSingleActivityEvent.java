/*
 * An event carrying the kind of page that raised it, as one of the five ACTIVITY_PAGE_TYPE values
 * from 0 to 4. The constructor stores the value unchanged.
 */
package com.obnevio.discoveryinxiang.model;

public class EverhubKeepSingleActivityEvent {
	public static final int ACTIVITY_PAGE_TYPE_TAGS = 0;
	public static final int ACTIVITY_PAGE_TYPE_SEARCH_RLT = 1;
	public static final int ACTIVITY_PAGE_TYPE_TOPIC = 2;
	public static final int ACTIVITY_PAGE_TYPE_CATE = 3;
	public static final int ACTIVITY_PAGE_TYPE_HOME_PAGE = 4;
	public int mActivityPageType;

	public EverhubKeepSingleActivityEvent(int activityPageType) {
		mActivityPageType = activityPageType;
	}
}
