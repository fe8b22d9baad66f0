package marketing

import app.login.BootstrapManager
import com.obnevio.login.AppGlobals

/** Base URL of the marketing site: the selected bootstrap profile's, else the remote-config one. */
object MarketingUrlProvider {

    @JvmStatic
    fun getMarketingUrl(): String =
        BootstrapManager.getInstance().selectedBootstrapProfile?.settings?.marketingUrl
            ?: AppGlobals.apolloManager.getValue("https://www.notes-cn.example", "landing_disclaimer_url") as String
}
