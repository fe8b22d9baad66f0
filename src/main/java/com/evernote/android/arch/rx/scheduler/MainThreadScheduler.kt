/*
 * An RxJava scheduler that runs work at once, inline, when the calling thread already owns the
 * given looper, and otherwise hands it to the fallback scheduler. An inline run returns an already
 * disposed handle because nothing is left pending. Workers always come from the fallback. The
 * companion builds one instance lazily for the main looper, with the Android looper scheduler as
 * its fallback.
 */
package com.evernote.android.arch.rx.scheduler

import android.os.Looper
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit

class MainThreadScheduler(
        private val fallback: Scheduler,
        private val mainLooper: Looper
) : Scheduler() {

    /**
     * Creates the scheduler bound to the main looper
     */
    internal object MainSchedulerProvider : () -> Scheduler {

        override fun invoke(): Scheduler {
            return this.let {
                val mainLooper = Looper.getMainLooper()

                MainThreadScheduler(
                        fallback = AndroidSchedulers.from(mainLooper),
                        mainLooper = mainLooper
                )
            }
        }
    }

    override fun scheduleDirect(run: Runnable): Disposable {
        return if (mainLooper == Looper.myLooper()) {
            run.run()
            Disposables.disposed()
        } else {
            fallback.scheduleDirect(run)
        }
    }

    override fun scheduleDirect(run: Runnable, delayTime: Long, unit: TimeUnit): Disposable {
        // Only a zero delay on the looper's thread runs inline; a delay of 1 ms goes to the
        // fallback.
        return if (delayTime == 0L && (mainLooper == Looper.myLooper())) {
            scheduleDirect(run)
        } else {
            fallback.scheduleDirect(run, delayTime, unit)
        }
    }

    override fun createWorker(): Worker {
        return fallback.createWorker()
    }

    companion object {

        const val NONE = 0

        @JvmStatic
        val mainSchedulerLazy: Lazy<Scheduler> = lazy(LazyThreadSafetyMode.NONE, MainSchedulerProvider)
    }

}
