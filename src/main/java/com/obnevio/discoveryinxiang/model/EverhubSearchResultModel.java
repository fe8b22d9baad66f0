/*
 * One page of note search hits plus a flag for whether more results follow.
 */
package com.obnevio.discoveryinxiang.model;

import java.util.List;

public class EverhubSearchResultModel {
	public List<SearchResultNoteInfo> hitBlogNote;
	public boolean hasMore;
}
