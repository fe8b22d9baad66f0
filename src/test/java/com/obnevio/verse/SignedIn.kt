package com.obnevio.verse

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.obnevio.login.AppGlobals
import com.obnevio.servers.Servers
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.io.File

/** The servers' stand-in with users who signed up earlier, the first of them signed in on this device. */
object SignedIn {
    /** The phone number user [id] signs in with. */
    fun phone(id: Long) = "1380000%04d".format(id)

    /** The sign-in token user [id] holds. */
    fun token(id: Long) = "token-$id"

    /**
     * Starts the servers in [dir] knowing [users] (id to nickname), each holding a token, and leaves the first signed in
     * as the sign-in screens do; the device is online.
     */
    fun start(dir: File, vararg users: Pair<Long, String>): Servers {
        org.robolectric.shadows.ShadowLog.stream = System.out
        File(dir, "users.json").writeText(Servers.GSON.toJson(mapOf("lastId" to users.maxOf { it.first },
            "users" to users.associate { (id, name) -> phone(id) to mapOf("id" to id, "username" to phone(id), "nickname" to name) })))
        // The space a home screen chose is kept for the process: each start chooses its own.
        VerseSpaceInfoHolder.setSpace(null)
        val servers = Servers.start(dir)
        servers.tokens.use { tokens -> users.forEach { (id, _) -> tokens.users[token(id)] = id } }
        val (id, name) = users.first()
        val accounts = AppGlobals.accountManager
        val account = accounts.createAccount(id.toInt())
        account.user.setUsername2(phone(id))
        account.user.setNickname(name)
        account.user.setAuthToken2(token(id))
        account.user.setBootstrapServiceUrl("https://${Servers.SERVICE_HOST}")
        account.user.setBootstrapServiceHost(Servers.SERVICE_HOST)
        account.user.setAcctInfoWebPrefixUrl("https://${Servers.SERVICE_HOST}/shard/s1/")
        account.user.setAcctInfoNoteStoreUrl("https://${Servers.SERVICE_HOST}/shard/s1/notestore")
        account.user.setAcctInfoUserStoreUrl("https://${Servers.SERVICE_HOST}/edam/user")
        account.user.setAcctInfoUtilityApiUrl("https://${Servers.SERVICE_HOST}/edam/utility")
        accounts.addAndActivate(account)
        val manager = AppGlobals.appContext.getSystemService(ConnectivityManager::class.java)
        val connectivity = shadowOf(manager)
        connectivity.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        // The device has checked that its network reaches the internet.
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)!!
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        connectivity.setNetworkCapabilities(manager.activeNetwork, capabilities)
        return servers
    }
}
