/*
 * Notifies every registered ScrollChangeListener each time the framework reports a scroll change
 * on this horizontal scroll view. Listeners sit in the protected raw list scrollListeners, which
 * each constructor creates and which subclasses or package code must fill, since no add or remove
 * method is declared here.
 */
package com.obnevio.verse.editor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Simple class building upon the HorizontalScrollView to add onScrollChanged events.
 */
public class ObservableHorizontalScrollView extends HorizontalScrollView
{
    /**
     * Every element must be a ScrollChangeListener; anything else fails the cast when a scroll is
     * reported.
     */
    protected ArrayList scrollListeners;

    public ObservableHorizontalScrollView(Context context)
    {
        super(context);
        scrollListeners = new ArrayList();
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        scrollListeners = new ArrayList();
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        scrollListeners = new ArrayList();
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollListeners != null)
        {
            // Listeners get no offsets and must read the scroll position themselves; changing the
            // list during this loop makes the iterator throw ConcurrentModificationException.
            Iterator iterator = this.scrollListeners.iterator();
            while(iterator.hasNext())
            {
                ScrollChangeListener listener = (ScrollChangeListener)iterator.next();
                listener.onScrollChanged();
            }
        }
    }

    public interface ScrollChangeListener
    {
        void onScrollChanged();
    }
}
