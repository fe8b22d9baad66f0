package com.evernote.cardscan;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the business-card recognition engine (not in the tree): it reads a card image and
 * hands back the text blocks it recognised as contact fields. There is no engine here, so a scan
 * recognises no fields.
 */
public final class CardRecognizer {

    private CardRecognizer() {
    }

    /** The fields recognised on the card image; always none here. */
    public static List<BalanceCallback> recognize(Context context, Uri imageUri) {
        return Collections.emptyList();
    }
}
