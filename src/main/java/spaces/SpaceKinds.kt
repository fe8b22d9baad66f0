package spaces

import com.obnevio.microservice.verse.meta.VerseSpace
import verse.model.SpaceType

/**
 * The kind of a space as the space list labels it: a shared (public type) space the user owns or
 * joined, or a private one.
 */
val VerseSpace.isSharedOwner: Boolean
    get() = type == SpaceType.PublicSpaceType.code && isOwner

val VerseSpace.isSharedNotOwner: Boolean
    get() = type == SpaceType.PublicSpaceType.code && !isOwner

val VerseSpace.isPrivate: Boolean
    get() = type == SpaceType.PrivateSpaceType.code
