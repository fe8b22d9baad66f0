/*
 * Serializable holder with a code, a message and a nested Content of share fields. Every field
 * starts at a non-null default, so reads get -1, 0 or an empty string until a value is written.
 */
package com.evernote.sharing.wechatminiprogram;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WeChatMiniProgramPreShareBean implements Serializable {

	@Keep
	int code = -1;
	@Keep
	String message = "";
	@Keep
	Content content = new Content();

	@Keep
	WeChatMiniProgramPreShareBean() {}

	/**
	 * Content is a non-static inner class, so each instance belongs to an outer bean; the outer
	 * field initializer creates one per bean.
	 */
	@Keep
	class Content {
		@Keep
		int status = -1;
		@Keep
		String sharePath = "";
		@Keep
		String message = "";
		@Keep
		String enMessage = "";
		@Keep
		String sharePic = "";
		@Keep
		String shareIcon = "";
		@Keep
		String webPageUrl = "";
		@Keep
		String miniAppId = "";
		@Keep
		String description = "";
		@Keep
		String title = "";
		@Keep
		int miniProgramType = 0;

	}
}
