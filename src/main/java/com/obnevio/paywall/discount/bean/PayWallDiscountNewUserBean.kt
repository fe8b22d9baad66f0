/*
 * Gson-mapped new-user offer: a day count, a promotion code, a target account type and icon
 * strings per density, each with a light and a dark variant.
 */
package com.obnevio.paywall.discount.bean

import com.google.gson.annotations.SerializedName

open class PayWallDiscountNewUserBean {
    @SerializedName("days")
    var days: Int = 0
    @SerializedName("promo_code")
    var promotionCode: String = ""
    @SerializedName("target_account_type")
    var targetAccountType: String = ""
    @SerializedName("icon")
    var icon: IconBean? = null


    class IconBean {
        /**
         * The JSON keys "2x" and "3x" are not valid Kotlin names, so SerializedName maps them onto
         * x2 and x3.
         */
        @SerializedName("2x")
        var x2: IconSizeBean? = null
        @SerializedName("3x")
        var x3: IconSizeBean? = null

        class IconSizeBean {
            @SerializedName("light")
            var light: String = ""
            @SerializedName("dark")
            var dark: String = ""
        }
    }


}
