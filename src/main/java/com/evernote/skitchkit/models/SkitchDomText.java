/*
 * Declares the text annotation node contract and three enums that describe its text: direction,
 * alignment and style. Each enum converts to and from short lowercase string names. TextDirection
 * can also work out a direction from the letters of the text itself. Alignment maps onto Android
 * paint alignment and TextStyle onto a typeface, so a renderer can take these values straight from
 * the node.
 */
package com.evernote.skitchkit.models;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public interface SkitchDomText extends SkitchTextLayerNode {
    public static final String TYPE = "Text";

    public enum TextDirection {
        LEFT_TO_RIGHT,
        RIGHT_TO_LEFT,
        NO_DIRECTION;

        private static final String LEFT_TO_RIGHT_STRING = "leftToRight";
        private static final String RIGHT_TO_LEFT_STRING = "rightToLeft";
        /**
         * Used whenever a direction cannot be resolved, both for unlisted directionality classes
         * here and by SkitchDomTextImpl in place of NO_DIRECTION.
         */
        public static final TextDirection DEFAULT_DIRECTION = TextDirection.LEFT_TO_RIGHT;

        /**
         * Matches a single Unicode letter, so digits, spaces and punctuation are skipped when
         * looking for the character that decides direction.
         */
        public static final String directionalTextIgnoreRegex = "(\\p{L})";
        public static final Pattern textDirectionRegex =
            Pattern.compile(directionalTextIgnoreRegex, Pattern.DOTALL);

        /**
         * Maps a Character directionality class to a direction; any class outside the listed
         * strong ones falls back to DEFAULT_DIRECTION.
         */
        private static TextDirection directionalityToDirection(int directionality) {
            switch (directionality) {
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_EMBEDDING:
            case Character.DIRECTIONALITY_LEFT_TO_RIGHT_OVERRIDE:
                return TextDirection.LEFT_TO_RIGHT;
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING:
            case Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE:
                return TextDirection.RIGHT_TO_LEFT;
            default:
                return TextDirection.DEFAULT_DIRECTION;
            }
        }

        @Override
        public String toString() {
            switch (this) {
            case LEFT_TO_RIGHT:
                return LEFT_TO_RIGHT_STRING;
            case RIGHT_TO_LEFT:
                return RIGHT_TO_LEFT_STRING;
            // NO_DIRECTION has no string of its own and is written as leftToRight.
            default:
                return LEFT_TO_RIGHT_STRING;
            }
        }

        public static TextDirection getDirectionFromString(String directionString) {
            // directionString must not be null, since equals is called on it.
            if (directionString.equals(LEFT_TO_RIGHT_STRING)) {
                return LEFT_TO_RIGHT;
            } else if (directionString.equals(RIGHT_TO_LEFT_STRING)) {
                return RIGHT_TO_LEFT;
            }
            // Unknown or missing direction falls back to left-to-right.
            return LEFT_TO_RIGHT;
        }

        /**
         * Direction is decided by the first letter only: for "123 abc" the match is 'a', giving
         * LEFT_TO_RIGHT, and text with no letters at all yields NO_DIRECTION.
         */
        public static TextDirection getDirectionFromText(String text) {
            if (text == null || text.length() == 0) {
                return NO_DIRECTION;
            }
            Matcher m = textDirectionRegex.matcher(text);
            if (m.find()) {
                // Only the first char of the matched letter is examined, and its directionality
                // class is translated by directionalityToDirection.
                int directionality = Character.getDirectionality(m.group(0).charAt(0));
                return directionalityToDirection(directionality);
            }
            return NO_DIRECTION;
        }
    }

    public enum Alignment {
        LEFT,
        CENTER,
        RIGHT;

        @Override
        public String toString() {
            switch (this) {
            case LEFT:
                return "left";
            case RIGHT:
                return "right";
            case CENTER:
                return "center";
            }
            // Not reached for any of the three constants, since the switch covers them all.
            return null;
        }

        public Paint.Align getAlign() {
            switch (this) {
            case LEFT:
                return Paint.Align.LEFT;
            case RIGHT:
                return Paint.Align.RIGHT;
            case CENTER:
                return Paint.Align.CENTER;
            }
            // Likewise not reached, because every constant has a matching Paint.Align.
            return null;
        }
    }

    public enum TextStyle {
        LABEL_TEXT,
        PARAGRAPH_TEXT,
        BUBBLE_TEXT;

        private static final String LABEL_TEXT_STRING = "labelText";
        private static final String PARAGRAPH_TEXT_STRING = "paragraphText";
        private static final String BUBBLE_TEXT_STRING = "bubbleText";
        /**
         * Both typefaces are created once, when the enum is first loaded, and are shared by every
         * call to toTypeFace.
         */
        private static final Typeface BubbleTextTypeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        private static final Typeface PlainTextTypeFace = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);

        @Override
        public String toString() {
            switch (this) {
            case LABEL_TEXT:
                return LABEL_TEXT_STRING;
            case PARAGRAPH_TEXT:
                return PARAGRAPH_TEXT_STRING;
            case BUBBLE_TEXT:
                return BUBBLE_TEXT_STRING;
            }
            return null;
        }

        /**
         * Any string other than labelText or paragraphText, including an unknown value, becomes
         * BUBBLE_TEXT; styleString must not be null.
         */
        public static TextStyle getStyleFromString(String styleString) {
            if (styleString.equals(LABEL_TEXT_STRING)) {
                return LABEL_TEXT;
            } else if (styleString.equals(PARAGRAPH_TEXT_STRING)) {
                return PARAGRAPH_TEXT;
            } else {
                return BUBBLE_TEXT;
            }
        }

        public Typeface toTypeFace() {
            // Only bubble text is bold; label and paragraph text use the normal sans-serif face.
            return this == BUBBLE_TEXT ? BubbleTextTypeFace : PlainTextTypeFace;
        }
    }

    Alignment getAlignment();

    TextDirection getDirection();

    SkitchDomColor getFillColor();

    SkitchDomFont getFont();

    /**
     * For a label text this is the GUID string of its stamp, as set by the SkitchDomTextImpl stamp
     * constructor.
     */
    String getLabelParent();

    float getLineWidth();

    SkitchDomPoint getOrigin();

    SkitchDomColor getStrokeColor();

    TextStyle getTextStyle();

    void setAlignment(Alignment alignment);

    void setDirection(TextDirection direction);

    void setFillColor(SkitchDomColor color);

    void setFont(SkitchDomFont font);

    void setLabelParent(String parentGuid);

    void setLineWidth(float lineWidth);

    void setOrigin(SkitchDomPoint origin);

    void setStrokeColor(SkitchDomColor color);

    void setTextStyle(TextStyle stampString);
}
