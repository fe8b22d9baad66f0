/*
 * Supplies a new, empty MutableLiveData<String> on each call, so no instance is shared.
 */
package com.obnevio.verse.tag.viewmodel

import androidx.lifecycle.MutableLiveData

object StringLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        return MutableLiveData()
    }
}
