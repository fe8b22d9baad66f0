/*
 * Picks the gRPC host:port from the signed-in user's service URL. It falls back to one fixed
 * default host when no candidate matches or the URL cannot be read. resolveHost chooses a path by
 * build type and calls hostMatches once per candidate, in array order.
 */
package com.obnevio.verse.grpc

import shared.helpers.common.text.ErrorLogger
import androidx.compose.runtime.internal.StabilityInferred
import com.obnevio.login.AppGlobals
import environment.ServiceEnvironment
import java.net.URL
import logging.Logger

@StabilityInferred(parameters = 0)
object GrpcHostResolver {
    /**
     * The candidates are tried in order and the first match wins, so earlier entries take
     * priority.
     */
    private val CANDIDATE_HOSTS = arrayOf(
        "verse-rpc.stage.obnevio.com:44301",
        "verse-rpc.stage-11.obnevio.com:44311",
        "verse-rpc.stage-12.obnevio.com:44312"
    )
    fun resolveHost(): String {
        var grpcHost: String
        if (AppGlobals.isProdBuild) {
            grpcHost = CANDIDATE_HOSTS.firstOrNull { hostMatches(it) }
                ?: "verse-rpc.app.obnevio.com:44303"
        } else {
            try {
                val restfulUrl = URL(AppGlobals.accountManager.account.user.serviceUrl)
                // Outside prod builds, a service URL on the PROD_YX host goes straight to the
                // default without trying the candidates.
                grpcHost = if (restfulUrl.host == ServiceEnvironment.PROD_YX.serviceHost) {
                    "verse-rpc.app.obnevio.com:44303"
                } else {
                    CANDIDATE_HOSTS.firstOrNull { hostMatches(it) }
                        ?: "verse-rpc.app.obnevio.com:44303"
                }
            } catch (e: Exception) {
                // A malformed URL or a failed account lookup ends here and yields the default.
                grpcHost = "verse-rpc.app.obnevio.com:44303"
            }
        }
        if (Logger.isLoggable(3, null)) {
            ErrorLogger.logConcat("grpc host is  ", grpcHost, 3, null)
        }
        return grpcHost

    }

    private fun hostMatches(eServiceHost: String): Boolean {
        return try {

            val restfulUrl = URL(AppGlobals.accountManager.account.user.serviceUrl)
            if (Logger.isLoggable(3, null)) {
                Logger.log(3, "GRPC HOST url is restfulHost ${restfulUrl.host}", null)
            }
            // This is a substring test: the candidate passes when its host:port text contains the
            // URL's host anywhere in it.
            eServiceHost.contains(restfulUrl.host);
        } catch (e: Exception) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "hostMatches error: $e", null)
            }
            false
        }

    }
}
