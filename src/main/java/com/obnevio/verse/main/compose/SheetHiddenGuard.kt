package com.obnevio.verse.main.compose

import android.os.Build
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue

@OptIn(ExperimentalMaterialApi::class)
internal object SheetHiddenGuard : (ModalBottomSheetValue) -> Boolean {
    /**
     * Used as a sheet state change check: returning false vetoes the move to Hidden on API 30 and
     * later while the keyboard height is non-zero; every other value passes.
     */
    override fun invoke(sheetValue: ModalBottomSheetValue): Boolean {
        // On API 30+ the sheet may not be hidden while the tracked value is non-zero
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            sheetValue == ModalBottomSheetValue.Hidden &&
            keyboardHeight.value != 0
        ) {
            false
        } else {
            true
        }
    }
}
