// Stands in for rxbinding-appcompat-v7-kotlin's SearchView.queryTextChangeEvents() extension.
package com.jakewharton.rxbinding2.support.v7.widget

import androidx.appcompat.widget.SearchView
import io.reactivex.Observable

fun SearchView.queryTextChangeEvents(): Observable<SearchViewQueryTextEvent> = RxSearchView.queryTextChangeEvents(this)
