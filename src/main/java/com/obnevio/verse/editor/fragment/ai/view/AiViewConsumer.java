/*
 * RxJava consumer that acts on the captured view. For action 0 it treats the view as an AiComposer
 * and hands it the emitted String. For any other action it treats the view as a VerseTagView and
 * calls onDeleteClicked, ignoring the emitted value.
 */
package com.obnevio.verse.editor.fragment.ai.view;

import android.view.View;

import com.obnevio.verse.tag.view.VerseTagView;

/**
 * Consumer for AI view operations.
 *
 */
public final class AiViewConsumer implements io.reactivex.functions.Consumer {

    public final int action;
    public final View view;

    public AiViewConsumer(int action, View view) {
        this.action = action;
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        // The casts depend on the action matching the view's class. A view or value of the wrong
        // type throws ClassCastException inside accept.
        switch (action) {
            case 0:
                AiComposer.handleWriteResult((AiComposer)view, (String) value);
                break;
            default:
                ((VerseTagView) view).onDeleteClicked();
                break;
        }
    }
}
