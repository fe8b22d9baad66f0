/*
 * An empty ViewModel with no fields or methods of its own.
 */
package com.obnevio.main.presenter

import androidx.lifecycle.ViewModel

class MainPresenter : ViewModel()
