/*
 * Turns incoming invite links into a launch of the claim-contact screen, then finishes at once. A
 * VIEW intent with a custom "evernotemsg" scheme and "invite" in its URI supplies the service URL
 * and token from the "s" and "m" query parameters. Any intent whose data is an http(s) link with
 * first path segment "i" supplies the host and the second segment instead. Both routes block the
 * same tutorial card. If no account exists, they disable this activity through the injected
 * activityDisabler; otherwise they start the tablet or phone claim activity and report the deep
 * link. Every other input just finishes.
 */
package com.evernote.messaging

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.evernote.Evernote
import com.evernote.android.account.FileSharingAppAdapter
import com.evernote.client.tracker.EventTracker2
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.messages.Card
import com.evernote.messages.MessageManager
import com.evernote.ui.ENActivity
import com.evernote.ui.landing.ClaimContactActivity
import com.evernote.ui.landing.TabletClaimContactActivity
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceUtil

/**
 * Routes messaging invite links (evernotemsg://...invite?s=...&m=...) and
 * http(s) note invitation links (/i/<token>) to the claim contact screen.
 */
class ClaimContactUriBrokerActivity : ENActivity() {

    /**
     * Filled only by the injection in onCreate. Reading it earlier throws because it is lateinit.
     */
    lateinit var activityDisabler: ActivityDisabler

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before either branch calls activityDisabler.disable().
        ComponentInjector
                .get(this, FileSharingAppAdapter::class.java)
                .inject(this)
        super.onCreate(savedInstanceState)
        val intent = intent
        if (intent != null) {
            if (Intent.ACTION_VIEW == intent.action) {
                val uri = intent.data

                // This value will be null if it doesn't exist
                if (uri != null && "evernotemsg" == uri.scheme
                        && uri.toString().contains("invite")
                ) {
                    MessageManager.getInstance()
                            .setCardState(
                                    Card.CardType.WC_TUTORIAL_EXISTING,
                                    Card.CardState.BLOCKED,
                                    false
                            )
                    logger.debug("################ Cookie response received at :" + System.currentTimeMillis() + "############################", null)

                    var serviceUrl = uri.getQueryParameter("s")
                    val invitationTokenWithService = uri.getQueryParameter("m")
                    if (serviceUrl != null && !serviceUrl.contains("://")) {
                        serviceUrl = "https://$serviceUrl"
                    }

                    logger.debug("MessageInviteServiceUrl:$serviceUrl", null)
                    logger.debug("MessageInviteToken:$invitationTokenWithService", null)

                    // This only records tracking. The flow continues either way, and empty values
                    // are still passed on as extras.
                    if (TextUtils.isEmpty(serviceUrl) || TextUtils.isEmpty(invitationTokenWithService)) {
                        EventTracker2.trackEvent("workChat", "onboarding_attempt", "failure", null)
                    } else {
                        EventTracker2.trackEvent("workChat", "onboarding_attempt", "success", null)
                    }

                    // Without accounts nothing is launched. The activity is disabled and then
                    // finished by the shared finish() below.
                    if (!AppGlobals.accountManager().hasAccounts()) {
                        logger.error("This Activity shouldn't be launched if no users are logged in!!! Disabling this Activity", null)
                        activityDisabler.disable()
                    } else {
                        val claimContactIntent = Intent(
                                this,
                                if (DeviceUtil.isTablet()) TabletClaimContactActivity::class.java else ClaimContactActivity::class.java
                        )
                        claimContactIntent.putExtra("INVITE_SERVICE_URL_EXTRA", serviceUrl)
                        claimContactIntent.putExtra("INVITE_TOKEN_EXTRA", invitationTokenWithService)
                        // Custom-scheme invites send flow type 3; web links below send 2.
                        claimContactIntent.putExtra("FLOW_TYPE_EXTRA", 3)
                        startActivity(claimContactIntent)

                        Evernote.onDeepLinked(account)
                        if (AppGlobals.features().isDebug()) {
                            logger.debug("ClaimContactActivity started with:$invitationTokenWithService,$serviceUrl", null)
                        } else {
                            logger.debug("ClaimContactActivity started with:$serviceUrl", null)
                        }
                    }

                    finish()
                    return
                }
            }

            // Reached for any action, not only VIEW, and for VIEW intents that are not
            // custom-scheme invites.
            val uri = intent.data

            if (uri == null) {
                finish()
                return
            }

            // The prefix test is case-sensitive and covers only the plain http and https schemes.
            if (uri.toString().startsWith("https://") || uri.toString().startsWith("http://")) {

                val path = uri.pathSegments
                val evernoteHost = uri.host

                // Note invitation links: /i/<token>
                if (path != null && path.size > 1 && "i".equals(path[0], ignoreCase = true)) {

                    MessageManager.getInstance()
                            .setCardState(
                                    Card.CardType.WC_TUTORIAL_EXISTING,
                                    Card.CardState.BLOCKED,
                                    false
                            )

                    logger.debug("URIBrokerActivity:onCreate: evernoteNoteInvitationUri = $uri", null)

                    if (!AppGlobals.accountManager().hasAccounts()) {
                        logger.error("This Activity shouldn't be launched if no users are logged in!!! Disabling this Activity", null)
                        activityDisabler.disable()
                        finish()
                    } else {
                        val claimContactIntent = Intent(
                                this,
                                if (DeviceUtil.isTablet()) TabletClaimContactActivity::class.java else ClaimContactActivity::class.java
                        )
                        // Only the host is passed here, with no scheme. The custom-scheme branch
                        // passes a full URL instead.
                        claimContactIntent.putExtra("INVITE_SERVICE_URL_EXTRA", evernoteHost)
                        claimContactIntent.putExtra("INVITE_TOKEN_EXTRA", path[1])
                        claimContactIntent.putExtra("FLOW_TYPE_EXTRA", 2)
                        startActivity(claimContactIntent)

                        Evernote.onDeepLinked(account)
                        finish()
                    }
                    // Both outcomes have already called finish(), so this return skips the
                    // fallback finish.
                    return
                }
            }
        }

        // Reached when the intent is null or the link matches neither form.
        finish()
    }

    companion object {

        protected val logger = Logger2.forClass(ClaimContactUriBrokerActivity::class.java)
    }
}
