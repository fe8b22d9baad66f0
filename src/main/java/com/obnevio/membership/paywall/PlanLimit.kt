/*
 * Per-plan caps, where resourceSize is what a file's size is compared against, for example 8388608
 * for BASIC.
 */
package com.obnevio.membership.paywall

enum class PlanLimit(val teamSpaceCount: Int, val spaceMemberCount: Int, val spaceVisitorCount: Int, val resourceSize: Long) {
	BASIC(3, 3, 5, 8388608),
	PRO(5, 5, 10, 1073741824),
	SVIP(5, 5, Int.MAX_VALUE, 1073741824)
}
