/*
 * Shows the paywall web page in a WebView and acts as the listener for its bridge events. onCreate
 * registers the bridge and loads the page. When the page reports ready, pushSetupInfo sends
 * payment state, configured discounts and locale to window.setup. Free-trial and upgrade events
 * log tracking, start payment or the tier screen, and close the activity. Cancel and a tap on the
 * space view also close it. paywallBlockName and noteGuid come from the launching intent.
 */
package com.obnevio.supernote.paywall.view

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import androidx.annotation.Keep
import app.core.payment.supernote.manager.PaymentManager
import app.core.util.locale.primaryLocale
import com.evernote.Evernote
import app.tracking.property.TrackingProperty
import com.evernote.client.tracker.EventTracker
import app.config.ConfigManager
import billing2.ServiceLevel
import com.evernote.ui.BetterFragmentActivity
import com.evernote.ui.NewTierCarouselActivity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.obnevio.supernote.paywall.model.FreeTrialStatus
import com.obnevio.supernote.paywall.model.PaywallWebviewSetupInfo
import com.obnevio.verse.R

/**
 * SuperNote paywall activity. Used to show paywall web page.
 */

class SuperNotePaywallActivity : BetterFragmentActivity(), PaywallBridge.PaywallListener {
    /**
     * These config keys hold JSON that is parsed into Discount when the value is not empty.
     */
    private val freeTrialDiscountKey = "supernote_freetrial_discount"
    private val paywallDiscountKey = "supernote_paywall_discount"

    private val prodHost = "https://static.app.example"
    private val stageHost = "https://static.stage-2.example"
    /**
     * Prerelease and China builds use prodHost; all other builds use stageHost.
     */
    private val paywallUrl =
        (if (Evernote.isPrerelease()) prodHost else if (Evernote.isChinaBuild()) prodHost else stageHost)
            .plus("/pay/subscriptions/supernote/mobile")

    /**
     * Page scripts reach the bridge under this name.
     */
    private val jsInterfaceName = "Evernote"

    private var webView: WebView? = null
    private var spaceView: View? = null
    /**
     * These are set in onCreate, defaulting to empty, and feed every tracking name and the upgrade
     * context string.
     */
    private lateinit var paywallBlockName: String
    private lateinit var noteGuid: String

    override fun isPinLockable(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.super_note_paywall)

        paywallBlockName = intent?.getStringExtra("paywall_block") ?: ""
        noteGuid = intent?.getStringExtra("note_guid") ?: ""

        webView = findViewById(R.id.wv_paywall)
        spaceView = findViewById(R.id.v_space)
        spaceView?.setOnClickListener { finish() }

        webView?.let {
            it.settings?.javaScriptEnabled = true
            it.addJavascriptInterface(PaywallBridge(this), jsInterfaceName)
            it.loadUrl(paywallUrl)
        }

        try {
            val paywallInfo = PaymentManager.getInstance().paywallInfo
            // Only a status equal to USE_END's code logs the upgrade alert; any other status, or
            // null paywallInfo, logs the free-trial alert.
            if (paywallInfo?.freeTrialStatus == FreeTrialStatus.USE_END.getCode()) {
                trackBlockSelection("show_upgrade_alert_%s")
            } else {
                trackBlockSelection("show_freetrial_alert_%s")
            }
        } catch (x: Throwable) {
            // tracking failures are ignored
        }
    }

    /**
     * This runs on the bridge thread after the page's ready event.
     */
    override fun pushSetupInfo() {
        val paywallInfo = PaymentManager.getInstance().paywallInfo
        var language: String
        try {
            language = resources.configuration
                .primaryLocale()
                .toString()
        } catch (x: Throwable) {
            language = "zh_CN"
        }

        val gson = Gson()
        var freeTrialDiscount: Discount? = null
        var paywallDiscount: Discount? = null
        // This stays true if config reading throws before the locale check, so the cn text is then
        // chosen.
        var isChina = true
        try {
            ConfigManager.getInstance().apply {
                var dataJson = getValue("", freeTrialDiscountKey)
                freeTrialDiscount =
                    if (TextUtils.isEmpty(dataJson)) null else gson.fromJson(dataJson, Discount::class.java)
                dataJson = getValue("", paywallDiscountKey)
                paywallDiscount =
                    if (TextUtils.isEmpty(dataJson)) null else gson.fromJson(dataJson, Discount::class.java)
            }
            // Any locale starting with zh, such as zh_TW, picks the cn text.
            isChina = language.startsWith("zh")
        } catch (x: Throwable) {
            // keep whatever was read before the failure
        }
        val freeTrialDiscountAlertText = getDiscountText(freeTrialDiscount, isChina)
        val freeTrialDiscountPromoCode = freeTrialDiscount?.promoCode ?: ""
        val paywallDiscountText = getDiscountText(paywallDiscount, isChina)
        val paywallDiscountPromoCode = paywallDiscount?.promoCode ?: ""

        // With no paywall info, the page receives a null setup.
        val setupInfo = if (paywallInfo == null) null else {
            val paywallData = paywallInfo.paywallData
            val ti = account.info()
            val serviceLevel = ti.serviceLevel.value
            val freeTrialStatus = paywallInfo.freeTrialStatus

            PaywallWebviewSetupInfo(
                freeTrialStatus, paywallBlockName, serviceLevel,
                language, false, freeTrialDiscountAlertText, freeTrialDiscountPromoCode,
                paywallDiscountText, paywallDiscountPromoCode, paywallInfo.freeTrialPeriod, paywallData
            )
        }

        val setupJson = gson.toJson(setupInfo)
        // Encoding twice passes a quoted JSON string that the page must parse. For a null setup,
        // the call becomes window.setup("null").
        val setupArgument = gson.toJson(setupJson)

        runOnUiThread {
            webView?.evaluateJavascript("window.setup($setupArgument)", null)
        }
    }

    /**
     * Returns the cn or en text chosen by isChina. It returns empty when the discount, its text or
     * the chosen field is null.
     */
    private fun getDiscountText(discount: Discount?, isChina: Boolean): String {
        return discount?.text?.let {
            val discountAlertTextFinal: String? = if (isChina) {
                it.cn ?: ""
            } else {
                it.en ?: ""
            }
            discountAlertTextFinal
        } ?: ""
    }

    override fun cancel() {
        finish()
    }

    override fun finish() {
        super.finish()
        // Every close path, including cancel, the space view and both purchase flows, gets this
        // fade-out.
        overridePendingTransition(0, R.anim.fade_out)
    }

    override fun startFreeTrial() {
        trackBlockSelection("click_freetrial_alert_%s")

        // The activity stays open until PaymentManager invokes this callback, which sets RESULT_OK
        // and closes on the UI thread.
        PaymentManager.getInstance().startFreeTrial {
            setResult(Activity.RESULT_OK)
            try {
                runOnUiThread {
                    finish()
                }
            } catch (x: Throwable) {
                // failures while closing are ignored
            }
        }
    }

    override fun startUpgrade(upgradeType: PaywallBridge.UpgradeType?) {
        val type = upgradeType?.type
        // Only type 1 counts as an upgrade from the free-trial alert; null or any other value
        // counts as the limit alert. For example, block "table" with type 1 gives
        // ctxt_supernote_table_freetrial.
        if (type != 1) {
            trackBlockSelection("click_upgrade_alert_%s")
        } else {
            trackBlockSelection("click_freetrial_alert_upgrade_%s")
        }

        // The same promo code, or an empty one, fills both promo arguments.
        baseContext?.let { context ->
            startActivity(
                NewTierCarouselActivity.createIntentForTierWithPromo(
                    account, context, true, ServiceLevel.PRO,
                    String.format(if (type != 1) "ctxt_supernote_%s_limit" else "ctxt_supernote_%s_freetrial", paywallBlockName),
                    upgradeType?.promoCode ?: "",
                    upgradeType?.promoCode ?: ""
                )
            )
        }

        // Unlike the free-trial path, this closes without setting a result.
        finish()
    }

    /**
     * Fills the %s with paywallBlockName and attaches noteGuid as the note id. For example,
     * click_upgrade_alert_%s with block "table" becomes click_upgrade_alert_table.
     */
    private fun trackBlockSelection(action: String) {
        EventTracker.trackEventWithParams(
            "supernote", "block_selection", String.format(action, paywallBlockName),
            mapOf(TrackingProperty.NOTE_ID.readableName to noteGuid), null
        )
    }

    @Keep
    data class Text(
        @SerializedName("cn")
        val cn: String?,
        @SerializedName("en")
        val en: String?
    )

    /**
     * This is the shape of the discount config JSON.
     */
    @Keep
    data class Discount(
        @SerializedName("promo_code")
        val promoCode: String?,
        @SerializedName("text")
        val text: Text?
    )
}
