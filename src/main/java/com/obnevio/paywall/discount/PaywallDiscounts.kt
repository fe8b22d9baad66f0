package com.obnevio.paywall.discount

import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import app.config.ConfigManager
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obnevio.login.AppGlobals
import com.obnevio.paywall.discount.bean.PayWallDiscountNewUserBean

/** The paywall discounts the remote config offers; the new-user banner of the home screen. */
object PaywallDiscounts {
    private const val NEW_USER_KEY = "paywall_discount_new_user"

    @Volatile
    private var newUserBean: PayWallDiscountNewUserBean? = null

    /** Reads the discounts from the remote config; a value that does not parse leaves none. */
    @JvmStatic
    fun init() {
        val json = ConfigManager.getInstance().getValue("", NEW_USER_KEY)
        newUserBean = if (TextUtils.isEmpty(json)) null else try {
            Gson().fromJson(json, PayWallDiscountNewUserBean::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /** The settings show the plans: the discounts are read again for them. */
    @JvmStatic
    fun onSettingsOpened() = init()

    @JvmStatic
    fun getNewUserBean(): PayWallDiscountNewUserBean? = newUserBean

    /** A banner shows for an unpaid user while a new-user discount with a promotion code is offered. */
    @JvmStatic
    fun shouldShowBanner(): Boolean {
        val bean = newUserBean ?: return false
        return !TextUtils.isEmpty(bean.promotionCode) && !AppGlobals.defaultAccount().info().hasPaidPlan()
    }

    /** Shows the discount's icon (light or dark, as the screen is) in [view]. */
    @JvmStatic
    fun showBanner(view: ImageView?) {
        val icon = newUserBean?.icon?.x3 ?: newUserBean?.icon?.x2
        if (view == null || icon == null) {
            return
        }
        val night = view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        view.visibility = View.VISIBLE
        Glide.with(view).load(if (night) icon.dark else icon.light).into(view)
    }

    /** The button label the discount configured under [key] gives, or null. */
    @JvmStatic
    fun getButtonText(key: String): String? = configured(key, "buttonText")

    /** The paywall trigger the discount configured under [key] gives, or null. */
    @JvmStatic
    fun getTrigger(key: String): String? = configured(key, "trigger")

    /** The analytics label the discount configured under [key] gives, or null. */
    @JvmStatic
    fun getGaLabel(key: String): String? = configured(key, "gaLabel")

    /** The discount code the discount configured under [key] gives, or null. */
    @JvmStatic
    fun getDiscountCode(key: String): String? = configured(key, "discountCode")

    /** The discount (as shown, e.g. "20%") the discount configured under [key] gives, or null. */
    @JvmStatic
    fun getDiscount(key: String): String? = configured(key, "discount")

    private fun configured(key: String, field: String): String? {
        val json = ConfigManager.getInstance().getValue("", key)
        if (TextUtils.isEmpty(json)) return null
        return try {
            org.json.JSONObject(json).optString(field).takeIf { it.isNotEmpty() }
        } catch (e: org.json.JSONException) {
            null
        }
    }
}
