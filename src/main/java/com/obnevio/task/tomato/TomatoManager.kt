package com.obnevio.task.tomato

import android.os.CountDownTimer
import android.text.format.DateUtils
import com.evernote.Evernote
import com.obnevio.rxbus.RxBus
import com.obnevio.task.tomato.bean.TodayTomatoCount
import com.obnevio.task.tomato.bean.TomatoConfig
import com.obnevio.task.tomato.bean.TomatoCurrentSP
import com.obnevio.task.tomato.bean.TomatoRxBusBean
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.store.TomatoConfigStore
import common.utils.helper.JsonUtil
import common.utils.helper.PrefsUtil

/**
 * The focus clock's stored settings, the running clock's state and today's tally, kept as JSON in
 * PrefsUtil.
 */
object TomatoManager {
    private const val CONFIG_KEY = "key_setting_preferences"
    private const val CURRENT_KEY = "tomato_current"
    private const val TODAY_KEY = "key_today_tomato"

    private var countDown: CountDownTimer? = null

    val tomatoConfig: TomatoConfig
        get() = loadConfig()

    val tomatoCurrentSp: TomatoCurrentSP
        get() = getCurrentSP()

    val focusDuration: Int
        get() = loadConfig().focusDuration

    fun getInstance(): TomatoManager = this

    fun getStorageKey(): String = CONFIG_KEY

    fun loadConfig(): TomatoConfig = read(CONFIG_KEY, TomatoConfig::class.java) ?: TomatoConfig()

    fun getConfig(): TomatoConfig = loadConfig()

    fun getCurrentSP(): TomatoCurrentSP = read(CURRENT_KEY, TomatoCurrentSP::class.java) ?: TomatoCurrentSP()

    fun saveCurrentSP(currentSP: TomatoCurrentSP) = write(CURRENT_KEY, currentSP)

    fun saveTomatoCurrentSp(currentSP: TomatoCurrentSP) = saveCurrentSP(currentSP)

    /** Today's tally; a tally from an earlier day reads as empty. */
    fun loadTodayCount(): TodayTomatoCount {
        val count = read(TODAY_KEY, TodayTomatoCount::class.java) ?: return TodayTomatoCount()
        return if (count.tomatoTime > 0 && !DateUtils.isToday(count.tomatoTime)) TodayTomatoCount() else count
    }

    /** Adds [duration] seconds to today's tally, and [count] tomatoes when the focus was completed. */
    fun recordTomato(count: Int, duration: Int, completed: Boolean) {
        val today = loadTodayCount()
        if (completed) {
            today.pomodoro += count
        }
        today.duration += duration
        today.tomatoTime = System.currentTimeMillis()
        write(TODAY_KEY, today)
    }

    fun isRingEnabled(): Boolean = loadConfig().needPlayBell

    fun isSoundEnabled(): Boolean = isRingEnabled()

    fun setRingEnabled(enabled: Boolean) {
        val config = loadConfig()
        config.needPlayBell = enabled
        TomatoConfigStore.save(config)
    }

    /**
     * Counts [duration] seconds down away from the focus screen; at the end a focus is recorded as
     * [count] tomatoes and the finished state is posted on the RxBus.
     */
    fun startTomato(count: Int, duration: Int, focus: Boolean) {
        countDown?.cancel()
        countDown = object : CountDownTimer(duration * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                countDown = null
                if (focus) {
                    recordTomato(count, duration, true)
                }
                RxBus.getDefault().post(TomatoRxBusBean().also {
                    it.state = if (focus) TomatoState.TOMATO_FINISHED else TomatoState.TOMATO_REST_FINISHED
                })
            }
        }.start()
    }

    private fun <T> read(key: String, type: Class<T>): T? {
        val json = PrefsUtil.get(Evernote.getAppContext(), key) ?: return null
        return runCatching { JsonUtil.get().fromJson(json, type) }.getOrNull()
    }

    private fun write(key: String, value: Any) {
        PrefsUtil.save(Evernote.getAppContext(), key, JsonUtil.get().toJson(value))
    }
}
