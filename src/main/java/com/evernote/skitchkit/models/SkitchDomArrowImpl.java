/*
 * Arrow node that keeps its size in the inherited extension map and derives an outline path from
 * its start point, end point and that size. Setting the size recomputes the path once both points
 * exist and stores it through setPath. computeArrowPath draws the outline along the x axis from
 * the origin, then rotates and translates it so the tail sits on the start point and the head
 * point on the end point. The size is capped at a fifth of the line length both when it is read
 * and when the path is built.
 */
package com.evernote.skitchkit.models;

import android.graphics.Matrix;
import android.graphics.PointF;

import com.evernote.markup.color.MarkupColor;
import com.evernote.skitchkit.models.traversal.SkitchDomVisitor;
import com.evernote.skitchkit.views.ArrowPathBuilder;

import java.util.HashMap;

public class SkitchDomArrowImpl extends SkitchDomLineImpl implements SkitchDomArrow
{

	private static final String TOOL_ARROW_SIZE_KEY = "toolArrowSize";

	private static final int X = 0;

	private static final int Y = 1;

	/**
	 * Creates a fresh extension map that holds only the type tag; size reads and writes depend on
	 * this map.
	 */
	public SkitchDomArrowImpl()
	{
		extension = new HashMap<Object, Object>();
		extension.put("type", SkitchDomArrow.TYPE);
	}

	@Override
	public void acceptVisitor(SkitchDomVisitor visitor)
	{
		visitor.execute(this);
	}

	/**
	 * Returns null when either point is missing; otherwise it returns the builder's string form of
	 * the closed outline.
	 */
	protected String computeArrowPath()
	{
		if (getStartPoint() == null || getEndPoint() == null)
		{
			return null;
		}

		// Create the arrow path
		ArrowPathBuilder builder = new ArrowPathBuilder();

		float tipX = (getStartPoint().getX());
		float tipY = (getStartPoint().getY());
		float endX = (getEndPoint().getX());
		float endY = (getEndPoint().getY());
		float arrowSize = getToolArrowSize();

		final float MAX_ARROW_SIZE_RATIO = 5;
		float headLength = 6.0f;
		float deltaX = endX - tipX;
		float deltaY = endY - tipY;
		float distSquared = (deltaY * deltaY) + (deltaX * deltaX);
		// Caps the size at length/5 by comparing squares before taking a root. Example: length 20
		// and size 8 give 400 < 1600, so the size becomes 4.
		if (distSquared < MAX_ARROW_SIZE_RATIO
				* (MAX_ARROW_SIZE_RATIO * (arrowSize * arrowSize)))
		{
			arrowSize = (float) Math.sqrt(distSquared) / MAX_ARROW_SIZE_RATIO;
		}
		float length = (float) Math.sqrt(distSquared);

		// Head and neck sizes scale with the arrow size
		float multiplier = headLength + (arrowSize - 1.5f) * 0.7f;
		float doubledMultiplier = multiplier * 2.0f;
		// The head is never shorter than the default 6; a doubled multiplier below 6 keeps the
		// default.
		if (!(doubledMultiplier < headLength))
			headLength = doubledMultiplier;
		// The head never takes more than 40% of the length, so length 20 cuts the 15.5 head to 8
		// and headWidth becomes 8.8.
		if (headLength > length * 0.4)
			headLength = length * 0.4f;

		float headWidth = headLength * 1.1f;

		// Neck half-width: half the multiplier, capped at a quarter of the head and then raised to
		// at least the tail half-width. With the example this goes 3.875, then 2, and stays 2.
		float neckWidth = multiplier / 2.0f;
		if (neckWidth > headLength / 4.0)
			neckWidth = headLength / 4.0f;

		float tailWidthMin = 1.5f;
		// Tail half-width grows with size but never drops below 1.5; size 4 gives max(0.32, 1.5) =
		// 1.5.
		float tailWidth = Math.max(0.08f * arrowSize, tailWidthMin);
		if (neckWidth < tailWidth)
			neckWidth = tailWidth;

		// Start of vertices
		// Draw the arrow starting at 0,0
		PointF start = new PointF(0, 0);
		// The unrotated shaft runs from x=0 to x=length. ahead is where the neck meets the head,
		// and headArm lies 10% further back because headWidth is 1.1 × headLength, so the barbs
		// sweep behind the neck.
		PointF end = new PointF(length + start.x, start.y);
		PointF ahead = new PointF(end.x - headLength, start.y);
		PointF headArm = new PointF(end.x - headWidth, start.y);
		PointF mid = new PointF(length / 2.0f + start.x, start.y);
		// Bezier controls sit halfway between mid and the neck and halfway between the tail and
		// the neck. Their widths are averages of neighbouring widths, so the shaft tapers evenly
		// from tail to neck.
		PointF midCtrl = new PointF((mid.x + ahead.x) / 2.0f, mid.y);
		float midWidth = (neckWidth + tailWidth) / 2.0f;
		PointF tailCtrl = new PointF(ahead.x - (ahead.x - start.x) / 2.0f,
				start.y);
		float tailCtrlWidth = (tailWidth + midWidth) / 2.0f;

		PointF neckTop = new PointF(ahead.x, start.y - neckWidth);
		PointF headTop = new PointF(headArm.x, start.y - headWidth / 2.0f);
		PointF headBottom = new PointF(headArm.x, headWidth / 2.0f + start.y);
		PointF neckBottom = new PointF(ahead.x, neckWidth + start.y);
		PointF tailTop = new PointF(start.x, start.y - tailWidth);
		PointF tailCtrlTop = new PointF(tailCtrl.x, start.y - tailCtrlWidth);
		PointF tailBottom = new PointF(start.x, tailWidth + start.y);
		PointF tailCtrlBottom = new PointF(tailCtrl.x, tailCtrlWidth + start.y);

		// Bulge the tail end outwards, along the direction from the neck to the tail
		PointF tmp = new PointF(tailTop.x - neckTop.x, tailTop.y - neckTop.y);
		// Unit vector from neckTop toward tailTop, or a zero vector when the two coincide, which
		// avoids dividing by zero.
		float magSquared = (tmp.y * tmp.y) + (tmp.x * tmp.x);
		if (magSquared <= 0)
		{
			tmp = new PointF(0, 0);
		}
		else
		{
			float reciprocal = (float) (1.0 / Math.sqrt(magSquared));
			tmp.x = reciprocal * tmp.x;
			tmp.y = reciprocal * tmp.y;
		}
		// The tail cap controls lie 1.5 tail half-widths beyond tailTop along that direction, plus
		// its mirror across the x axis, so the closing curve bulges out behind the tail.
		PointF bumpedVertex1 = new PointF(tailWidth * 1.5f * tmp.x + tailTop.x,
				tailWidth * 1.5f * tmp.y + tailTop.y);
		PointF bumpedVertex2 = new PointF(bumpedVertex1.x, -bumpedVertex1.y);

		PointF midCtrlUp = new PointF(midCtrl.x, mid.y - midWidth);
		PointF midCtrlDown = new PointF(midCtrl.x, midWidth + mid.y);

		// Set the path on the builder
		builder.moveTo(tailTop.x, tailTop.y);
		builder.curveTo(tailCtrlTop.x, tailCtrlTop.y, midCtrlUp.x, midCtrlUp.y,
				neckTop.x, neckTop.y);
		builder.lineTo(headTop.x, headTop.y);
		builder.lineTo(end.x, end.y);
		builder.lineTo(headBottom.x, headBottom.y);
		builder.lineTo(neckBottom.x, neckBottom.y);
		builder.curveTo(midCtrlDown.x, midCtrlDown.y, tailCtrlBottom.x,
				tailCtrlBottom.y, tailBottom.x, tailBottom.y);
		builder.curveTo(bumpedVertex2.x, bumpedVertex2.y, bumpedVertex1.x,
				bumpedVertex1.y, tailTop.x, tailTop.y);
		builder.close();

		// Now rotate and translate the path into position
		float rotation;
		// Near-vertical lines take a fixed 90° or 270° because deltaY/deltaX would blow up. 90°
		// maps +x onto +y, and coincident points also get 90°.
		if (Math.abs(deltaX) < 0.01)
		{
			// avoid the arctangent of a vertical line
			if (deltaY >= 0)
			{
				rotation = 90.0f;
			}
			else
			{
				rotation = 270.0f;
			}
		}
		else
		{
			// atan only covers -90°..90°, so leftward lines add 180°: a delta of (-1, 1) gives -45
			// + 180 = 135°.
			rotation = (float) (Math.atan(deltaY / deltaX) * 180.0 / Math.PI);

			if (deltaX < 0)
			{
				rotation += 180.0f;
			}
		}
		// Rotation about the origin comes before the translation, so the tail at (0,0) lands on
		// the start point.
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		matrix.postTranslate(tipX, tipY);
		builder.transform(matrix);

		return builder.toString();
	}

	@Override
	public MarkupColor getColor()
	{
		// Maps the fill color onto a MarkupColor palette entry through
		// SkitchDomColor.fromSkitchDomColor.
		return getFillColor().fromSkitchDomColor();
	}

	/**
	 * Returns the stored size capped at a fifth of the current point distance, so a stored 10 with
	 * points 30 apart gives 6. It returns null when there is no extension map, and it dereferences
	 * both points and the stored value.
	 */
	@Override
	public Float getToolArrowSize()
	{
		if (extension == null)
		{
			return null;
		}

		float toolArrowSize = (Float) extension.get(TOOL_ARROW_SIZE_KEY);

		// ensure arrow's size is never too large for its length.
		float[] start = new float[2];
		float[] end = new float[2];
		SkitchDomPoint startPoint = getStartPoint();
		SkitchDomPoint endPoint = getEndPoint();
		start[X] = startPoint.getX();
		start[Y] = startPoint.getY();
		end[X] = endPoint.getX();
		end[Y] = endPoint.getY();

		double length = Math.sqrt(Math.pow((end[X] - start[X]), 2)
				+ Math.pow((end[Y] - start[Y]), 2));

		if (length < ARROW_TO_TAIL_RESIZE_RATIO * toolArrowSize)
		{
			return (float) (length / ARROW_TO_TAIL_RESIZE_RATIO);
		}

		return toolArrowSize;
	}

	// Recomputes the arrow path when both end points are set
	@Override
	public void setToolArrowSize(Float size)
	{
		// Stores the raw value; the cap is applied only when the size is read.
		extension.put(TOOL_ARROW_SIZE_KEY, size);

		if (getStartPoint() != null && getEndPoint() != null)
		{
			setPath(computeArrowPath());
		}

	}

	public SkitchDomArrowImpl(float x1, float y1, float x2, float y2, float toolArrowSize)
	{
		this();
		// Sets both points before the size, so the size setter finds them and builds the path.
		setStartPoint(new SkitchDomPoint(x1, y1));
		setEndPoint(new SkitchDomPoint(x2, y2));
		setToolArrowSize(toolArrowSize);
		setPath(computeArrowPath());
	}
}
