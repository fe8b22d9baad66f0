/*
 * A search hit that adds highlight fragments to a feed note and turns them into styled title and
 * description text.
 */
package com.obnevio.discoveryinxiang.model;

import android.text.Html;
import android.text.Spanned;

import com.evernote.util.StringUtils2;

import java.util.List;

public class SearchResultNoteInfo extends NoteFeedsItem {
	public int id;
	public List<String> highlightTitleFragments;
	public List<String> highlightContentFragments;

	/**
	 * Returns blogNoteId, not the id field; the two agree only after setId.
	 */
	public int getId() {
		return blogNoteId;
	}

	/**
	 * Writes both id fields so that getId and id stay in step.
	 */
	public void setId(int id) {
		this.blogNoteId = id;
		this.id = id;
	}

	public Spanned getSpannedDescription(){
		return getSpannedString(highlightContentFragments, description);
	}

	public Spanned getSpannedTitle(){
		return getSpannedString(highlightTitleFragments, title);
	}

	/**
	 * Joins the fragments with "..." between them, so a, b and c give a...b...c. It falls back to
	 * the default text when the list is null or empty or the joined text is empty. The result is
	 * parsed as HTML, so markup in the fragments becomes styling.
	 */
	private Spanned getSpannedString(List<String> fragment, String defaultTitle){
		String content = "";
		if(fragment != null && fragment.size() > 0){
			int size = fragment.size();
			for(int i = 0; i < size ;i++){
				content = content + fragment.get(i);
				if(i < size -1){
					content = content + "...";
				}
			}
		}
		if(StringUtils2.isEmpty(content)){
			content = defaultTitle;
		}
		return Html.fromHtml(content);
	}
}
