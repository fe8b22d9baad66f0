/*
 * A popup for a selected stamp with two toggle buttons, one for the tail and one for the text
 * label. Each click builds an operation, applies it at once, and pushes it onto the editor's undo
 * stack when a view state is set. It then redraws both icons from the stamp's new state.
 * Operations come either from the operation producer given at construction or from toggle
 * operations built directly.
 */
package com.evernote.skitchkit.views.contextualpopup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evernote.markupkit.operations.CanvasOperation;
import com.evernote.skitchcore.operation.OperationProducer;
import com.evernote.skitch.operations.ToggleLabelOperation;
import com.evernote.skitch.operations.ToggleTailOperation;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.views.state.EditorState;
import com.obnevio.verse.R;

@SuppressLint("ViewConstructor")
public class ContextualStampPopup extends AbstractContextualNodePopup implements View.OnClickListener
{

    /**
     * Assigned in bindViews, which the base constructor calls before this class's fields are set;
     * a field initializer here would run afterwards and wipe the reference.
     */
    private ImageView tailButton;
    private ImageView labelButton;
    private final SkitchDomStamp stamp;
    private final String text;
    private final OperationProducer operationProducer;

    public ContextualStampPopup(final Context context, final SkitchDomStamp stamp, final String text, final OperationProducer operationProducer)
    {
        super(context, R.layout.skchk_contextual_stamp_window);
        this.stamp = stamp;
        this.text = text;
        this.operationProducer = operationProducer;
        // Runs after stamp is assigned; bindViews cannot read the stamp because it runs earlier,
        // from the base constructor.
        updateIcons();
    }

    private void updateIcons()
    {
        if (stamp.hasTail())
        {
            tailButton.setImageResource(R.drawable.skchk_remove_tail);
        }
        else
        {
            tailButton.setImageResource(R.drawable.skchk_add_tail);
        }

        if (stamp.hasText())
        {
            labelButton.setImageResource(R.drawable.skchk_remove_label);
        }
        else
        {
            labelButton.setImageResource(R.drawable.skchk_add_label);
        }
    }

    @Override
    public void updateBackground()
    {
        findViewById(R.id.container).setBackgroundResource(R.drawable.skchk_text_style_callout_caret_up_middle);
    }

    @Override
    protected void bindViews()
    {
        tailButton = (ImageView) findViewById(R.id.add_tail);
        tailButton.setOnClickListener(this);
        labelButton = (ImageView) findViewById(R.id.add_text);
        labelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        final EditorState viewState = getViewState();
        if (view == labelButton)
        {
            // A stamp with text loses its label through a toggle with a null argument. A stamp
            // without text is rebuilt by the producer with the text given at construction, keeping
            // its current tail angle.
            if (stamp.hasText())
            {
                final ToggleLabelOperation r = new ToggleLabelOperation(stamp, null);
                r.apply();
                if (viewState != null)
                {
                    viewState.addOperationToUndoStack(r);
                }
            }
            else if (operationProducer != null)
            {
                final CanvasOperation op = operationProducer.createStampOperation(stamp, text, stamp.getTailAngleInDegrees());
                op.apply();
                if (viewState != null)
                {
                    viewState.addOperationToUndoStack(op);
                }
            }
        }
        else if (view == tailButton)
        {
            // Removing the tail passes a null angle and keeps the existing text. Like the label
            // branch, this does nothing when the producer is null.
            if (stamp.hasTail() && operationProducer != null)
            {
                final CanvasOperation op = operationProducer.createStampOperation(stamp, stamp.getText(), null);
                op.apply();
                if (viewState != null)
                {
                    viewState.addOperationToUndoStack(op);
                }
            }
            else if (!stamp.hasTail())
            {
                // A stamp with no tail gets one from a toggle, which needs no producer.
                final ToggleTailOperation op = new ToggleTailOperation(stamp);
                op.apply();
                if (viewState != null)
                {
                    viewState.addOperationToUndoStack(op);
                }
            }
        }
        // Runs even when no operation was made, for example a label click with a null producer, so
        // the icons always match the stamp.
        updateIcons();
    }
}
