package com.obnevio.login;

/**
 * Attribute tables the custom views read with obtainStyledAttributes, indexed as their callers read
 * them. Entries the resources define no attribute for hold 0, so those reads give the caller's default.
 */
public final class StyleableIds {

    /** heightLimitPortraitOnly, maxHeight, swipeable. */
    public static final int[] attrsMixedTriple = {0, android.R.attr.maxHeight, 0};

    /** Index 5: maxWidth. */
    public static final int[] attrsOctet = {0, 0, 0, 0, 0, android.R.attr.maxWidth, 0, 0};

    /** (unused), maxWidth, hintEnd, hintStart. */
    public static final int[] attrsLabel = {0, android.R.attr.maxWidth, 0, 0};

    /** passwordToggleEnabled, tintColor. */
    public static final int[] attrsPair = {0, 0};

    /** topEdge, maxWidth, bottomEdge. */
    public static final int[] attrsTriple = {0, android.R.attr.maxWidth, 0};

    /** landscapeOnly, centerContent, featureCheckEnabled, maxWidth. */
    public static final int[] attrsQuad = {0, 0, 0, android.R.attr.maxWidth};

    /** Label side padding, label text appearance (FloatLabelLayout). */
    public static final int[] attrsFloatLabel = {0, 0};

    /**
     * TradeCodeInputView: borderColor, borderRadius, borderWidth, passwordColor, passwordLength,
     * passwordRadius, textSize, (unused), boxSize, passwordWidth.
     */
    public static final int[] attrsTradeCodeInput = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private StyleableIds() {
    }
}
