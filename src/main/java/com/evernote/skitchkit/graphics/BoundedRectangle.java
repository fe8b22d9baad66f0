/*
 * A RectF that can be moved or resized inside an outer bounds rectangle while it keeps a minimum
 * extent. constrainOffset clamps a proposed move along one axis so that the edge it checks stays
 * inside the bounds. adjustSide clamps a proposed drag of one side against the minimum size and
 * the bounds, then applies it to this rectangle. Orientation and Side map axes and edges onto
 * RectF fields, so the same clamping code serves left/right and top/bottom.
 */
package com.evernote.skitchkit.graphics;

import android.graphics.RectF;

public class BoundedRectangle extends RectF
{
    /**
     * Smallest width or height that adjustSide lets a side drag shrink the rectangle to.
     */
    private float mMinCropPixels;

    public BoundedRectangle(RectF rect, float minCrop)
    {
        super(rect);
        mMinCropPixels = minCrop;
    }

    /**
     * Returns offset corrected so that this rectangle's edges along oDir, once shifted by it, do
     * not pass rValues. Example: left 10, right 50, bounds 0..100. An offset of -20 gives -10,
     * because 0 > -10. An offset of 60 gives 50, because 100 < 110.
     */
    public float constrainOffset(RectF rValues, Orientation oDir, float offset)
    {
        float finalOffset = offset;
        float minEdge = oDir.getMinSide().getSide(this);
        float maxEdge = oDir.getMaxSide().getSide(this);
        float bMinEdge = oDir.getMinSide().getSide(rValues);
        float bMaxEdge = oDir.getMaxSide().getSide(rValues);

        // Only one correction is applied: if the min edge is clamped, the max edge is not checked
        // again.
        if (bMinEdge > minEdge + finalOffset)
        {
            finalOffset = bMinEdge - minEdge;
        } else
        if (bMaxEdge < maxEdge + finalOffset)
        {
            finalOffset = bMaxEdge - maxEdge;
        }

        return finalOffset; 
    }

    public float getMinCropPixels()
    {
        return mMinCropPixels;
    }

    /**
     * Drags one side by offset, limited so the extent stays at least mMinCropPixels and the side
     * stays within the same side of rValues. The edge actually moves by -adjustOffset.
     */
    public void adjustSide(RectF rValues, Side side, float offset)
    {
        float adjustOffset = offset;
        float currentSide = side.getSide(this);
        float boundedSide = side.getSide(rValues);
        float delta = side.getSides().getRectDimention(this);

        // For a min side the width afterwards is delta + offset, and for a max side it is delta -
        // offset. Example for Left: left 10, right 50, min 20, bound 0. An offset of -30 becomes
        // -20, leaving the width at 20. An offset of 15 becomes 10, putting left at 0.
        if (side.isMin())
        {
            if(delta + adjustOffset < BoundedRectangle.this.mMinCropPixels)
            {
                adjustOffset = BoundedRectangle.this.mMinCropPixels - delta; 
            } else {
                if ((currentSide + (adjustOffset * -1.0f)) < boundedSide)
                {
                    adjustOffset = (boundedSide - currentSide) * -1.0f;
                }
            } 
        } else
        {
            // A max side shrinks as the offset grows. The min-size clamp makes the width exactly
            // mMinCropPixels; otherwise the bound clamp puts the side exactly on boundedSide.
            if(delta - adjustOffset < BoundedRectangle.this.mMinCropPixels)
            {
                adjustOffset = delta - BoundedRectangle.this.mMinCropPixels; 
            } else {
                if (currentSide - adjustOffset > boundedSide)
                {
                    adjustOffset = (boundedSide - currentSide) * -1.0f;
                }
            }
        }

        // The int cast applies to adjustOffset before negation, so the move is truncated toward
        // zero to whole units: 2.7 moves the edge by -2.
        side.addToRectSide(this, (int)adjustOffset * -1.0f);
    }

    public void setMinCropPixels(float minCropPixels)
    {
        mMinCropPixels = minCropPixels;
    }

    /**
     * Axis of a rectangle, mapped to its two edges and to its extent (width or height).
     */
    public static enum Orientation
    {
        Horizontal,
        Vertical;

        public Side getMaxSide()
        {
            switch (this)
            {
            case Horizontal:
                return Side.Right;
            case Vertical:
                return Side.Bottom;
            default:
                throw new IllegalArgumentException("Sides must have a value of either Horizontal or Vertical");
            }
        }

        public Side getMinSide()
        {
            switch (this)
            {
            case Horizontal:
                return Side.Left;
            case Vertical:
                return Side.Top;
            default:
                throw new IllegalArgumentException("Sides must have a value of either Horizontal or Vertical");
            }
        }

        public float getRectDimention(RectF rect)
        {
            float dimension = 0.0f;
            switch (this)
            {
                case Horizontal:
                    dimension = rect.width();
                    break;
                case Vertical:
                    dimension = rect.height();
                    break;
                default:
                    throw new IllegalArgumentException("Sides must have a value of either Horizontal or Vertical");
            }

            return dimension;
        }
    }

    /**
     * One edge of a RectF. Left and Top hold the smaller coordinate and Right and Bottom the
     * larger one.
     */
    public static enum Side
    {
        Left,
        Right,
        Top,
        Bottom;

        /**
         * Moves the edge by dist only if it stays strictly on its side of the opposite edge;
         * otherwise the rect is left unchanged with no signal. Example: left 10, right 50, dist 45
         * is ignored.
         */
        public void addToRectSide(RectF rect, float dist)
        {
            switch (this)
            {
                case Left:
                    if (rect.left + dist < rect.right)
                    {
                        rect.left += dist;
                    }
                    break;
                case Right:
                    if (rect.right + dist > rect.left)
                    {
                        rect.right += dist;
                    }
                    break;
                case Bottom:
                    if (rect.bottom + dist > rect.top)
                    {
                        rect.bottom += dist;
                    }
                    break;
                case Top:
                    if (rect.top + dist < rect.bottom)
                    {
                        rect.top += dist;
                    }
                    break;
            }
        }

        public float getSide(RectF rect)
        {
            float sideloc = 0.0f;
            switch (this)
            {
                case Left:
                    sideloc = rect.left;
                    break;
                case Right:
                    sideloc = rect.right;
                    break;
                case Top:
                    sideloc = rect.top;
                    break;
                case Bottom:
                    sideloc = rect.bottom;
                    break;
                default:
                    throw new IllegalArgumentException("Side must have a value");
            }
            return sideloc;
        }

        /**
         * Axis the side lies on; adjustSide uses it to measure the extent this side bounds.
         */
        public Orientation getSides()
        {
            switch (this)
            {
                case Left:
                case Right:
                    return Orientation.Horizontal;
                case Top:
                case Bottom:
                    return Orientation.Vertical;
                default:
                    throw new IllegalArgumentException("Side must have a value.");
            }
        }

        public boolean isMax()
        {
            return (this == Right || this == Bottom);
        }

        public boolean isMin()
        {
            return (this == Left || this == Top);
        }
    }
}
