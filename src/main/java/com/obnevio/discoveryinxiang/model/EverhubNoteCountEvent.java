/*
 * An event carrying a new saved or liked count for one note.
 */
package com.obnevio.discoveryinxiang.model;

public class EverhubNoteCountEvent {
	public static final String TAG_SAVED = "saved";
	public static final String TAG_LIKED = "liked";

	public String noteGuid;
	public String mTag = "";
	public int mCount = 0;

	public EverhubNoteCountEvent(String noteGuid, String tag, int count) {
		this.noteGuid = noteGuid;
		mTag = tag;
		// Negative counts are clamped, so -2 becomes 0.
		mCount = Math.max(0, count);
	}
}
