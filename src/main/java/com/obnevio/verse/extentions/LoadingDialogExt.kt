package com.obnevio.verse.extentions

import androidx.appcompat.app.AppCompatActivity
import com.obnevio.verse.widget.VerseLoadingProgressDialog

/**
 * Shows the loading dialog over this activity unless one is already showing.
 */
fun AppCompatActivity.showLoadingDialog() {
    if (supportFragmentManager.fragments.none { it is VerseLoadingProgressDialog }) {
        VerseLoadingProgressDialog.LoadingBuilder().show(supportFragmentManager)
    }
}

fun AppCompatActivity.dismissLoadingDialog() {
    supportFragmentManager.fragments.filterIsInstance<VerseLoadingProgressDialog>()
        .forEach { it.dismissAllowingStateLoss() }
}
