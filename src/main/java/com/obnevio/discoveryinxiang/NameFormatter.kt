package com.obnevio.discoveryinxiang

/** The end of a follow change on the follow list screen: the progress goes away. */
internal class NameFormatter(private val activity: EverHubFollowActivity) : (Boolean) -> Unit {
    override fun invoke(accepted: Boolean) {
        activity.updateLoadingState(false)
    }
}
