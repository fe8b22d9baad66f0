/*
 * Stamp node of the drawing document: it holds a frame, a label GUID, a stamp name, optional text
 * and an optional tail angle. Visitors reach it through acceptVisitor. Where the text is placed
 * depends only on whether a tail angle is set and on its value.
 */
package com.evernote.skitchkit.models;

import android.text.TextUtils;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;

import java.util.HashMap;

public class SkitchDomStampImpl extends SkitchDomNodeImpl implements SkitchDomStamp {
    private static final String TYPE_KEY = "type";
    private static final String TAIL_KEY = "tailAngleInDegrees";
    private static final String STAMP_URI_KEY = "stampUri";
    private SkitchDomRect frame;
    private String labelGuid;
    public String stampName;
    private Integer tailAngleInDegrees;
    private String text;

    public SkitchDomStampImpl() {
        // type and extension are inherited node fields; the type string set here matches the one
        // getType returns.
        type = "Stamp";
        extension = new HashMap<Object, Object>();
    }

    @Override
    public void acceptVisitor(SkitchDomVisitor visitor) {
        visitor.execute(this);
    }

    @Override
    public SkitchDomRect getFrame() {
        return frame;
    }

    @Override
    public String getLabelGuid() {
        return labelGuid;
    }

    @Override
    public String getStampName() {
        return stampName;
    }

    @Override
    public Integer getTailAngleInDegrees() {
        return tailAngleInDegrees;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public boolean hasTail() {
        // A null angle means no tail; any set value, including 0, counts as a tail.
        return tailAngleInDegrees != null;
    }

    @Override
    public boolean hasText() {
        // Null and empty text both count as no text.
        return (!TextUtils.isEmpty(text));
    }

    @Override
    public boolean renderTextOnRight() {
        // Without a tail, the text is always placed on the right.
        if (hasTail()) {
            // Adding 360 before the modulo maps angles from -360 upward into 0..359, so -30
            // becomes 330 and 390 becomes 30.
            int localRotationMod = (getTailAngleInDegrees() + 360) % 360;
            // Tails within 45 degrees of 0 put the text on the left: 30 or 330 give false, while
            // 90 or 180 give true.
            if (localRotationMod >= 315 || localRotationMod <= 45) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setFrame(SkitchDomRect frame) {
        this.frame = frame;
    }

    @Override
    public void setLabelGuid(String guid) {
        labelGuid = guid;
    }

    @Override
    public void setStampName(String stampName) {
        this.stampName = stampName;
    }

    @Override
    public void setTailAngleInDegrees(Integer tailAngleInDegrees) {
        this.tailAngleInDegrees = tailAngleInDegrees;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public MarkupColor getColor() {
        // Stamps carry no markup colour, so callers get null here.
        return null;
    }

    @Override
    public String getType() {
        return "Stamp";
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
