package com.evernote.skitchkit.models.traversal.criteria;

import com.evernote.skitchkit.models.SkitchDomArrow;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.models.SkitchDomVector;
import com.evernote.skitchkit.models.traversal.SkitchDomTraverser;

import java.util.List;

/**
 * Traverses a Skitch document and checks each of the document's nodes against a list of criteria.
 * The traversal starts when the instance is constructed; afterwards each criteria in the list
 * can be asked whether it has been met.
 *
 */
public class SkitchDomDocCriteriaTraverser extends SkitchDomTraverser
{
    /**
     * Must be set before traversal; a null list throws when the first node is visited.
     */
    private List<SkitchDomCriteria> mCriteraList;

    /**
     * Constructs an instance of this class and traverses the given node.
     * @param criteriaList The criteria list to check the DocumentNode tree against.
     * @param mainNode The node to start traversal on.
     */
    public SkitchDomDocCriteriaTraverser(final List<SkitchDomCriteria> criteriaList,
                                         final SkitchDomNode mainNode)
    {
        // The list is assigned before traversing because every execute call reads it.
        mCriteraList = criteriaList;
        // Traversal runs inside the constructor, so results are ready as soon as construction
        // returns.
        super.traverseNodes(mainNode);
    }

    private void checkCriteriaList(SkitchDomNode node) {
        // Every criteria sees every node, in list order.
        for (SkitchDomCriteria criteria : mCriteraList)
        {
            criteria.checkNodeBasedOnCriteria(node);
        }
    }

    @Override
    public void execute(SkitchDomNode node){
        checkCriteriaList(node);
    }

    @Override
    public void execute(SkitchDomVector vector){
        checkCriteriaList(vector);
    }

    @Override
    public void execute(SkitchDomArrow arrow){
        checkCriteriaList(arrow);
    }

    @Override
    public void execute(SkitchDomBitmap bitmap){
        checkCriteriaList(bitmap);
    }

    @Override
    public void execute(SkitchDomText text){
        checkCriteriaList(text);
    }

    @Override
    public void execute(SkitchDomStamp stamp){
        checkCriteriaList(stamp);
    }


    public List<SkitchDomCriteria> getCriteriaList()
    {
        return mCriteraList;
    }

    /**
     * Replacing the list after construction has no effect unless a traversal is run again.
     */
    public void setCriteriaList(List<SkitchDomCriteria> criteriaList)
    {
        this.mCriteraList = criteriaList;
    }

}
