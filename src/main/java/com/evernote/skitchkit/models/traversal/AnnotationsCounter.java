/*
 * Walks a node tree and tallies annotations by kind into an AnnotationsCount map keyed by class.
 * getAnnotationsCount seeds every key with zero and then runs the inherited traversal. Each
 * visitor callback adds one to the key for its node kind; stamps are split by stamp name and
 * arrows share the vector key. A document is counted once when its annotation or text layer has
 * children. The map lives in a field rebuilt on each call, so the callbacks only work during a
 * getAnnotationsCount run.
 */
package com.evernote.skitchkit.models.traversal;

import com.evernote.markup.model.stamps.QaClickListener;
import com.evernote.markup.model.stamps.NameFormatter;
import com.evernote.markup.model.stamps.PerfectStamp;
import com.evernote.markup.model.stamps.SocialSearchError;
import com.evernote.markup.model.stamps.Participant;
import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;

/**
 * This class counts types of nodes presented in a model by it's root node
 * and stores information in an {@link AnnotationsCount} object.
 *
 */
public class AnnotationsCounter extends SkitchDomTraverser {

    /**
     * Object, that will store node counters
     */
    private AnnotationsCount mNodeTypeCount;


    /**
     * Returns the annotation layer's child count, or 0 when the layer or its child list is null.
     */
    private int getAnnotationLayerChildren(SkitchDomDocument doc) {
        if (doc.getAnnotationLayer() != null && doc.getAnnotationLayer().getChildren() != null) {
            return doc.getAnnotationLayer().getChildren().size();
        } else {
            return 0;
        }
    }

    private int getTextLayerChildren(SkitchDomDocument doc) {
        if (doc.getTextLayer() != null && doc.getTextLayer().getChildren() != null) {
            return doc.getTextLayer().getChildren().size();
        } else {
            return 0;
        }
    }


    /**
     * Counts nodes presented by a root node
     *
     * @param root root
     * @return {@link AnnotationsCount} that stores actual information about nodes number
     */
    public synchronized AnnotationsCount getAnnotationsCount(SkitchDomNode root) {
        // Each call gets a fresh map, so a map returned earlier is not changed by later calls.
        // synchronized keeps two concurrent calls from writing into the same field.
        mNodeTypeCount = new AnnotationsCount();
        // Every key must exist before traversal. The callbacks add to get(...), and an absent key
        // would unbox null and throw a NullPointerException.
        mNodeTypeCount.put(SkitchDomVector.class, 0);
        mNodeTypeCount.put(SkitchDomText.class, 0);
        mNodeTypeCount.put(SkitchDomStamp.class, 0);
        mNodeTypeCount.put(QaClickListener.class, 0);
        mNodeTypeCount.put(Participant.class, 0);
        mNodeTypeCount.put(NameFormatter.class, 0);
        mNodeTypeCount.put(PerfectStamp.class, 0);
        mNodeTypeCount.put(SocialSearchError.class, 0);
        mNodeTypeCount.put(SkitchDomDocument.class, 0);

        traverseNodes(root);
        return mNodeTypeCount;
    }

    @Override
    public void execute(SkitchDomText text) {
        mNodeTypeCount.put(SkitchDomText.class, mNodeTypeCount.get(SkitchDomText.class) + 1);
    }

    @Override
    public void execute(SkitchDomBitmap bitmap) {

    }

    @Override
    public void execute(SkitchDomStamp stamp) {

        // getStampName() must not be null, since equals is called on it. Any name not in this
        // chain goes to the general SkitchDomStamp key; bitmaps count nowhere.
        if (stamp.getStampName().equals("com.evernote.skitch.perfect")) {
            mNodeTypeCount.put(PerfectStamp.class, mNodeTypeCount.get(PerfectStamp.class) + 1);
        }
        else if (stamp.getStampName().equals("com.evernote.skitch.question")) {
            mNodeTypeCount.put(SocialSearchError.class, mNodeTypeCount.get(SocialSearchError.class) + 1);
        }
        else if (stamp.getStampName().equals("com.evernote.skitch.rejected")) {
            mNodeTypeCount.put(Participant.class, mNodeTypeCount.get(Participant.class) + 1);
        }
        else if (stamp.getStampName().equals("com.evernote.skitch.exclaim")) {
            mNodeTypeCount.put(NameFormatter.class, mNodeTypeCount.get(NameFormatter.class) + 1);
        }
        else if (stamp.getStampName().equals("com.evernote.skitch.approved")) {
            mNodeTypeCount.put(QaClickListener.class, mNodeTypeCount.get(QaClickListener.class) + 1);
        } else {
            mNodeTypeCount.put(SkitchDomStamp.class, mNodeTypeCount.get(SkitchDomStamp.class) + 1);
        }
    }

    @Override
    public void execute(SkitchDomVector vector) {
        mNodeTypeCount.put(SkitchDomVector.class, mNodeTypeCount.get(SkitchDomVector.class) + 1);
    }

    /**
     * Arrows add to the SkitchDomVector key, so the vector count includes arrows.
     */
    @Override
    public void execute(SkitchDomArrow vector) {
        mNodeTypeCount.put(SkitchDomVector.class, mNodeTypeCount.get(SkitchDomVector.class) + 1);
    }

    @Override
    public void execute(SkitchDomNode node) { }

    @Override
    protected void traverseNodes(SkitchDomNode root) {
        // super.traverseNodes recurses through this override, so every document node reached is
        // checked, not only the root. AnnotationsCount.getAnnotationsCount leaves the document key
        // out of its total.
        if (root instanceof SkitchDomDocument) {
            SkitchDomDocument doc = (SkitchDomDocument) root;
            if (getAnnotationLayerChildren(doc) != 0 || getTextLayerChildren(doc) != 0) {
                mNodeTypeCount.put(SkitchDomDocument.class, mNodeTypeCount.get(SkitchDomDocument.class) + 1);
            }
        }
        super.traverseNodes(root);
    }
}
