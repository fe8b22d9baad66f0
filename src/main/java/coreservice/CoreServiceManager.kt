package coreservice

import android.content.Context
import com.obnevio.login.AppGlobals

/**
 * The app's remote configuration: a value by key, or the caller's default while the key has none.
 * Values are kept in the "core_service_config" preferences and read again on [flushPending].
 */
class CoreServiceManager private constructor() {
    @Volatile
    private var values: Map<String, *> = emptyMap<String, Any>()

    fun initialize() {
        flushPending()
    }

    /** The value stored under key [s], when it has the type of [o]; otherwise [o] itself. */
    fun invokeService(o: Any?, s: String): Any? {
        val value = values[s] ?: return o
        return when (o) {
            null -> value
            is Int -> (value as? Number)?.toInt() ?: o
            is Long -> (value as? Number)?.toLong() ?: o
            is Float -> (value as? Number)?.toFloat() ?: o
            else -> if (o.javaClass.isInstance(value)) value else o
        }
    }

    fun flushPending() {
        values = HashMap(
            AppGlobals.appContext.getSharedPreferences("core_service_config", Context.MODE_PRIVATE).all
        )
    }

    fun onAppStart() {
        flushPending()
    }

    companion object {
        private val instance = CoreServiceManager()

        @JvmStatic
        fun getInstance() = instance

        @JvmStatic
        fun onAppResume() {
            instance.flushPending()
        }
    }
}
