package permission

import com.obnevio.microservice.verse.meta.VerseSpace

/** The user owns this space. */
val VerseSpace.isSpaceOwner: Boolean
    get() = isOwner

/** The user runs this space for others: the owner of a space that is not the personal default one. */
val VerseSpace.isSpaceAdmin: Boolean
    get() = isOwner && !isDefault

/** The user joined this space; someone else owns it. */
val VerseSpace.isSpaceMember: Boolean
    get() = !isOwner
