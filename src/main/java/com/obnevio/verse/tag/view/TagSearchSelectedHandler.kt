/*
 * Switches the tag dialog into search mode. The title becomes the tag_search_selected string
 * filled with the pair's first value, the back icon is set, and searchFragment is shown. The
 * pair's second value is not read.
 */
package com.obnevio.verse.tag.view

import com.obnevio.verse.R
import kotlin.jvm.functions.Function1

internal class TagSearchSelectedHandler(
    private val fragment: VerseTagDialogFragment,
) : Function1<Pair<String, String>, Unit> {

    override operator fun invoke(param: Pair<String, String>) {
        fragment.mBinding.titleText.text =
            fragment.resources.getString(R.string.tag_search_selected, param.first)
        fragment.mBinding.backButton.setImageResource(R.drawable.ic_back)
        fragment.showFragment(fragment.searchFragment)
    }
}
