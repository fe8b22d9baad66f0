/*
 * Stand-in for the app's config service (POST https://config.{app,stage}.notes.example/configfiles/json/<app>/default/
 * <file>: the config values, JSON, that app.config.ConfigManager keeps) and its update feed
 * (https://update.notes-vendor.example/public/android_app/signedApp/updateInfo/update.xml: the releases the forced-update
 * check compares with the app's version). Both hosts have no port in the app's code: the JVM's HTTPS proxy setting
 * leads their connections to the servers (Servers.PROXY_PORT). The values and releases are kept in config.json; a release is published by adding it there.
 */
package com.obnevio.servers

class ConfigService(private val servers: Servers) {
    class Release {
        var version = ""
        var versionCode = 0
        var buildNumber = ""
        var minApi = 0
        var url = ""
        var sha256 = ""
    }

    class State {
        /** Each config file's values (file name to key to value). */
        val files = linkedMapOf("application" to linkedMapOf(
            // The AI features (and the account page's AI personalisation switch) are on: the servers answer them.
            "obnevio_ai_enable" to "true"))
        val releases = ArrayList<Release>()
    }

    val state = servers.Stored("config", State::class.java) { State() }

    fun routes() {
        servers.route("/configfiles/json/") { exchange ->
            val file = exchange.requestURI.path.substringAfterLast('/')
            val values = state.use { it.files[file] } ?: return@route exchange.reply(404, """{"message":"no config file $file"}""")
            exchange.reply(200, Servers.GSON.toJson(values))
        }
        servers.route("/public/android_app/signedApp/updateInfo/update.xml") { exchange ->
            val releases = state.use { it.releases.toList() }.joinToString("") {
                """<release minApi="${it.minApi}" version="${it.version}" versionCode="${it.versionCode}" buildNumber="${it.buildNumber}">""" +
                    """<executable url="${it.url}" sha256_checksum="${it.sha256}"/></release>"""
            }
            exchange.reply(200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><releases>$releases</releases>", "text/xml; charset=utf-8")
        }
    }
}
