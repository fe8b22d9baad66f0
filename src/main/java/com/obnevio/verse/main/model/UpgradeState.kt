/*
 * Space upgrade progress; UpgradeFailed holds the space GUID and optional tips, null by default.
 */
package com.obnevio.verse.main.model

/**
 * 空间升级状态
 */
sealed interface UpgradeState {
    object UpgradeStarted : UpgradeState
    object UpgradeDone : UpgradeState
    data class UpgradeFailed(val spaceGuid: String, val tips: String? = null) : UpgradeState
}
