/*
 * A FrameLayout holding undo, redo and delete buttons for a drawing editor. It inflates one layout
 * and shows either the text labels or the icons, depending on the default locale's language.
 * setViewState registers the control as an observer of the editor state, so every notification
 * re-runs updateButtons and shows each button only while its action applies. setDrawingView
 * supplies the view used to deactivate nodes and to build delete operations. Either reference may
 * be null; clicks do nothing until a view state is set.
 */
package com.evernote.ui.markup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evernote.markupkit.tracking.MarkupEvent;
import com.evernote.markupkit.tracking.MarkupTracker;
import com.evernote.markupkit.operations.CanvasOperation;
import com.evernote.skitchkit.views.SkitchActiveDrawingView;
import com.evernote.skitchkit.views.active.shapes.ActiveShape;
import com.evernote.skitchkit.views.active.shapes.ActiveShapeRegistry;
import com.evernote.skitchkit.views.state.EditorState;
import com.obnevio.verse.R;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

public class UndoRedoDeleteControl extends FrameLayout implements View.OnClickListener, Observer {

    private View undoButton;
    private View redoButton;
    private View deleteButton;
    private EditorState viewState;
    private SkitchActiveDrawingView drawingView;

    public UndoRedoDeleteControl(Context context) {
        super(context);
        initViews();
    }

    public UndoRedoDeleteControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UndoRedoDeleteControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private MarkupTracker getMarkupTracker() throws NullPointerException {
        return viewState.getMarkupTracker();
    }

    private void initViews() {
        // The layout is inflated with attachToRoot false and added as the single child at the end,
        // so its buttons can be found on the inflated root before it joins the control.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.undo_redo_delete_control, this, false);
        undoButton = rootView.findViewById(R.id.undo_button);
        redoButton = rootView.findViewById(R.id.redo_button);
        deleteButton = rootView.findViewById(R.id.delete_button);

        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addView(rootView);

        // Only an English default locale shows the text labels; any other language, for example
        // "fr", hides the text views and keeps the icons. These lookups search the control itself,
        // so they must come after addView.
        if (!Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            findViewById(R.id.undo_button_text).setVisibility(View.GONE);
            findViewById(R.id.redo_button_text).setVisibility(View.GONE);
            findViewById(R.id.delete_button_text).setVisibility(View.GONE);
        } else {
            findViewById(R.id.undo_button_image).setVisibility(View.GONE);
            findViewById(R.id.redo_button_image).setVisibility(View.GONE);
            findViewById(R.id.delete_button_image).setVisibility(View.GONE);
        }

    }

    private boolean hasMarkupTracker() {
        return viewState != null && viewState.getMarkupTracker() != null;
    }

    private void updateButtons() {
        // Returns early if any button reference is missing, so no visibility is touched.
        if (deleteButton == null || redoButton == null || undoButton == null) {
            return;
        }

        // Each button needs a view state and is hidden during full-screen text editing; undo also
        // needs a non-empty undo stack.
        if (viewState != null && !viewState.getUndoStack().isEmpty() && !viewState.isEditingTextFullScreen()) {
            undoButton.setVisibility(View.VISIBLE);
        } else {
            undoButton.setVisibility(View.GONE);
        }

        // Redo is shown only when the redo stack holds at least one operation.
        if (viewState != null && !viewState.getRedoStack().isEmpty() && !viewState.isEditingTextFullScreen()) {
            redoButton.setVisibility(View.VISIBLE);
        } else {
            redoButton.setVisibility(View.GONE);
        }

        // Delete is shown only while a node is active, because that node is what gets deleted.
        if (viewState != null && viewState.getActiveNode() != null && !viewState.isEditingTextFullScreen()) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // With no view state, a click is ignored entirely and no tracking event is sent.
        if (viewState == null) {
            return;
        }

        if (view == undoButton) {
            if (hasMarkupTracker()) {
                // Each button logs a "canvas" event naming the button, with value 0.
                getMarkupTracker().trackEvent(new MarkupEvent("canvas", "canvas_button", "undo_button", 0L));
            }

            ActiveShape activeShape;

            // The foremost shape is taken from the shared registry. When it is drying, the else
            // branch is skipped, so the undo stack stays unchanged.
            if ((activeShape = ActiveShapeRegistry.getInstance().getForemostShape()) != null && activeShape.isDrying()) {
                //if the foremost shape is DRYING, then just remove it from the view and do NOT do an undo.
                activeShape.removeFromView();
                if (drawingView != null) {
                    drawingView.clearCurrentTool();
                }
            } else {
                if (drawingView != null) {
                    // The active node is deactivated before the last operation is undone.
                    drawingView.deactivateActiveNode();
                }

                if (viewState != null) {
                    viewState.undoLastOperation();
                }
            }

        } else if (view == redoButton) {
            if (hasMarkupTracker()) {
                getMarkupTracker().trackEvent(new MarkupEvent("canvas", "canvas_button", "redo_button", 0L));
            }

            if (drawingView != null) {
                drawingView.deactivateActiveNode();
            }

            if (viewState != null) {
                viewState.redoLastOperation();
            }

        } else if (view == deleteButton) {
            if (hasMarkupTracker()) {
                getMarkupTracker().trackEvent(new MarkupEvent("canvas", "canvas_button", "delete_button", 0L));
            }

            if (viewState != null && drawingView != null) {

                // The delete operation is built from the active node before removeActiveNode
                // clears it, so this order must hold. The operation is applied, added to the undo
                // stack only if it asks to be, and the previous tool is restored unless the tool
                // is locked.
                CanvasOperation operation = drawingView.getOperationProducer().createDeleteOperation(viewState.getActiveNode());

                operation.apply();
                viewState.removeActiveNode();

                if (operation.shouldAddToBackstack()) {
                    viewState.addOperationToUndoStack(operation);
                }

                if (!viewState.isToolLocked()) {
                    viewState.setCurrentToolToPreviouslySelectedTool();
                }
            }
        }
    }

    public void setDrawingView(SkitchActiveDrawingView drawingView) {
        this.drawingView = drawingView;
    }

    /**
     * Detaches from the old state first, so that state no longer triggers updates. A null state
     * hides all three buttons.
     */
    public void setViewState(EditorState viewState) {
        if (this.viewState != null) {
            this.viewState.deleteObserver(this);
        }
        this.viewState = viewState;
        if (this.viewState != null) {
            this.viewState.addObserver(this);
        }
        updateButtons();
    }

    @Override
    public void update(Observable observable, Object data) {
        updateButtons();
    }
}
