/*
 * Compose preview parameter provider for pairs of a share parameter and a share-channel list.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.evernote.share.channel.ShareChannel
import com.obnevio.verse.main.model.CreateShareParameter
import kotlin.sequences.Sequence

class HomeBottomShareScreenProvider : PreviewParameterProvider<Pair<CreateShareParameter, List<ShareChannel>>> {
    /**
     * Each read builds a new empty sequence, so a preview using this provider receives no
     * parameter values.
     */
    override val values: Sequence<Pair<CreateShareParameter, List<ShareChannel>>>
        get() = sequenceOf()
}
