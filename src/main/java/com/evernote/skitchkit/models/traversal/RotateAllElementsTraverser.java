/*
 * Rotates a document's nodes in place by a fixed angle given to the constructor. One transform,
 * set once to that rotation, is applied to vector paths, arrow end points, text origins and stamp
 * frames. Subclasses supply the bitmap case.
 */
package com.evernote.skitchkit.models.traversal;

import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomPoint;
import com.evernote.skitchkit.models.SkitchDomRect;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;
import com.evernote.skitchkit.models.SkitchDomVectorImpl;
import com.evernote.skitchkit.views.ArrowPathBuilder;

/**
 * Rotates all elements by the given number of degrees.
 */
public abstract class RotateAllElementsTraverser extends SkitchDomTraverser {

    protected FrameTransform mMatrix;
    protected int mDegrees;

    public RotateAllElementsTraverser(int degrees) {
        this.mDegrees = degrees; 
        mMatrix = new FrameTransform();
        mMatrix.setRotate(degrees);
    }
    
    public void execute(SkitchDomDocument doc) {
        // Children are rotated before the document's own frame. super.traverseNodes visits only
        // the children, not doc itself.
        super.traverseNodes(doc);

        SkitchDomRect frame = doc.getFrame();
        mMatrix.mapRect(frame);
    }

    @Override
    public void execute(SkitchDomNode node) {
    }

    @Override
    public void execute(SkitchDomVector vector) {
        ArrowPathBuilder pb = new ArrowPathBuilder();
        pb.parsePath(vector.getPath());
        pb.transform(mMatrix);

        vector.setPath(pb.toString());
    }
    
    @Override
    public void execute(SkitchDomArrow arrow) {
        // The cast makes the call pick the vector overload, so the path is rotated like any other
        // vector's before the end points are mapped.
        execute((SkitchDomVectorImpl)arrow);
        
        if(arrow.getStartPoint() != null) {
            mMatrix.mapPoint(arrow.getStartPoint());
        }

        if(arrow.getEndPoint() != null) {
            mMatrix.mapPoint(arrow.getEndPoint());
        }
        
    }

    @Override
    public void execute(SkitchDomText text) {
        
        // Only the origin moves; the text's other fields are left as they are.
        SkitchDomPoint p = text.getOrigin();
        mMatrix.mapPoint(p);

    }

    @Override
    abstract public void execute(SkitchDomBitmap bitmap);

    @Override
    public void execute(SkitchDomStamp stamp) {
        SkitchDomRect frame = stamp.getFrame();
        mMatrix.mapRect(frame);

        if (stamp.hasTail()) {
            // For tail angles from 0 to 359, adding 360 keeps the sum positive before %, because
            // Java's % keeps the sign of its left operand. For example, 30 with -90 gives (30 - 90
            // + 360) % 360 = 300, and 300 with 90 gives 750 % 360 = 30.
            int angleInDegrees = (stamp.getTailAngleInDegrees() + mDegrees + 360) % 360;
            stamp.setTailAngleInDegrees(angleInDegrees);
        }
    }
}
