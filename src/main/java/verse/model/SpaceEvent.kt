/*
 * Three space events without arguments: refresh, leave and open.
 */
package verse.model

sealed interface SpaceEvent {

    object RefreshSpace: SpaceEvent

    object LeaveSpace: SpaceEvent

    object OpenSpace: SpaceEvent

}
