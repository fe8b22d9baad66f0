package com.evernote.skitchkit.models;

public interface SkitchDomStamp extends SkitchTextLayerNode {
    /**
     * Maximum length of stamp text.
     */
    int TEXT_LIMIT = 24;
    /**
     * Default tail angle in degrees.
     */
    int DEFAULT_ANGLE = 180;

    public static final String TYPE = "Stamp";

    SkitchDomRect getFrame();

    String getLabelGuid();

    String getStampName();

    Integer getTailAngleInDegrees();

    /**
     * @return true if this instance has a tail, false otherwise
     */
    boolean hasTail();

    /**
     * @return true if this instance has a text representation, false otherwise.
     */
    boolean hasText();

    /**
     * Determines which side of the stamp text should be rendered on.
     *
     * @return true if text should be rendered on the right, false otherwise
     */
    boolean renderTextOnRight();

    void setFrame(SkitchDomRect frame);

    void setLabelGuid(String guid);

    void setStampName(String stampName);

    void setTailAngleInDegrees(Integer angle);
}
