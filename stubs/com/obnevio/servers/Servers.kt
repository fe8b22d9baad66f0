/*
 * Stand-in for the app's servers, run on this machine: the user store and utility (thrift over HTTPS), the sign-up
 * and REST services (HTTPS) and the gRPC services (TLS). It keeps its state in files under one folder, so that the
 * next start finds it, and computes each answer from what it holds and is sent. The app reaches it through settings
 * it already reads: the bootstrap file (the server deep link), the bootstrap reply's service host, the JVM's hosts
 * file (the host names below resolve to this machine), its HTTPS proxy (for the hosts named without a port) and its key and trust stores (servers.p12, trust.p12 here).
 */
package com.obnevio.servers

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import io.grpc.BindableService
import io.grpc.Server
import io.grpc.TlsServerCredentials
import io.grpc.okhttp.OkHttpServerBuilder
import java.io.File
import java.io.FileInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Servers private constructor(val dir: File) {
    private val address: InetAddress = InetAddress.getByName(GRPC_HOST)
    private val keys: KeyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
        val password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray()
        val store = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", "PKCS12"))
        FileInputStream(System.getProperty("javax.net.ssl.keyStore")).use { store.load(it, password) }
        init(store, password)
    }
    private val https: HttpsServer = HttpsServer.create(InetSocketAddress(address, HTTPS_PORT), 0).apply {
        httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
        executor = Executors.newCachedThreadPool()
    }
    /**
     * The hosts that the app names without a port (the config service, the app's updates) are reached through the
     * HTTPS proxy the JVM is given (https.proxyHost, https.proxyPort = PROXY_PORT): it tunnels their connections to
     * the HTTPS server above, whose certificate names them too.
     */
    private val proxy = ServerSocket(PROXY_PORT, 50, address)
    private lateinit var grpc: Server

    /** The sign-in tokens handed out (token to user id): the user store writes them, every part asks it who calls. */
    class Tokens {
        val users = LinkedHashMap<String, Long>()
    }

    val tokens = Stored("tokens", Tokens::class.java) { Tokens() }

    fun userOf(token: String?): Long? = tokens.use { it.users[token] }

    /** The page trees of the spaces, which the data layer page keeps here (PageTrees.kt). */
    val pages = PageTrees(this)

    /** Whether a user may change the pages of a space (the verse meta service's roles answer it). */
    var mayEdit: (user: Long, space: String) -> Boolean = { _, _ -> false }

    /** The verse meta service (VerseMeta.kt): spaces, members, the pages shared with each user. */
    lateinit var meta: VerseMeta

    /** Whether a user is a member of a space (the verse meta service answers it). */
    var isMember: (user: Long, space: String) -> Boolean = { _, _ -> false }

    /** Whether [key] is a session key that the data layer handed out (a changing call carries one). */
    fun sessionKeyValid(key: String?): Boolean = pages.sessionKeyValid(key)

    /** Answers the requests whose path starts with [path] (the longest registered prefix wins). */
    fun route(path: String, handler: (HttpExchange) -> Unit) {
        https.createContext(path) { exchange ->
            try {
                handler(exchange)
            } catch (e: Exception) {
                log("$path: $e")
                exchange.reply(500, e.toString())
            } finally {
                exchange.close()
            }
        }
    }

    private fun start(services: List<BindableService>): Servers {
        https.start()
        Thread { while (!proxy.isClosed) runCatching { tunnel(proxy.accept()) } }.apply { isDaemon = true }.start()
        grpc = OkHttpServerBuilder.forPort(InetSocketAddress(address, GRPC_PORT),
            TlsServerCredentials.newBuilder().keyManager(*keys.keyManagers).build())
            .apply { services.forEach { addService(it) } }.build().start()
        log("serving https://$SERVICE_HOST and $GRPC_HOST:$GRPC_PORT at ${address.hostAddress}, state in $dir")
        return this
    }

    /** Answers a CONNECT to one of [PROXIED_HOSTS] and copies the bytes both ways between [client] and the HTTPS server. */
    private fun tunnel(client: Socket) = Thread {
        client.use {
            val input = client.getInputStream()
            val head = StringBuilder()
            while (!head.endsWith("\r\n\r\n")) head.append(input.read().takeIf { it >= 0 }?.toChar() ?: return@Thread)
            val target = head.lineSequence().first().split(" ").getOrNull(1).orEmpty()
            if (target.substringBeforeLast(':') !in PROXIED_HOSTS || target.substringAfterLast(':') != "443") {
                client.getOutputStream().write("HTTP/1.1 502 No such host here\r\n\r\n".toByteArray())
                return@Thread
            }
            Socket(address, HTTPS_PORT).use { server ->
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                val back = Thread { runCatching { server.getInputStream().copyTo(client.getOutputStream()) }; runCatching { client.shutdownOutput() } }
                back.start()
                runCatching { input.copyTo(server.getOutputStream()); server.shutdownOutput() }
                back.join()
            }
        }
    }.apply { isDaemon = true }.start()

    fun stop() {
        proxy.close()
        https.stop(0)
        (https.executor as java.util.concurrent.ExecutorService).shutdownNow()
        grpc.shutdownNow().awaitTermination()
    }

    /** One part of the state, kept as JSON in its own file under [dir]; [use] reads it, and saves what it changed. */
    inner class Stored<T : Any>(private val name: String, private val type: Class<T>, private val empty: () -> T) {
        private val file = File(dir, "$name.json")
        private var value: T? = null

        @Synchronized
        fun <R> use(work: (T) -> R): R {
            val state = value ?: (if (file.exists()) GSON.fromJson(file.readText(), type) else empty()).also { value = it }
            val before = GSON.toJson(state)
            val result = work(state)
            val after = GSON.toJson(state)
            if (after != before || !file.exists()) {
                val temp = File(dir, "$name.json.tmp")
                temp.writeText(after)
                temp.renameTo(file)
            }
            return result
        }
    }

    companion object {
        /** The REST and thrift host that the bootstrap reply names; the server deep link names it too. */
        const val SERVICE_HOST = "app.obnevio.com:44380"
        const val HTTPS_PORT = 44380
        const val PROXY_PORT = 44388
        /** The hosts the proxy tunnels to the HTTPS server (at port 443, which their addresses imply). */
        val PROXIED_HOSTS = setOf("config.app.notes.example", "config.stage.notes.example", "update.notes-vendor.example")
        /** The gRPC endpoint that GrpcHostResolver fixes for this service host. */
        const val GRPC_HOST = "verse-rpc.app.obnevio.com"
        const val GRPC_PORT = 44303
        val GSON: Gson = GsonBuilder().disableHtmlEscaping().create()

        /** Where [log] writes besides standard output: servers.log in the state folder of the servers last started. */
        @Volatile
        private var logFile: File? = null

        /**
         * The one-time codes and what else stands in for a message to a person go to this log (standard output and
         * servers.log in the state folder).
         */
        fun log(line: String) {
            println("[servers] $line")
            logFile?.appendText("$line\n")
        }

        /**
         * Starts the servers with their state in [dir] (made if missing). The parts of the service each take their
         * routes and state here.
         */
        fun start(dir: File): Servers {
            dir.mkdirs()
            logFile = File(dir, "servers.log")
            val servers = Servers(dir)
            val services = mutableListOf<BindableService>()
            // Each part of the service: its routes on servers, its gRPC services in services.
            val users = UserStore(servers).also { it.start() }
            val account = AccountServices(servers, users).also { it.routes() }
            ConfigService(servers).routes()
            val meta = VerseMeta(servers, account, users)
            servers.mayEdit = meta::mayEdit
            servers.meta = meta
            servers.isMember = { user, space -> meta.isMember(space, user) }
            val tags = Tags(servers, meta)
            val documents = Documents(servers).also { it.routes() }
            services += servers.signedIn(meta.bindService())
            services += servers.signedIn(tags.bindService())
            services += servers.signedIn(Search(servers, tags, documents).definition())
            val versemeta = Versemeta(servers).also { it.routes() }
            Ai(servers, versemeta).routes()
            Pictures.routes(servers)
            return servers.start(services)
        }

        /** Runs the servers alone until the process ends: `main <state folder>` (default: ./servers-state). */
        @JvmStatic
        fun main(args: Array<String>) {
            start(File(args.firstOrNull() ?: "servers-state"))
            Thread.currentThread().join()
        }
    }
}

/** Sends [body] with [code] and closes the exchange's body. */
fun HttpExchange.reply(code: Int, body: String, type: String = "application/json; charset=utf-8") =
    reply(code, body.toByteArray(), type)

fun HttpExchange.reply(code: Int, body: ByteArray, type: String) {
    responseHeaders.set("Content-Type", type)
    sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
    if (body.isNotEmpty()) responseBody.use { it.write(body) }
}

/** The request's form or query fields (application/x-www-form-urlencoded). */
fun HttpExchange.form(): Map<String, String> {
    val text = (requestURI.rawQuery ?: "") + "&" + requestBody.readBytes().decodeToString()
    return text.split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
    }
}
