package com.evernote.skitchkit.views.state;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.preference.PreferenceManager;

import com.evernote.markup.color.MarkupColor;
import com.evernote.markup.render.RendererBuilderBase;
import com.evernote.markup.render.ToolSize;
import com.evernote.markupcore.rendering.ContextRendererFactory;
import com.evernote.markupkit.operations.CanvasOperation;
import com.evernote.markupkit.tracking.MarkupTracker;
import com.evernote.skitchcore.common.ToolType;
import com.evernote.skitchcore.stamps.StampPackLoader;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.models.SkitchDomText;
import com.evernote.skitchkit.views.state.messages.CurrentlySelectedToolChangedMessage;
import com.evernote.skitchkit.views.state.messages.EditingTextFullScreenChangedMessage;

import java.io.Serializable;
import java.util.Observable;
import java.util.Stack;

/**
 * The markup editor's current settings that the popups and views share: the document, the active
 * node, the selected tool, colour, size and stamp, the undo and redo stacks and how the document
 * is fitted on the screen. Views observe it; a change that they have to follow is announced to
 * the observers (tool and full-screen text changes with a message naming the change).
 *
 * <p>The state is kept in the activity's saved state; what belongs to one screen (transform,
 * undo stacks, tracker, stamp loader, context) is not saved and is built again after a restore.
 */
public class EditorState extends Observable implements Serializable {
    private static final String PREF_CURRENT_TOOL = "markup_current_tool";
    private static final String PREF_CURRENT_COLOR = "markup_current_color";

    private SkitchDomText.TextStyle currentTextStyle;
    private SkitchDomDocument document;
    private transient SkitchDomNode activeNode;
    private ToolType currentlySelectedTool = ToolType.PEN;
    private ToolType previouslySelectedTool = ToolType.PEN;
    private MarkupColor currentlySelectedColor = MarkupColor.PINK;
    private ToolSize currentSize = ToolSize.MEDIUM;
    private SkitchDomStamp currentStamp;
    private boolean editingTextFullScreen;
    private boolean toolLocked;
    private boolean upscaleAllowed;
    private int screenWidth;
    private int screenHeight;
    private float framePadding;

    private transient FrameTransform modelToViewTransform;
    private transient Stack<CanvasOperation> undoStack;
    private transient Stack<CanvasOperation> redoStack;
    private transient StampPackLoader stampPackLoader;
    private transient MarkupTracker tracker;
    private transient Context context;
    private transient RendererBuilderBase sizes;

    public EditorState() {
    }

    public EditorState(Context context) {
        setupFromContext(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        String tool = prefs.getString(PREF_CURRENT_TOOL, null);
        String color = prefs.getString(PREF_CURRENT_COLOR, null);
        try {
            if (tool != null) {
                currentlySelectedTool = ToolType.valueOf(tool);
                previouslySelectedTool = currentlySelectedTool;
            }
            if (color != null) {
                currentlySelectedColor = MarkupColor.valueOf(color);
            }
        } catch (IllegalArgumentException ignored) {
            // a value saved by another version: keep the defaults
        }
        if (currentlySelectedTool == ToolType.CROP) {
            currentlySelectedTool = ToolType.PEN;
            previouslySelectedTool = ToolType.PEN;
        }
    }

    /** Binds the state to the screen's context again, e.g. after it was restored. */
    public void setupFromContext(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sizes = new ContextRendererFactory(this.context);
    }

    private void notifyChange(Object message) {
        setChanged();
        notifyObservers(message);
    }

    public void setCurrentTextStyle(SkitchDomText.TextStyle currentTextStyle) {
        this.currentTextStyle = currentTextStyle;
    }

    public SkitchDomDocument getDocument() {
        return document;
    }

    public void setDocument(SkitchDomDocument document) {
        this.document = document;
        this.activeNode = null;
        modelToViewTransform = null;
        notifyChange(null);
    }

    public void setUpscaleAllowed(boolean upscaleAllowed) {
        this.upscaleAllowed = upscaleAllowed;
        modelToViewTransform = null;
    }

    public void setScreenWidthAndHeight(int width, int height) {
        if (width == screenWidth && height == screenHeight && modelToViewTransform != null) {
            return;
        }
        screenWidth = width;
        screenHeight = height;
        modelToViewTransform = null;
        notifyChange(null);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public float getFramePadding() {
        return framePadding;
    }

    /** Fits the document into the screen; the returned matrix is shared, so a zoom applies to all views. */
    public FrameTransform getModelToViewTransform() {
        if (modelToViewTransform == null) {
            if (document != null && screenWidth > 0 && screenHeight > 0) {
                modelToViewTransform = new FrameTransform(screenHeight, screenWidth, document, upscaleAllowed);
            } else {
                modelToViewTransform = new FrameTransform();
            }
        }
        return modelToViewTransform;
    }

    public FrameTransform getViewToModelTransform() {
        FrameTransform inverse = new FrameTransform();
        getModelToViewTransform().invert(inverse);
        return inverse;
    }

    /** Drops any zoom or pan, so the whole document fits the screen again. */
    public void setDefaultZoomLevel() {
        modelToViewTransform = null;
        notifyChange(null);
    }

    /** The line width of the current size in view units. */
    public float getMatrixAdjustedLineWidth() {
        float width = sizes != null ? sizes.getLineWidth(currentSize) : 1f;
        return width * getModelToViewTransform().getScale();
    }

    /**
     * Records how the content was scaled on this screen, once, before the document is saved.
     */
    public void setContentScaleFactorIfNeeded() {
        if (document == null || document.getContentScaleFactor() != null || context == null) {
            return;
        }
        float scale = getModelToViewTransform().getScale();
        if (scale > 0f) {
            document.setContentScaleFactor(context.getResources().getDisplayMetrics().density / scale);
        }
    }

    public SkitchDomNode getActiveNode() {
        return activeNode;
    }

    public boolean hasActiveNode() {
        return activeNode != null;
    }

    public void setActiveNode(SkitchDomNode activeNode) {
        this.activeNode = activeNode;
        notifyChange(null);
    }

    public void removeActiveNode() {
        if (activeNode != null) {
            activeNode = null;
            notifyChange(null);
        }
    }

    /** Only selectable nodes (not layers or the background) can be moved. */
    public boolean isNodeTranslatable(SkitchDomNode node) {
        return node != null && node.isSelectable();
    }

    public boolean isEditingTextFullScreen() {
        return editingTextFullScreen;
    }

    public void setEditingTextFullScreen(boolean editingTextFullScreen) {
        this.editingTextFullScreen = editingTextFullScreen;
        notifyChange(new EditingTextFullScreenChangedMessage(editingTextFullScreen));
    }

    public boolean isCropping() {
        return currentlySelectedTool == ToolType.CROP;
    }

    public ToolType getCurrentlySelectedTool() {
        return currentlySelectedTool;
    }

    public void setCurrentlySelectedTool(ToolType tool) {
        this.currentlySelectedTool = tool;
        if (tool != ToolType.CROP) {
            previouslySelectedTool = tool;
        }
        notifyChange(new CurrentlySelectedToolChangedMessage(tool));
    }

    /** Selects a tool for one use (crop); the tool before it comes back afterwards. */
    public void setCurrentToolAndSavePreviouslySelected(ToolType tool) {
        previouslySelectedTool = currentlySelectedTool;
        this.currentlySelectedTool = tool;
        notifyChange(new CurrentlySelectedToolChangedMessage(tool));
    }

    public void setCurrentToolToPreviouslySelectedTool() {
        ToolType tool = previouslySelectedTool != null ? previouslySelectedTool : ToolType.PEN;
        if (tool != currentlySelectedTool) {
            currentlySelectedTool = tool;
            notifyChange(new CurrentlySelectedToolChangedMessage(tool));
        }
    }

    /** After a mark was placed, an unlocked tool goes back to the one chosen before. */
    public void setDefaultToolAfterMark() {
        if (!toolLocked) {
            setCurrentToolToPreviouslySelectedTool();
        }
    }

    public boolean isToolLocked() {
        return toolLocked;
    }

    public MarkupColor getCurrentlySelectedColor() {
        return currentlySelectedColor;
    }

    public void setCurrentlySelectedColor(MarkupColor color) {
        this.currentlySelectedColor = color;
    }

    public void setCurrentlySelectedColorNotify(MarkupColor color) {
        setCurrentlySelectedColor(color);
        notifyChange(null);
    }

    public ToolSize getCurrentSize() {
        return currentSize;
    }

    public SkitchDomStamp getCurrentStamp() {
        return currentStamp;
    }

    public void setCurrentStamp(SkitchDomStamp currentStamp) {
        this.currentStamp = currentStamp;
    }

    /** Keeps the current tool for the next time the editor opens. */
    public void saveCurrentTool() {
        if (context != null && currentlySelectedTool != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PREF_CURRENT_TOOL, currentlySelectedTool.name()).apply();
        }
    }

    /** Keeps the current colour for the next time the editor opens. */
    public void saveCurrentColor() {
        if (context != null && currentlySelectedColor != null) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(PREF_CURRENT_COLOR, currentlySelectedColor.name()).apply();
        }
    }

    public Stack<CanvasOperation> getUndoStack() {
        if (undoStack == null) {
            undoStack = new Stack<>();
        }
        return undoStack;
    }

    public Stack<CanvasOperation> getRedoStack() {
        if (redoStack == null) {
            redoStack = new Stack<>();
        }
        return redoStack;
    }

    /** A new change makes the undone ones unreachable, so the redo stack is cleared. */
    public void addOperationToUndoStack(CanvasOperation operation) {
        getUndoStack().push(operation);
        getRedoStack().clear();
        notifyChange(null);
    }

    public void undoLastOperation() {
        if (!getUndoStack().isEmpty()) {
            CanvasOperation operation = getUndoStack().pop();
            operation.undo();
            getRedoStack().push(operation);
            notifyChange(null);
        }
    }

    public void redoLastOperation() {
        if (!getRedoStack().isEmpty()) {
            CanvasOperation operation = getRedoStack().pop();
            operation.apply();
            getUndoStack().push(operation);
            notifyChange(null);
        }
    }

    public StampPackLoader getStampPackLoader() {
        return stampPackLoader;
    }

    public void setStampPackLoader(StampPackLoader stampPackLoader) {
        this.stampPackLoader = stampPackLoader;
    }

    public MarkupTracker getMarkupTracker() {
        return tracker;
    }

    public void setTracker(MarkupTracker tracker) {
        this.tracker = tracker;
    }
}
