/*
 * A collapsible menu of color dots plus a size dot that drives and mirrors the editor's current
 * color and size. It observes the EditorState passed to setViewState. Picking a dot writes the
 * color into that state, notifies the listener, and redraws the selected dot as a circle of the
 * chosen color sized to the current size. State changes decide visibility: the menu hides while
 * text is edited full screen, while a stamp is active or while cropping, and also follows the
 * selected tool. A read-only flag blocks show(), so setToReadOnlyMode keeps the menu hidden until
 * enableEditing.
 */
package com.evernote.skitchkit.views.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.evernote.markup.color.MarkupColor;
import com.evernote.markup.util.BitmapUtils;
import com.evernote.skitchkit.models.SkitchDomStamp;
import com.evernote.skitchkit.views.state.EditorState;
import com.obnevio.verse.R;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class AttributeCanvasConfigCollapsibleContainer extends CanvasConfigCollapsibleContainer implements Observer, AlipayTask
{
    private EditorState editorState;
    private PayType stateChangedListener;

    /**
     * Checked only by show(); hide and direct setVisibility calls ignore it.
     */
    private boolean readOnly = false;

    public AttributeCanvasConfigCollapsibleContainer(final Context context)
    {
        super(context);
        initViews();
    }

    public AttributeCanvasConfigCollapsibleContainer(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public AttributeCanvasConfigCollapsibleContainer(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }


    @Override
    protected void onItemSelected(final int id, final boolean isSelected)
    {
        // Selections made before a view state is set are ignored entirely, including the listener
        // call and the dot redraw.
        if (editorState != null)
        {
            if (id == R.id.pink_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.PINK);
            }
            else if (id == R.id.red_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.RED);
            }
            else if (id == R.id.orange_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.ORANGE);
            }
            else if (id == R.id.yellow_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.YELLOW);
            }
            else if (id == R.id.green_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.GREEN);
            }
            else if (id == R.id.blue_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.BLUE);
            }
            else if (id == R.id.white_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.WHITE);
            }
            else if (id == R.id.black_color_dot)
            {
                editorState.setCurrentlySelectedColor(MarkupColor.BLACK);
            }

            // The listener is cast to MenuController, so any other PayType set here throws
            // ClassCastException on the first selection.
            if (stateChangedListener != null)
            {
                ((MenuController) stateChangedListener).onMenuStateChanged();
            }
            // The size dot's id matches no color branch, so picking it leaves the color unchanged
            // but still notifies the listener and redraws the dot.
            updateSizeDot();
        }
    }

    public void enableEditing()
    {
        readOnly = false;
        show();
    }

    public PayType getStateChangedListener()
    {
        return stateChangedListener;
    }

    public EditorState getEditorState()
    {
        return editorState;
    }

    public void initViews()
    {
        ArrayList<Integer> viewIds = new ArrayList<Integer>();
        viewIds.add(R.id.size_dot);
        viewIds.add(R.id.pink_color_dot);
        viewIds.add(R.id.red_color_dot);
        viewIds.add(R.id.orange_color_dot);
        viewIds.add(R.id.yellow_color_dot);
        viewIds.add(R.id.green_color_dot);
        viewIds.add(R.id.blue_color_dot);
        viewIds.add(R.id.white_color_dot);
        viewIds.add(R.id.black_color_dot);

        setViewId(R.layout.skchk_color_canvas_config_view);
        setViewIds(viewIds);
        setupViews();

        if (!isReadOnly())
        {
            setIsExpandVertically(true);
        }
        else
        {
            setIsExpandVertically(false);
        }

        setIsSubMenu(false);
        setAutoCollapse(true);
        setDontReorderViews(true);
        setFirstAlwaysVisible(true);
    }

    protected void updateSizeDot()
    {
        // Returns quietly if the selected dot is not in this layout or no state is set.
        final CanvasConfigView configView = (CanvasConfigView) findViewById(R.id.selected_color_size_dot);
        if (configView == null || editorState == null)
        {
            return;
        }

        // Pick the dot image by the ordinal of the current size
        final Drawable drawable;
        // Ordinals 0 to 4 map from extra small to extra large, and any other ordinal falls back to
        // medium. The drawable supplies only the bitmap's size, never its pixels.
        switch (editorState.getCurrentSize().ordinal())
        {
            case 0:
                drawable = getResources().getDrawable(R.drawable.skchk_extrasmall);
                break;
            case 1:
                drawable = getResources().getDrawable(R.drawable.skchk_small);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.skchk_medium);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.skchk_large);
                break;
            case 4:
                drawable = getResources().getDrawable(R.drawable.skchk_extralarge);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.skchk_medium);
                break;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Canvas dotCanvas = new Canvas();
        final Bitmap dotBitmap = BitmapUtils.createBitmap("AttributeCanvasConfigCollapsibleContainer", width, height, Bitmap.Config.ARGB_4444);
        dotCanvas.setBitmap(dotBitmap);
        final Path dot = new Path();
        final Paint dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        // The circle's radius is half the width and it is centered in the bitmap. For example, a
        // 24 by 24 drawable gives a radius-12 circle at (12, 12), filled with the selected color's
        // ARGB.
        float radius = width / 2.0F;
        dot.addCircle(radius, height / 2.0F, radius, Path.Direction.CW);
        dot.close();
        dotPaint.setColor(editorState.getCurrentlySelectedColor().argb());
        dotCanvas.drawPath(dot, dotPaint);
        configView.setImageBitmap(dotBitmap);
    }

    protected void updateVisibility()
    {
        if (editorState == null)
        {
            return;
        }
        if (editorState.getCurrentlySelectedColor() == null)
        {
            // A missing color defaults to pink so updateSizeDot below has a color to paint.
            editorState.setCurrentlySelectedColor(MarkupColor.PINK);

        }
        setSelectedViewId(R.id.selected_color_size_dot);

        // Show or hide the menu by the ordinal of the selected tool
        switch (editorState.getCurrentlySelectedTool().ordinal())
        {
            // Tool ordinals 0 to 6 and 10 show the menu, 9 and 12 hide it, and any other ordinal
            // leaves visibility as it was.
            case 0:
                show();
                break;
            case 1:
                show();
                break;
            case 2:
                show();
                break;
            case 3:
                show();
                break;
            case 4:
                show();
                break;
            case 5:
                show();
                break;
            case 6:
                show();
                break;
            case 9:
                setVisibility(View.INVISIBLE);
                break;
            case 10:
                show();
                break;
            case 12:
                setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }

        updateSizeDot();
    }

    @Override
    public void refreshState()
    {
        updateVisibility();
    }

    @Override
    public void onRefresh()
    {
        // Called before hiding for full-screen text and for cropping, so the menu is closed when
        // it reappears.
        if(isExpanded())
        {
            collapse();
        }
    }

    @Override
    public void hide()
    {
        // INVISIBLE keeps the menu's layout space, unlike GONE.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setStateChangedListener(final PayType stateChangedListener)
    {
        this.stateChangedListener = stateChangedListener;
    }

    public void setToReadOnlyMode()
    {
        readOnly = true;
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void setViewState(final EditorState viewState)
    {
        // Schedules a RefreshRunnable for this container 500 ms later on every call, including
        // calls with a null state.
        this.postDelayed(new RefreshRunnable(this), 500);
        if (this.editorState != null)
        {
            // The old state is unsubscribed so it no longer drives this menu; a null viewState is
            // accepted and leaves the menu unobserved.
            this.editorState.deleteObserver(this);
        }

        this.editorState = viewState;
        if (viewState != null)
        {
            this.editorState.addObserver(this);
        }
        updateVisibility();
    }

    @Override
    public void show()
    {
        if (!readOnly)
        {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void update(final Observable observable, final Object data)
    {
        // Notifications from any other observable are ignored. The three checks run in order, so a
        // stamp or crop hide replaces the show from the first branch. updateVisibility then
        // reapplies the tool rules and redraws the dot.
        if (observable == editorState)
        {
            if (editorState.isEditingTextFullScreen())
            {
                onRefresh();
                setVisibility(View.INVISIBLE);
            }
            else
            {
                show();
            }

            if (editorState.hasActiveNode() && editorState.getActiveNode() instanceof SkitchDomStamp)
            {
                setVisibility(View.INVISIBLE);
            }

            if (editorState.isCropping())
            {
                onRefresh();
                setVisibility(View.INVISIBLE);
            }

            updateVisibility();
        }
    }
}
