/*
 * Closed set of five upgrade states; as objects they carry no data.
 */
package com.obnevio.verse.main.compose

sealed interface SpaceUpgradeState {
    object Idle : SpaceUpgradeState
    object Failed : SpaceUpgradeState
    object Ready : SpaceUpgradeState
    object Completed : SpaceUpgradeState
    object Upgrading : SpaceUpgradeState
}
