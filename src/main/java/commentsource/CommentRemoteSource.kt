package commentsource

/** The remote side of note comments, as the comment use case receives it. */
interface CommentRemoteSource
