/*
 * Supplies the lazy initializer for a Boolean LiveData that starts as false.
 */
package com.obnevio.task.calendar.viewmodel

import androidx.lifecycle.MutableLiveData

internal object FlagInitializer : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        return MutableLiveData(false)
    }
}
