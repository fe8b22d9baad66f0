package spaceext

import com.obnevio.microservice.verse.meta.VerseSpace

/** A space of the user's own besides the default one (the user owns it). */
val VerseSpace.isSecondarySpace: Boolean
    get() = !isDefault && isOwner

/** A space the user joined (someone else owns it). */
val VerseSpace.isTertiarySpace: Boolean
    get() = !isDefault && !isOwner
