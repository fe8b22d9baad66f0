/*
 * Fetches the signed-in user's Verse membership from a remote service and stores it, along with
 * plan limits derived from it, on the local account user object. fetch returns at once when nobody
 * is logged in. Otherwise it launches a coroutine that builds the service and sends the request on
 * the IO dispatcher, then writes the reply back on the main dispatcher. applyPlanLimits reads the
 * service level that fetch has just stored. A non-successful response writes nothing and is only
 * logged, and any thrown error is caught and logged.
 */
package com.obnevio.membership

import com.evernote.client.AccountInfo
import com.obnevio.login.accountManager
import com.obnevio.membership.model.GetVerseMemberInfoRequest
import com.obnevio.membership.paywall.PlanLimit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.verse.meta.NoOpNetworkListener as ServiceFactoryImpl
import billing2.ServiceLevel as ResourceType
import p6.VerseMemberApi
import logging.Logger

object VerseMembershipFetcher {
    /**
     * 根据 serviceLevel 将对应档位的限额写入本地 accountInfo
     */
    fun applyPlanLimits(info: AccountInfo) {
        // A level equal to ResourceType.PRO.value selects PlanLimit.PRO. A null serviceLevel,
        // stored as 0 by fetch, is also resolved through this when.
        val plan = when (info.getVerseServiceLevel()) {
            ResourceType.BASIC.value -> PlanLimit.BASIC
            ResourceType.PRO.value -> PlanLimit.PRO
            ResourceType.SUPER_VIP.value -> PlanLimit.SVIP
            else -> PlanLimit.BASIC // 未识别时保底为基础版限额
        }
        // All four maxima come from the one chosen plan, overwriting any earlier values.
        info.setVerseTeamSpaceCountMax(plan.teamSpaceCount)
        info.setVerseSpaceMemberCountMax(plan.spaceMemberCount)
        info.setVerseSpaceVisitorCountMax(plan.spaceVisitorCount)
        info.setVerseResourceSizeMax(plan.resourceSize)
    }

    /**
     * 只拉取 Verse 会员信息
     */
    fun fetch() {
        if (!accountManager().isLoggedIn()) {
            return
        }
        val scope = GlobalScope
        // The job is not tied to any caller's lifecycle, so fetch returns before the request
        // finishes and callers cannot await it.
        scope.launch(Dispatchers.Main) {
            try {
                val response = withContext(Dispatchers.IO) {
                    val service: VerseMemberApi = ServiceFactoryImpl().createService(
                        VerseMemberApi::class.java,
                        accountManager().account.user.getBootstrapServiceUrl() ?: ""
                    )
                    service.getVerseMemberInfo(
                        GetVerseMemberInfoRequest(),
                        authToken2 = accountManager().account.user.getAuthToken2() ?: ""
                    )
                }
                // body() may be null, which is why the code check below uses a safe call.
                val replay = response.body()

                // Both the HTTP status and the reply's own code must signal success. A missing
                // body fails here because null == 200 is false.
                if (response.isSuccessful && replay?.code == 200) {
                    val datas = replay.data
                    if (datas != null) {
                        val info = accountManager().account.user
                        // A missing verseMemberInfo leaves all stored fields untouched; yxVipInfo
                        // is never read.
                        datas.verseMemberInfo?.let {
                            // Null enum fields are stored as 0.
                            info.setVerseServiceLevel(it.serviceLevel?.value ?: 0)
                            info.setVerseNpd(it.npd)
                            info.setVerseAutorenewStatus(it.autorenewStatus?.value ?: 0)
                            info.setVersePaymentMode(it.paymentMode?.value ?: 0)
                            info.setVersePurchaseType(it.purchaseType?.value ?: 0)
                            // This must follow setVerseServiceLevel, since the limits are chosen
                            // from the stored level.
                            applyPlanLimits(info)
                        }
                    }
                } else {
                    if (Logger.isLoggable(6, null)) {
                        Logger.log(6, "getVerseMemberInfo error=" + response.message(), null as Throwable?)
                    }
                }
            } catch (e: Throwable) {
                if (Logger.isLoggable(6, null)) {
                    Logger.log(6, "getVerseMemberInfo throw exception=" + e.message, null as Throwable?)
                }
            }
        }
    }
}
