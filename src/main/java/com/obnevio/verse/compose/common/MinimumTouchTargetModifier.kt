/*
 * Returns, inside composition, either a size-enforcing modifier built from the view
 * configuration's minimum touch target size or the empty Modifier, chosen by LocalSwitchEnabled.
 */
package com.obnevio.verse.compose.common

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalViewConfiguration

object MinimumTouchTargetModifier {
    /**
     * 获取扩大用于触发内容的大小的[Modifier]，这对于具有较小内容的可触发内容(如IconButton)很有用。
     * 内部使用[LocalViewConfiguration.current.minimumTouchTargetSize]作为最小的目标触发尺寸。
     * [LocalSwitchEnabled]为false时返回空的[Modifier]。
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke(modifier: Modifier): Modifier = when (LocalSwitchEnabled.current) {
        // Reading the composition local here means the size follows the current view
        // configuration.
        true -> MinSizeModifier(LocalViewConfiguration.current.minimumTouchTargetSize)
        else -> Modifier
    }
}
