package helper

import android.content.Context
import com.obnevio.verse.utils.NetworkMonitor

/** The member list behind a mention is fetched online, so mentions are blocked offline. */
object MentionAvailability {
    @JvmStatic
    fun isBlocked(context: Context): Boolean = !NetworkMonitor.isConnected
}
