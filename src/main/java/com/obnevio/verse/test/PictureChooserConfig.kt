package com.obnevio.verse.test

import com.obnevio.verse.cover.ChoosePictureFragment

/**
 * Sets up the picture chooser with callbacks that do nothing.
 */
object PictureChooserConfig : (ChoosePictureFragment.Callbacks) -> Unit {
    /**
     * Both handlers are set to empty lambdas, so choosing a picture or dismissing has no effect.
     */
    override fun invoke(cb: ChoosePictureFragment.Callbacks) {
        cb.onPictureSelected = { }
        cb.onDismiss = { }
    }
}
