/*
 * Maps a visited node to one of five tool sizes, SMALL to XXLARGE, and stores the answer for
 * getSize(). Vectors are judged by line width, arrows by head size and text by font size, each
 * against the five values the resource factory gives for that measure. Other node kinds, and any
 * zero measure, give null. Every execute clears the stored size first, so getSize() reflects only
 * the last node visited.
 */
package com.evernote.skitchkit.models.traversal;

import com.evernote.markup.render.RendererBuilderBase;
import com.evernote.markup.render.ToolSize;
import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;

public class SkitchDomElementMeasurer implements SkitchDomVisitor {
    /**
     * Holds the result of the last execute call; it is null when the node could not be measured.
     */
    private ToolSize mSize;
    private RendererBuilderBase mResourceFactory;

	public SkitchDomElementMeasurer(RendererBuilderBase resourceFactory) {
        this.mResourceFactory = resourceFactory;
	}

    @Override
	public void execute(SkitchDomNode node) {
        this.mSize = null;
	}

	public ToolSize getSize() {
		return mSize;
	}

    /**
     * Thresholds are read from the factory on every visit and not cached, so a new factory applies
     * from the next execute on.
     */
    public void setResourceFactory(RendererBuilderBase mResourceFactory) {
        this.mResourceFactory = mResourceFactory;
    }

	@Override
	public void execute(SkitchDomVector vector) {
        this.mSize = null;

		// strokes whose alpha is about 0.4 are measured against doubled thresholds
		boolean isRetina = vector.getStrokeColor() != null && vector.getStrokeColor().getAlpha() > 0.39f && vector.getStrokeColor().getAlpha() < 0.41f;
		float extraDivForRetina = (isRetina)? 2.0f : 1.0f;

		float lineWidth = vector.getLineWidth();
		float threshVSmall  = extraDivForRetina * mResourceFactory.getLineWidth(ToolSize.SMALL);

		float threshVMedium  = extraDivForRetina * mResourceFactory.getLineWidth(ToolSize.MEDIUM);
		float threshSmall  = extraDivForRetina * mResourceFactory.getLineWidth(ToolSize.LARGE);
		float threshMedium = extraDivForRetina * mResourceFactory.getLineWidth(ToolSize.XLARGE);
		float threshLarge  = extraDivForRetina * mResourceFactory.getLineWidth(ToolSize.XXLARGE);
		// A zero width gives null after the thresholds have been read; a negative width falls
		// through to SMALL.
		if(lineWidth == 0) {
            this.mSize = null;
            return;
		}
		float middle = getMiddle(threshVSmall, threshVMedium);
		float middle1 = getMiddle(threshVMedium, threshSmall);
		float middle2 = getMiddle(threshSmall, threshMedium);
		float middle3 = getMiddle(threshMedium, threshLarge);
		// Each size owns the range below its midpoint with the next size. If the factory gave 2,
		// 4, 8, 16 and 32, the midpoints are 3, 6, 12 and 24, so width 5 is MEDIUM. With the
		// doubled thresholds the midpoints become 6, 12, 24 and 48, and width 5 is SMALL.
		if(lineWidth < middle) {
            this.mSize = ToolSize.SMALL;
		}else if (lineWidth < middle1) {
            this.mSize = ToolSize.MEDIUM;
		} else if (lineWidth < middle2) {
            this.mSize = ToolSize.LARGE;
		} else if (lineWidth < middle3) {
            this.mSize = ToolSize.XLARGE;
		} else {
            this.mSize = ToolSize.XXLARGE;
		}
	}

	@Override
	public void execute(SkitchDomArrow vector) {
        this.mSize = null;
		if (vector == null) {
			return;
		}
		// A zero head size leaves the size null. The bins below work as in the vector case, with
		// no alpha scaling.
		if (vector.getToolArrowSize() == 0) {
			return;
		}
		float headSize = vector.getToolArrowSize();
		float threshSmall = mResourceFactory.getArrowSize(ToolSize.SMALL);
		float threshMedium = mResourceFactory.getArrowSize(ToolSize.MEDIUM);
		float threshLarge = mResourceFactory.getArrowSize(ToolSize.LARGE);
		float threshXLarge = mResourceFactory.getArrowSize(ToolSize.XLARGE);
		float threshXXLarge = mResourceFactory.getArrowSize(ToolSize.XXLARGE);
		float middle = getMiddle(threshSmall, threshMedium);
		float middle1 = getMiddle(threshMedium, threshLarge);
		float middle2 = getMiddle(threshLarge, threshXLarge);
		float middle3 = getMiddle(threshXLarge, threshXXLarge);
		if(headSize < middle) {
            this.mSize = ToolSize.SMALL;
		}else if (headSize < middle1) {
            this.mSize = ToolSize.MEDIUM;
		} else if (headSize < middle2) {
            this.mSize = ToolSize.LARGE;
		} else if (headSize < middle3) {
            this.mSize = ToolSize.XLARGE;
		} else {
            this.mSize = ToolSize.XXLARGE;
		}

	}

	@Override
	public void execute(SkitchDomBitmap bitmap) {
        this.mSize = null;
	}

	@Override
	public void execute (SkitchDomText text) {
        this.mSize = null;
		// A missing font or a zero font size leaves the size null.
		if (text.getFont() == null) {
			return;
		}
		float fontSize = text.getFont().getSize();
		if (fontSize == 0) {
			return;
		}
		float minSize = mResourceFactory.getFontSize(ToolSize.SMALL);
		float mediumSize = mResourceFactory.getFontSize(ToolSize.MEDIUM);
		float largeSize = mResourceFactory.getFontSize(ToolSize.LARGE);
		float extraLargeSize = mResourceFactory.getFontSize(ToolSize.XLARGE);
		float biggestSize = mResourceFactory.getFontSize(ToolSize.XXLARGE);
		float middle = getMiddle(minSize, mediumSize);
		float middle1 = getMiddle(mediumSize, largeSize);
		float middle2 = getMiddle(largeSize, extraLargeSize);
		float middle3 = getMiddle(extraLargeSize, biggestSize);
		if(fontSize < middle) {
            this.mSize = ToolSize.SMALL;
		}else if (fontSize < middle1) {
            this.mSize = ToolSize.MEDIUM;
		} else if (fontSize < middle2) {
            this.mSize = ToolSize.LARGE;
		} else if (fontSize < middle3) {
            this.mSize = ToolSize.XLARGE;
		} else {
            this.mSize = ToolSize.XXLARGE;
		}
	}

	@Override
	public void execute(SkitchDomStamp stamp) {
        this.mSize = null;

	}
	
	/**
	 * Returns the midpoint a + (b - a) / 2, so 4 and 8 give 6. The bins only work when the
	 * factory's values grow from SMALL to XXLARGE; otherwise some ranges come out empty.
	 */
	private float getMiddle(float a, float b) {
		float midway = (b-a)/2f;
		float middle = a + midway;
		return middle;
	}
}
