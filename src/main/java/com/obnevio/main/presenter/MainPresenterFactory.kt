/*
 * Returns a new MainPresenter whatever model class is asked for; the cast to T is unchecked.
 */
package com.obnevio.main.presenter

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MainPresenterFactory : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MainPresenter() as T
    }
}
