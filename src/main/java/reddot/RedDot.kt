package reddot

/**
 * Whether the notice button shows its red dot.
 */
object RedDotShown

object RedDotHidden
