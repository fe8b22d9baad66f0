/*
 * Serializable data holder with five package-private string fields and no logic; every field
 * starts null.
 */
package com.evernote.sharing.wechatminiprogram;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WeChatMiniProgramPostBean implements Serializable {

	@Keep
	String authToken;
	@Keep
	String noteGuid;
	@Keep
	String businessNoteFlag;
	@Keep
	String deviceId;
	@Keep
	String userAgent;
}
