/*
 * Supplies a Long LiveData seeded with epoch milliseconds at first access, not at ViewModel
 * creation.
 */
package com.obnevio.task.calendar.viewmodel

import androidx.lifecycle.MutableLiveData

internal object TimeInitializer : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> {
        return MutableLiveData(System.currentTimeMillis())
    }
}
