/*
 * Space kinds with integer codes: public is 0 and private is 1.
 */
package verse.model

/**
 * 对应@VerseSpace p_flag
 */
sealed class SpaceType(val code: Int) {
    object PublicSpaceType: SpaceType(0)
    object PrivateSpaceType: SpaceType(1)
}
