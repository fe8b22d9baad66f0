/*
 * Extends the single-page active drawing view so that taps and node drags work on a view showing
 * several pages. Before delegating, it asks the MultiPageView given to setmMultiPageView which
 * page lies under the touch point. It then copies that page's inverse transform into the editor
 * state's model-to-view transform. The lookup has to run first, so that the base handling maps
 * touch coordinates through the page that was touched.
 */
package com.evernote.skitchkit.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.views.active.ActiveTool;
import com.evernote.skitchkit.views.active.TranslateViewProducer;
import com.evernote.skitchkit.views.active.TranslateViewProducerImpl;

public class MultiSkitchActiveDrawingView extends SkitchActiveDrawingView
{

    private MultiPageView multiPageView;

    public MultiSkitchActiveDrawingView(Context context)
    {
        super(context);
    }

    public MultiSkitchActiveDrawingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    public MultiSkitchActiveDrawingView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onTap(SkitchDomNode touchedObject, MotionEvent event)
    {
        // The page under the tap decides which page transform the base tap handling, and any tool
        // it creates, will work in.
        int pageIndex = multiPageView.findPageAt(event.getX(), event.getY());
        FrameTransform pageInverse = multiPageView.getPageInverseTransform(pageIndex);
        getViewState().getModelToViewTransform().set(pageInverse);
        super.onTap(touchedObject, event);
    }

    public void setmMultiPageView(MultiPageView multiPageView)
    {
        this.multiPageView = multiPageView;
    }

    @Override
    public void beginNodeTranslate(SkitchDomNode touchedObject, float x, float y)
    {
        // With no multi-page view there is no page to look up, so the base translate runs with the
        // current model-to-view transform.
        if (multiPageView == null)
        {
            super.beginNodeTranslate(touchedObject, x, y);
        }
        else
        {
            TranslateViewProducer translateViewProducer = getTranslateViewProducer();
            int pageIndex = multiPageView.findPageAt(x, y);
            FrameTransform pageInverse = multiPageView.getPageInverseTransform(pageIndex);
            getViewState().getModelToViewTransform().set(pageInverse);
            // The translate tool is built from the page inverse just copied into the state, and
            // the cast requires the producer to be a TranslateViewProducerImpl.
            ActiveTool currTool = ((TranslateViewProducerImpl) translateViewProducer).createTranslateTool(touchedObject, pageInverse, x, y);
            setCurrentTool(currTool);
            // As in the base beginNodeTranslate, the active node is hidden so that only the
            // translate tool draws it.
            setRenderingActiveNode(false);
        }
    }
}
