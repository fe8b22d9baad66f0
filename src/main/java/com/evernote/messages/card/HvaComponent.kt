/*
 * Gives each carousel page fragment a lazily built presenter that is fed by that fragment's own
 * click stream.
 */
package com.evernote.messages.card

import dagger.Lazy

/** Gives the carousel pages their presenter. */
class HvaComponent {

    fun pageComponent(): PageComponent = PageComponent()

    class PageComponent {
        fun inject(fragment: HvaCarouselPageFragment) {
            fragment.lazyPresenter = Lazy { QaClickListener(fragment.observeUiEvents()) }
        }
    }
}
