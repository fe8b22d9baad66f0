/*
 * Gson-mapped discount data: English and Chinese text plus a promotion code, which stays an empty
 * string when its key is absent.
 */
package com.obnevio.paywall.discount.bean

import com.google.gson.annotations.SerializedName

open class PayWallDiscountBean {
    @SerializedName("text")
    var text: PayWallTextBean? = null

    @SerializedName("promo_code")
    var promotionCode: String = ""

    class PayWallTextBean {
        @SerializedName("en")
        var en: String = ""
        @SerializedName("cn")
        var cn: String = ""
    }
}
