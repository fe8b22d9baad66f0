/*
 * Exposes the tag dialog's view height as observable LiveData.
 */
package com.obnevio.verse.tag.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VerseTagDialogViewModel : ViewModel() {
    val viewHeightState = MutableLiveData<Float>()
}
