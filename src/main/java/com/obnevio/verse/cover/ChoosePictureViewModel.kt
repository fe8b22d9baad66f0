/*
 * Loads the pictures for one type off the main thread and exposes them as LiveData grouped by Int
 * key, which the picker fragment observes.
 */
package com.obnevio.verse.cover

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ChoosePictureViewModel(private val repository: ChoosePictureRepository) : ViewModel() {

    val pictures : MutableLiveData<Map<Int, List<ChoosePicture>>> by lazy {
        MutableLiveData<Map<Int, List<ChoosePicture>>>()
    }

    fun fetchPictures(type: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is required because this runs on an IO thread.
            pictures.postValue(repository.getAllPictures(type))
        }
    }
}
