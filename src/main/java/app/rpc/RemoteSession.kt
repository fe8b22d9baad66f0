/*
 * Contract for a remote session: a connection check, logging, and RxJava Single-based query and
 * update calls that yield JSON objects.
 */
package app.rpc

import io.reactivex.Single
import org.json.JSONObject
import java.io.IOException

interface RemoteSession {

    fun isConnected(): Boolean

    fun log(vararg params: Any?)
    fun query(sql: String?): Single<JSONObject>
    fun remove(sql: String?)
    fun update(key: String?, value: String?): Single<JSONObject>

    @Throws(com.evernote.thrift.transport.TTransportException::class, IOException::class)
    fun getCount(key: String): Int
}
