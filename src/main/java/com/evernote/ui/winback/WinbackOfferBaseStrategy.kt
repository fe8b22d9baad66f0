package com.evernote.ui.winback

import androidx.annotation.Keep

/**
 * Winback强召回策略 基本相关信息
 *
 * @property discountUrl Winback强召回的目标地址,点击【优惠入口】要跳转的地址;
 * @property discountImageUrl Winback召回优惠图地址
 * @property groupName 用户被哪个优惠组下发了优惠
 */
@Keep
data class WinbackOfferBaseStrategy(val discountUrl: String, val discountImageUrl: String?, val groupName: String)
