/*
 * Reports whether this call came within 300 ms of the previous call, and records each call's time.
 */
package com.obnevio.verse.utils

object ClickThrottle{

    private var lastClickTime = 0L

    fun isRapidClick() : Boolean{
        val currentTime = System.currentTimeMillis()
        return if (currentTime - lastClickTime < 300){
            lastClickTime = currentTime
            true
        }else{
            lastClickTime = currentTime
            false
        }
    }
}
