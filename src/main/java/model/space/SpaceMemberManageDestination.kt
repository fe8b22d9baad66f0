package model.space

import verse.model.VerseDestination

/**
 * Where the member screen opens: the review list ([VerseDestination.Detail]) when asked for, else
 * the member overview; [isAdmin] does not change the destination.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun SpaceMemberManageDestination(isAdmin: Boolean, needOpenMemberReview: Boolean = false): VerseDestination =
    if (needOpenMemberReview) VerseDestination.Detail else VerseDestination.Overview
