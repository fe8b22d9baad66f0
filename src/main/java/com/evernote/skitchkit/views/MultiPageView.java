package com.evernote.skitchkit.views;

import android.graphics.PointF;

import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomDocument;

/**
 * A view showing the pages of a multi-page document (a PDF) one below the other. It finds the
 * page under a view point, maps between the view and a page's model coordinates, and hands out
 * the markup document of a page, creating it on first use.
 */
public interface MultiPageView {
    /** The index of the page under the view point; throws IllegalArgumentException off the pages. */
    int findPageAt(float x, float y);

    int getPageCount();

    /** Whether the view point lies on a page. */
    boolean tryScrollTo(PointF point);

    SkitchDomDocument getOrCreatePageDocument(int pageIndex);

    FrameTransform getPageTransform(int pageIndex);

    FrameTransform getPageInverseTransform(int pageIndex);

    void fling2(float velocityX, float velocityY);

    void zoomPages(float scaleX, float scaleY, float focusX, float focusY);
}
