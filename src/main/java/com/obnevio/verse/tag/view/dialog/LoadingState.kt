package com.obnevio.verse.tag.view.dialog

/** Where loading the tags of the note stands. */
sealed class LoadingState {
    object LOADING : LoadingState()
    object LOAD_ERROR : LoadingState()
}
