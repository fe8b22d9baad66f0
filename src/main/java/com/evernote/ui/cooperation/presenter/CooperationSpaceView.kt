package com.evernote.ui.cooperation.presenter

/**
 * A screen that shows the members and settings of a space.
 */
interface CooperationSpaceView {
    /** The members of the space, as the service gives them. */
    fun showMembers(members: MutableList<app.data.cospace.entity.CoSpaceMember>) {}

    /** The members of a note's space, who see the note through the space. */
    fun onMembersLoaded3(members: List<base.core.member.model.SharedMember>) {}
}
