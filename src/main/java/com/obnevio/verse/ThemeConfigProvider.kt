/*
 * Answers ThemeConfig from BalanceManager: an id is enabled when it has a balance, its value is
 * that balance formatted, and the font scale is getBalance.
 */
package com.obnevio.verse

import appcore.ThemeConfig
import com.obnevio.utils.BalanceManager

class ThemeConfigProvider : ThemeConfig {

    override fun isFeatureEnabled(i: Int): Boolean {
        return BalanceManager.hasBalance(i)
    }

    override fun getFeatureValue(i: Int): String {
        return BalanceManager.getFormattedBalance(i)
    }

    override fun getFontScale(): Float {
        return BalanceManager.getBalance()
    }
}
