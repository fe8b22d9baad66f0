/*
 * Serializable wrapper for a single public int, set through the constructor or by writing the
 * field directly.
 */
package com.evernote.sharing.wechatminiprogram;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class WeChatMiniProgramRespBean implements Serializable {
	@Keep
	public int result;

	@Keep
	public WeChatMiniProgramRespBean(int res) {
		result = res;
	}
}
