/*
 * Page formats given as height-to-width ratios, converting one side to the other with truncation;
 * A4_VERTICAL getHeight(1000) is 1414, yet getWidth(1414) is 999.
 */
package com.evernote.android.multishotcamera.util.pdf;

public enum PdfFormat {

    SQUARE(1.0),
    A4_HORIZONTAL(0.7070707070707071),
    A4_VERTICAL(1.4142857142857144);

    private final double mAspectRatio;

    PdfFormat(double aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public double getAspectRatio() {
        return mAspectRatio;
    }

    public int getHeight(int width) {
        return (int) (width * mAspectRatio);
    }

    public int getWidth(int height) {
        return (int) (1.0 / mAspectRatio * height);
    }
}
