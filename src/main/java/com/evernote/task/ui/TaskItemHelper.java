/*
 * Handles swipe gestures on task rows in a RecyclerView and paints the coloured band and icon
 * shown behind a row while it moves. getMovementFlags asks the SwipeListener which directions each
 * position allows. onChildDraw sorts each swipe frame into a zone by its offset and keeps the
 * chosen colour, icon and action code in fields. onSwiped then reports the action code from the
 * last zone to the listener. Reordering by drag is turned off, so only swipes reach these
 * callbacks.
 */
package com.evernote.task.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.evernote.util.ImageLoaderHelper;
import com.obnevio.verse.R;

import shared.helpers.common.text.ErrorLogger;

public class TaskItemHelper extends ItemTouchHelper.Callback {
    // -1: finish task, 1: set category, 2: set due time
    private int swipeDirection = 0;

    /**
     * One paint serves every band and icon, and its colour is set again before each rectangle, so
     * the green set in the constructor is only a starting value.
     */
    private Paint paint = new Paint();
    private int slideSize;
    private int slideMargin;

    private SwipeListener swipeListener;

    private int grayColor;
    private int greenColor;
    private int lightBlueColor;
    private int darkBlueColor;

    private Bitmap finishedIcon;
    private Bitmap categorySetIcon;
    private Bitmap categoryUnsetIcon;
    private Bitmap dueTimeSetIcon;
    private Bitmap dueTimeUnsetIcon;

    /**
     * These hold the zone from the last active left-swipe frame, or from the last right-swipe
     * frame. The left branch keeps drawing them after release, and draws no band while
     * currentColor is still 0 or currentBitmap is still null.
     */
    private Bitmap currentBitmap;
    private int currentColor = 0;

    public TaskItemHelper(Context context, SwipeListener listener) {
        this.swipeListener = listener;

        paint.setColor(ContextCompat.getColor(context, R.color.task_green));
        paint.setAntiAlias(true);

        slideMargin = context.getResources().getDimensionPixelSize(R.dimen.task_item_slide_margin);
        slideSize = context.getResources().getDimensionPixelSize(R.dimen.task_item_slide_size);
        // Each icon is decoded once as a square of slideSize and reused on every frame.
        finishedIcon = ImageLoaderHelper.decodeScaledBitmap(context.getResources(), R.drawable.task_item_finished, slideSize, slideSize, true);
        categorySetIcon = ImageLoaderHelper.decodeScaledBitmap(context.getResources(), R.drawable.task_item_slide_category_setted, slideSize, slideSize, true);
        categoryUnsetIcon = ImageLoaderHelper.decodeScaledBitmap(context.getResources(), R.drawable.task_item_slide_category_unset, slideSize, slideSize, true);
        dueTimeUnsetIcon = ImageLoaderHelper.decodeScaledBitmap(context.getResources(), R.drawable.task_item_slide_due_time_unset, slideSize, slideSize, true);
        dueTimeSetIcon = ImageLoaderHelper.decodeScaledBitmap(context.getResources(), R.drawable.task_item_slide_due_time_setted, slideSize, slideSize, true);

        grayColor = ContextCompat.getColor(context, R.color.task_item_slide_gray);
        greenColor = ContextCompat.getColor(context, R.color.task_green);
        lightBlueColor = ContextCompat.getColor(context, R.color.task_item_slide_light_blue);
        darkBlueColor = ContextCompat.getColor(context, R.color.task_item_slide_dark_blue);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        // With no listener both flags stay 0, so no row can be swiped. Drag flags are always 0.
        if(swipeListener != null) {
            swipeFlags |= swipeListener.canSwipeLeft(viewHolder.getAdapterPosition()) ? ItemTouchHelper.LEFT : 0;
            swipeFlags |= swipeListener.canSwipeRight(viewHolder.getAdapterPosition()) ? ItemTouchHelper.RIGHT : 0;
        }
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        if (swipeListener != null) {
            swipeListener.onSwipeAction(viewHolder.getAdapterPosition(), swipeDirection);
        }
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // This is the same 15% of row width at which onChildDraw turns the right band from gray to
        // green and the left band from gray to light blue.
        return 0.15f;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            int top = itemView.getBottom() - itemView.getHeight();
            // A right swipe always means finish, and swipeDirection becomes -1 either way. On a
            // 1000px row, dX 200 passes 150 and paints green, while dX 100 paints gray.
            if (dX > 0) {
                if (dX > itemView.getWidth() * 0.15f) {
                    currentColor = greenColor;
                } else {
                    currentColor = grayColor;
                }
                currentBitmap = finishedIcon;

                float left = itemView.getLeft();
                paint.setColor(currentColor);
                c.drawRect(left, top, dX, itemView.getBottom(), paint);
                drawIcon(c, itemView, dX, top, currentBitmap);
                swipeDirection = -1;
            } else {
                // Only frames with the finger down choose a zone again. During the settle
                // animation the last choice stays, so onSwiped reports the zone the finger was in
                // when it lifted.
                if (isCurrentlyActive) {
                    // On a 1000px row, dX -100 is above -150, giving gray and category action 1.
                    // dX -300 is above -500, giving light blue and still action 1. dX -600 is past
                    // half the width, giving dark blue and due-time action 2.
                    if (dX > -itemView.getWidth() * 0.15f) {
                        currentColor = grayColor;
                        // A task that already has a category shows the unset icon and any other
                        // task shows the set icon. The light-blue zone repeats this rule, while
                        // the due-time zone below picks the set icon when a due time exists.
                        if (swipeListener != null && swipeListener.hasCategory(viewHolder.getAdapterPosition())) {
                            currentBitmap = categoryUnsetIcon;
                        } else {
                            currentBitmap = categorySetIcon;
                        }
                        swipeDirection = 1;
                    } else if(dX > -itemView.getWidth() * 0.5f) {
                        currentColor = lightBlueColor;
                        if (swipeListener != null && swipeListener.hasCategory(viewHolder.getAdapterPosition())) {
                            currentBitmap = categoryUnsetIcon;
                        } else {
                            currentBitmap = categorySetIcon;
                        }
                        swipeDirection = 1;
                    } else {
                        currentColor = darkBlueColor;
                        if (swipeListener != null && swipeListener.hasDueTime(viewHolder.getAdapterPosition())) {
                            currentBitmap = dueTimeSetIcon;
                        } else {
                            currentBitmap = dueTimeUnsetIcon;
                        }
                        swipeDirection = 2;
                    }
                }

                if (currentColor != 0 && currentBitmap != null) {
                    // The band runs from the row's trailing edge shifted by dX out to the full
                    // width, filling the gap the row has uncovered.
                    float left = itemView.getWidth() + dX;
                    float right = itemView.getWidth();
                    paint.setColor(currentColor);
                    c.drawRect(left, top, right, itemView.getBottom(), paint);
                    drawIcon(c, itemView, dX, top, currentBitmap);
                }
            }
        }
        // This comes after the band is painted so that the base class applies the dX offset to the
        // row itself.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private void drawIcon(Canvas canvas, View itemView, float dX, int top, Bitmap bitmap) {
        Rect rect = new Rect();
        // The icon sits just outside the moved edge. With margin 16 and size 48, a right swipe
        // with dX 300 gives left 236, so the icon ends 16px before the edge at 300. With width
        // 1000 and dX -300, left is 716, 16px past the edge at 700.
        rect.left = (int) ((dX > 0 ? -slideMargin - slideSize : itemView.getWidth() + slideMargin) + dX);
        // The incoming top is replaced by computeCenteredStart's result for row height, slideSize,
        // 2 and the row top. The icon is then slideSize tall from there.
        top = ErrorLogger.computeCenteredStart(itemView.getBottom() - top, slideSize, 2, top);
        rect.top = top;
        rect.right = rect.left + slideSize;
        rect.bottom = top + slideSize;
        canvas.drawBitmap(bitmap, null, rect, paint);
    }

    /**
     * The row owner implements this. The can and has queries are asked per adapter position during
     * layout and drawing, and onSwipeAction receives the code -1, 1 or 2.
     */
    public interface SwipeListener {
        void onSwipeAction(int position, int swipeType);
        boolean canSwipeLeft(int position);
        boolean canSwipeRight(int position);
        boolean hasCategory(int position);
        boolean hasDueTime(int position);
    }
}
