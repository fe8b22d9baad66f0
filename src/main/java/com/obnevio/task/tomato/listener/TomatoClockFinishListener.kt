/*
 * Callbacks for the end of a focus run and of a rest.
 */
package com.obnevio.task.tomato.listener

interface TomatoClockFinishListener {
    fun onTomatoClockFinish()

    fun onRestClockFinish()
}
