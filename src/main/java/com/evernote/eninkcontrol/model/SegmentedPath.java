/*
 * Represents a closed polygon for fast point-in-polygon tests. The points are taken in order as a
 * closed loop, and the constructor computes their bounds and files each edge into every 10-unit
 * horizontal band it spans. containsPoint then casts a horizontal ray against only the band that
 * holds the query y. Instances come from the static creators, which build a circle, a stroke
 * outline with a rounded end cap, or a polygon from at least two given points. Bands are counted
 * from bucketOffset, the top of the bounds rounded down to a multiple of BUCKET_HEIGHT, and bands
 * that no edge touches stay null.
 */
package com.evernote.eninkcontrol.model;

import android.graphics.Matrix;

import com.evernote.eninkcontrol.geometry.PathSegmentBucket;
import com.evernote.shared.base.core.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SegmentedPath
{
    //height of each horizontal bucket of segments
    final static float BUCKET_HEIGHT = 10;

    int bucketIndexOf(float y) {
        // Maps y to its band index relative to bucketOffset; e.g. with bucketOffset 20, y 37
        // rounds down to 30 and gives index 1. containsPoint inlines the same formula.
        return (int) (((float) Math.floor(y/ SegmentedPath.BUCKET_HEIGHT) * SegmentedPath.BUCKET_HEIGHT - this.bucketOffset) / SegmentedPath.BUCKET_HEIGHT);
    }

    //=======================: static convenience creator methods for common shapes

    public static SegmentedPath createCircle(float centerX, float centerY, float radius) {

        ArrayList<PUPointF> points = new ArrayList<>();
        //one point per unit of radius, at least three so the polygon encloses an area
        double pointCount = Math.max(radius, 3);

        // Each step turns the point by a full circle divided by pointCount; for radius 2,
        // pointCount is 3 and the result is a triangle.
        double rotationAngle = Math.PI*2 / pointCount;
        
        double cos = Math.cos(rotationAngle);
        double sin = Math.sin(rotationAngle);

        // The point starts at angle 0, radius units to the right of the centre, and is rotated
        // incrementally with the fixed sin and cos, so no trig call is needed per point.
        double x = radius;
        double y = 0;

        // pointCount is a double, so a fractional radius such as 10.5 still runs 11 iterations (i
        // = 0 to 10), with the step angle based on 10.5.
        for(int i = 0; i < pointCount; i++)
        {
            PUPointF p = new PUPointF(
                    (float) x + centerX,
                    (float) y + centerY);

            points.add(p);

            //rotate (x, y) by rotationAngle around the origin
            double newX = x * cos - y * sin;
            y = y * cos + x * sin;
            x = newX;
        }

        return new SegmentedPath(points);
    }

    public static SegmentedPath createStroke(float x0, float y0, float radius, float x1, float y1, float capRadius) {
        ArrayList<PUPointF> path = new ArrayList<>();

        float dx = x1 - x0;
        float dy = y1 - y0;
        float distance = (float) Math.sqrt(dx*dx + dy*dy);
        // Endpoints closer than 0.5 give no outline, and null is returned; this also avoids
        // dividing by a near-zero distance below.
        if(distance < 0.5)
        {
            return null;
        }
        // The unit normal is the direction (dx, dy) turned by 90 degrees; e.g. from (0,0) to
        // (10,0) the normal is (0,1).
        float normalX = -dy / distance;
        float normalY = dx / distance;

        float distanceX0 = normalX * radius;
        float distanceY0 = normalY * radius;

        // Two corners sit at the start, radius units either side of (x0, y0); the start gets no
        // cap, and the constructor closes the loop from the last cap point back to here.
        path.add(new PUPointF(x0 - distanceX0, y0 - distanceY0));
        path.add(new PUPointF(x0 + distanceX0, y0 + distanceY0));

        //the cap around (x1, y1) is approximated by rotating a point in fixed steps over half a circle
        Matrix matrix = new Matrix();
        // The cap gets one point per 2 units of capRadius, with at least one, and the step is in
        // whole degrees; e.g. capRadius 10 gives 5 steps of 36 degrees, while capRadius 14 gives 7
        // steps of 25 degrees.
        int segmentCount = Math.max((int) (capRadius / 2), 1);
        int rotationAngle = 180 / segmentCount;
        matrix.preRotate(-rotationAngle, x1, y1);

        float distanceCx0 = normalX * capRadius;
        float distanceCy0 = normalY * capRadius;
        float[] circle = new float[] { x1 + distanceCx0, y1 + distanceCy0 };

        for(int i = 0; i < segmentCount; i++) {
            path.add(new PUPointF(circle[0],circle[1]));
            matrix.mapPoints(circle); //advance the point along the cap
        }

        // The far side of the cap is added directly, so the outline always reaches the point
        // opposite the cap's first point, whatever the step rounding.
        path.add(new PUPointF(x1 - distanceCx0, y1 - distanceCy0));

        return new SegmentedPath(path);
    }

    public static SegmentedPath fromPoints(List<PUPointF> points)
    {
        // Fewer than two points make no polygon, so null is returned.
        if(points.size() < 2)
        {
            return null;
        }
        return new SegmentedPath(points);
    }

    private SegmentedPath(List<PUPointF> points)
    {
        float minX = 100000; //high initial value to be lowered subsequently
        float minY = minX;
        float maxX = 0;
        float maxY = 0;

        for(int i = 0; i < points.size(); i++) {
            PUPointF p = points.get(i);

            if(p.x < minX) minX = p.x;
            if(p.x > maxX) maxX = p.x;

            if(p.y < minY) minY = p.y;
            if(p.y > maxY) maxY = p.y;
        }

        //=============: Bucket Separation

        bounds = new PURectF(minX, minY, maxX, maxY);

        // The top is rounded down to a band edge; e.g. top 23 gives bucketOffset 20.
        bucketOffset = SegmentedPath.BUCKET_HEIGHT * (float) Math.floor(bounds.top / SegmentedPath.BUCKET_HEIGHT);

        // There is one slot per band from bucketOffset to the band holding bottom + 1; e.g. top 23
        // and bottom 57 give floor(58/10) = 5, minus 2, plus 1, which makes 4 bands starting at
        // 20, 30, 40 and 50.
        buckets = new PathSegmentBucket[(int) (SegmentedPath.BUCKET_HEIGHT * (float) Math.floor((bounds.top + bounds.height() + 1) / SegmentedPath.BUCKET_HEIGHT) / SegmentedPath.BUCKET_HEIGHT - bucketOffset / SegmentedPath.BUCKET_HEIGHT + 1)];

        //=============: add each edge (previous point to current point) to every bucket it spans
        {
            // Using the last point as the first "previous" point makes the first edge run from the
            // last point to the first, which closes the polygon.
            PUPointF circleSqr0 = points.get(points.size() - 1);
            for (int pi = 0; pi < points.size(); pi++) {
                PUPointF circleSqr1 = points.get(pi);

                //order the edge's end points by x
                PUPointF leftPoint;
                PUPointF rightPoint;
                // Edges are stored with their left end first, which the crossing test in
                // containsPoint relies on.
                if (circleSqr1.x < circleSqr0.x) {
                    leftPoint = circleSqr1;
                    rightPoint = circleSqr0;
                } else {
                    leftPoint = circleSqr0;
                    rightPoint = circleSqr1;
                }

                float minY0 = leftPoint.y < rightPoint.y ? leftPoint.y : rightPoint.y;
                float maxY0 = leftPoint.y < rightPoint.y ? rightPoint.y : leftPoint.y;

                float firstSegmentBucketOffset = SegmentedPath.BUCKET_HEIGHT * (float) Math.floor(minY0 / SegmentedPath.BUCKET_HEIGHT);
                // E.g. with bucketOffset 20, an edge from y 25 to y 42 spans bands 0 to 2.
                int firstSegmentBucketIndex = (int) ((firstSegmentBucketOffset - bucketOffset) / SegmentedPath.BUCKET_HEIGHT);

                int lastSegmentBucketOffset = (int) (SegmentedPath.BUCKET_HEIGHT * Math.floor(maxY0 / SegmentedPath.BUCKET_HEIGHT));
                int lastSegmentBucketIndex = (int) ((lastSegmentBucketOffset - bucketOffset) / SegmentedPath.BUCKET_HEIGHT);

                // Clamping keeps indices inside the array; the out-of-range case is logged and the
                // edge is filed in the nearest band.
                if(firstSegmentBucketIndex < 0)
                {
                    Logger2.log("SegmentedPath constructor: firstSegmentBucketIndex < 0;  minY=" + minY0 + " firstSegmentBucketOffset=" + firstSegmentBucketOffset + " firstSegmentBucketIndex=" + firstSegmentBucketIndex);
                    firstSegmentBucketIndex = 0;
                }
                if(lastSegmentBucketIndex >= buckets.length)
                {
                    Logger2.log("SegmentedPath constructor: lastSegmentBucketIndex >= _segmentBuckets.length;  maxY=" + maxY0 + " _lowestVerticalOffset=" + lastSegmentBucketOffset + " lastSegmentBucketOffset=" + lastSegmentBucketOffset);
                    lastSegmentBucketIndex = buckets.length - 1;
                }

                for (int i = firstSegmentBucketIndex; i <= lastSegmentBucketIndex; i++) {
                    // Bands are created on first use, so a band without edges stays null.
                    if(buckets[i] == null) {
                        buckets[i] = new PathSegmentBucket(100, 100);
                    }
                    buckets[i].addSegment(leftPoint.x, leftPoint.y, rightPoint.x, rightPoint.y);
                }
                circleSqr0 = circleSqr1;
            }
        }
    }

    PURectF bounds;
    float bucketOffset;
    PathSegmentBucket[] buckets;

    public boolean containsPoint(float x, float y)
    {
        // RectF.contains is half-open (left <= x < right, top <= y < bottom), so points on the
        // right or bottom edge report false.
        if(!bounds.contains(x,y))
            return false;
        
        //index of the bucket that holds the segments at height y
        int segmentBucketIndex = (int) (((float) Math.floor(y/ SegmentedPath.BUCKET_HEIGHT) * SegmentedPath.BUCKET_HEIGHT - bucketOffset) / SegmentedPath.BUCKET_HEIGHT);
        // A missing band, or one that no edge reached, means no edge crosses this y, so the point
        // counts as outside.
        if(segmentBucketIndex < 0 || segmentBucketIndex >= buckets.length || buckets[segmentBucketIndex] == null) return false;

        //ray casting: toggle for every segment crossed by a horizontal ray from (x, y) towards +x;
        //an odd number of crossings means the point is inside
        boolean inside = false;
        PathSegmentBucket bucket = buckets[segmentBucketIndex];
        for(int p = 0, length = bucket.size(); p < length;) {

            // Each group of four floats is one edge, taken as left end then right end, in the
            // order the constructor added them.
            float crossPointX = bucket.points[p++];
            float crossPointY = bucket.points[p++];
            float crossPointX0 = bucket.points[p++];
            float crossPointY0 = bucket.points[p++];

            boolean spansY;
            if(crossPointY < crossPointY0)
            {
                // Being half-open in y, a vertex shared by two edges counts for only one of them;
                // a horizontal edge never spans y, which keeps the division below from seeing a
                // zero height.
                spansY = y >= crossPointY && y < crossPointY0;
            }
            else
            {
                spansY = y >= crossPointY0 && y < crossPointY;
            }

            // The ray crosses the edge if x is left of its left end, or within its x range and
            // left of the edge's x at height y; e.g. for edge (0,0)-(10,10) and point (3,5), 3 <
            // 10 * 0.5 + 0 = 5, so inside toggles.
            if(spansY && (x < crossPointX || x <= crossPointX0
                    && x < (crossPointX0 - crossPointX) * ((y - crossPointY) / (crossPointY0 - crossPointY)) + crossPointX))
            {
                inside ^= true;
            }
        }
        return inside;
    }

    /**
     * Pairs a point with the start and end of an edge; as a non-static inner class, each instance
     * holds a reference to its enclosing SegmentedPath.
     */
    class CrossPoint extends PUPointF
    {
        float startX;
        float startY;
        float endX;
        float endY;

        public CrossPoint(PUPointF point, float startX, float startY, float endX, float endY)
        {
            x = point.x;
            y = point.y;
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;

            //manhattan distance to the nearer of the two end points
            double distance = Math.min(Math.abs(this.startY - y) + Math.abs(startX - x), Math.abs(this.endY - y) + Math.abs(this.endX - x));
            int proximity = distance < 0.0002 ? -1 : distance == 0.0002 ? 0 : 1;
        }
    }
}
