// Stands in for rxbinding-design-kotlin's Snackbar.dismisses() extension.
package com.jakewharton.rxbinding2.support.design.widget

import com.google.android.material.snackbar.Snackbar
import io.reactivex.Observable

fun Snackbar.dismisses(): Observable<Int> = RxSnackbar.dismisses(this)
