package com.evernote.shared.restrictions

/**
 * A notebook's restrictions as the service sends them (a set bit forbids the action), and the
 * permissions (a set bit allows it) the note screens take.
 */
class SpaceRestrictions private constructor(val bits: Int) {

    companion object {
        const val NO_READ_NOTES = 1
        const val NO_CREATE_NOTES = 2

        @JvmStatic
        fun fromValue(bits: Int): SpaceRestrictions = SpaceRestrictions(bits)

        @JvmStatic
        fun canAddNotes(bits: Int): Boolean = bits and NO_CREATE_NOTES == 0

        @JvmStatic
        fun toPermissions(restrictions: SpaceRestrictions): Int = restrictions.bits.inv() and 0xFFFFFF
    }
}
