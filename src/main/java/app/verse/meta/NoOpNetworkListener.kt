/*
 * Supplies a ServiceFactory whose client-configuration hook leaves the OkHttp builder untouched.
 */
package app.verse.meta

import com.obnevio.network.ServiceFactory
import okhttp3.OkHttpClient

class NoOpNetworkListener : ServiceFactory() {
    override fun configureClient(builder: OkHttpClient.Builder) {
        // do nothing.
    }
}
