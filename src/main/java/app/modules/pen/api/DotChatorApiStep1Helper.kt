package app.modules.pen.api

import com.google.gson.JsonArray
import logging.Logger

/**
 * Stand-in for the smart pen's binding service (a device's service, not had here): no pen is
 * bound on this device, so a binding update reaches no pen and changes nothing.
 */
class DotChatorApiStep1Helper {

    fun updateBinding(userIds: JsonArray, userId: String, action: Int, guid: String, bindingId: String) {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, null, null, "updateBinding($action) for $guid: no pen service here")
        }
    }

    companion object {
        @Volatile
        private var instance: DotChatorApiStep1Helper? = null

        @JvmStatic
        fun getInstance(): DotChatorApiStep1Helper? = instance

        @JvmStatic
        fun setInstance(helper: DotChatorApiStep1Helper?) {
            instance = helper
        }
    }
}
