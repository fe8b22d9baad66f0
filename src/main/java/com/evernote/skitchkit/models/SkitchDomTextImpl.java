/*
 * Text annotation node that stores its text, colours, font, origin and style, and derives two
 * values from the others. The stroke colour is recomputed from the fill colour each time the fill
 * is set. The direction is detected from the text's first letter the first time it is read while
 * still unset, and alignment then follows that direction. A second constructor builds a label text
 * from a stamp, placed at the centre of the stamp's frame.
 */
package com.evernote.skitchkit.models;

import android.graphics.Color;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

import java.util.UUID;

public class SkitchDomTextImpl extends SkitchDomNodeImpl implements SkitchDomText {
    protected String text;
    private SkitchDomColor fillColor;
    private SkitchDomColor strokeColor;
    private float lineWidth;
    private SkitchDomPoint origin;
    private Alignment alignment;
    private SkitchDomFont font;
    private String labelParent;
    private TextStyle textStyle;
    private TextDirection direction;

    public SkitchDomTextImpl() {
        super();
        type = "Text";
    }

    /**
     * labelStamp and its frame must be non-null; the label gets its own random GUID and keeps the
     * stamp's GUID as its parent link.
     */
    public SkitchDomTextImpl(SkitchDomStamp labelStamp) {
        this();
        setText(labelStamp.getText());
        setLabelParent(labelStamp.getGuid());
        setGuid(UUID.randomUUID());
        setTextStyle(TextStyle.LABEL_TEXT);
        SkitchDomRect stampFrame = labelStamp.getFrame();
        setOrigin(new SkitchDomPoint(stampFrame.getCenterX(), stampFrame.getCenterY()));
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    /**
     * Reads fillColor, so it runs only after a non-null fill is set; listed palette colours get a
     * fixed stroke before the luma rule is tried.
     */
    private SkitchDomColor getStrokeColorForFillColor() {
        if (fillColor.argb() == MarkupColor.RED.argb() || fillColor.argb() == MarkupColor.BLUE.argb()
            || fillColor.argb() == MarkupColor.PINK.argb() || fillColor.argb() == MarkupColor.BLACK.argb()) {
            return new SkitchDomColor(MarkupColor.WHITE);
        }

        if (fillColor.argb() == MarkupColor.GREEN.argb() || fillColor.argb() == MarkupColor.YELLOW.argb()
            || fillColor.argb() == MarkupColor.WHITE.argb() || fillColor.argb() == MarkupColor.ORANGE.argb()) {
            return new SkitchDomColor(MarkupColor.BLACK);
        }

        // Luma weights applied to channels of 0..255, so the result runs 0..255. Unlisted colours
        // darker than mid-grey get a white stroke; lighter ones get a black stroke.
        float greyscale =
            Color.red(fillColor.argb()) * 0.299f + Color.green(fillColor.argb()) * 0.587f
                + Color.blue(fillColor.argb()) * 0.114f;

        // For an unlisted fill of 0x808080 the grey is 128, and 128 / 255 is just over 0.5, so the
        // stroke is black; a fill of 0x202060 gives about 39, so the stroke is white.
        if (greyscale / 255f < 0.5f) {
            return new SkitchDomColor(MarkupColor.WHITE);
        }

        return new SkitchDomColor(MarkupColor.BLACK);
    }

    /**
     * Only fills in a missing direction: once LEFT_TO_RIGHT or RIGHT_TO_LEFT is stored, later text
     * changes do not trigger a new detection unless setDirection replaces it.
     */
    private void trySetDirection() {
        // While the text is null, empty or has no letters, detection returns NO_DIRECTION, so it
        // is tried again on each later call.
        if (direction == TextDirection.NO_DIRECTION || direction == null) {
            TextDirection rightDir = detectDirection();
            if (rightDir != null) {
                setDirection(rightDir);
            }
        }
    }

    @Override
    public void acceptVisitor(SkitchDomVisitor visitor) {
        visitor.execute(this);
    }

    public TextDirection detectDirection() {
        return TextDirection.getDirectionFromText(text);
    }

    @Override
    public Alignment getAlignment() {
        // The stored alignment is overwritten on every call, so a value passed to setAlignment
        // lasts only until the next getAlignment.
        if (getDirection() == TextDirection.RIGHT_TO_LEFT) {
            alignment = Alignment.RIGHT;
        } else {
            alignment = Alignment.LEFT;
        }
        return alignment;
    }

    @Override
    public MarkupColor getColor() {
        // Requires a non-null fill colour.
        return getFillColor().fromSkitchDomColor();
    }

    @Override
    public TextDirection getDirection() {
        // Detection happens lazily here, so reading the direction can change the stored value.
        trySetDirection();
        // NO_DIRECTION is never returned; it is reported as DEFAULT_DIRECTION.
        return direction == TextDirection.NO_DIRECTION ? TextDirection.DEFAULT_DIRECTION : direction;
    }

    @Override
    public SkitchDomColor getFillColor() {
        return fillColor;
    }

    @Override
    public SkitchDomFont getFont() {
        return font;
    }

    @Override
    public String getLabelParent() {
        return labelParent;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    @Override
    public SkitchDomPoint getOrigin() {
        return origin;
    }

    @Override
    public SkitchDomColor getStrokeColor() {
        return strokeColor;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public TextStyle getTextStyle() {
        return textStyle;
    }

    @Override
    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public void setDirection(TextDirection direction) {
        this.direction = direction;
    }

    @Override
    public void setFillColor(SkitchDomColor fillColor) {
        this.fillColor = fillColor;
        // Setting the fill replaces any stroke colour set earlier; call setStrokeColor afterwards
        // to override the derived one.
        this.strokeColor = getStrokeColorForFillColor();
    }

    @Override
    public void setFont(SkitchDomFont font) {
        this.font = font;
    }

    @Override
    public void setLabelParent(String labelParent) {
        this.labelParent = labelParent;
    }

    @Override
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    @Override
    public void setOrigin(SkitchDomPoint origin) {
        this.origin = origin;
    }

    @Override
    public void setStrokeColor(SkitchDomColor strokeColor) {
        this.strokeColor = strokeColor;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void setTextStyle(TextStyle stampString) {
        textStyle = stampString;
    }
}
