/*
 * Thread factory giving every thread it creates the same name and daemon flag.
 */
package app.thread

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(@JvmField val name: String, @JvmField val daemon: Boolean) : ThreadFactory {
    override fun newThread(runnable: Runnable?): Thread {
        return Thread(runnable, name).apply {
            isDaemon = daemon
        }
    }
}
