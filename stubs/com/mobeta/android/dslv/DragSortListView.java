// Stands in for drag-sort-listview's DragSortListView (a ListView whose rows can be dragged to a new place), with the member names the code calls.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    /** drag: the row under the float view changed. */
    public interface DragSortListener {
        void drop(int from, int to);

        void drag(int from, int to);

        void remove(int which);
    }

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point floatPoint, Point touchPoint);

        void onDestroyFloatView(View floatView);
    }

    /**
     * Both listeners are kept and both hear each drop; in the library setDragSortListener also
     * replaces the drop listener.
     */
    private DropListener dropListener;
    private DragSortListener dragSortListener;
    private FloatViewManager floatViewManager;
    private View floatingHeader;
    private boolean dragEnabled = true;

    private View floatView;
    private final Point floatPoint = new Point();
    private final Point touchPoint = new Point();
    private int dragDeltaY;
    private int srcPos = INVALID_POSITION;
    private int curPos = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setDragSortListener(DragSortListener listener) {
        this.dragSortListener = listener;
    }

    public void setFloatViewManager(FloatViewManager manager) {
        this.floatViewManager = manager;
    }

    public void setFloatingHeader(View header) {
        this.floatingHeader = header;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public boolean isDragging() {
        return floatView != null;
    }

    /**
     * Starts dragging the row at this list position (headers included); deltaY is the touch's
     * offset from the row's top. Returns false when drag is off, a drag runs or there is no row.
     */
    public boolean startDrag(int position, int deltaY) {
        // No check that a touch event is under way; the library's startDrag returns false outside
        // one.
        if (!dragEnabled || floatView != null || floatViewManager == null) {
            return false;
        }
        // The position counts headers here; the library's startDrag takes an item position and
        // adds the header count itself.
        int item = position - getHeaderViewsCount();
        if (item < 0 || getAdapter() == null || position >= getCount() - getFooterViewsCount()) {
            return false;
        }
        View v = floatViewManager.onCreateFloatView(item);
        if (v == null) {
            return false;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        int width = row != null ? row.getWidth() : getWidth();
        v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        floatView = v;
        srcPos = position;
        curPos = position;
        dragDeltaY = deltaY;
        floatPoint.set(0, row != null ? row.getTop() : 0);
        invalidate();
        return true;
    }

    /** stopDrag: ends the drag, dropping the row (or removing it when remove is true). */
    public boolean A(boolean remove) {
        if (floatView == null) {
            return false;
        }
        int from = srcPos - getHeaderViewsCount();
        int to = curPos - getHeaderViewsCount();
        View v = floatView;
        floatView = null;
        srcPos = INVALID_POSITION;
        curPos = INVALID_POSITION;
        if (floatViewManager != null) {
            floatViewManager.onDestroyFloatView(v);
        }
        if (remove) {
            if (dragSortListener != null) {
                dragSortListener.remove(from);
            }
        } else {
            if (dropListener != null) {
                dropListener.drop(from, to);
            }
            if (dragSortListener != null) {
                dragSortListener.drop(from, to);
            }
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return floatView != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (floatView == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                touchPoint.set(x, y);
                // Other rows neither shift nor hide beneath the float view, and the list never
                // scrolls at its edges here, as they do in the library.
                floatPoint.set(0, y - dragDeltaY);
                if (floatViewManager != null) {
                    floatViewManager.onDragFloatView(floatView, floatPoint, touchPoint);
                }
                int over = pointToPosition(x, floatPoint.y + floatView.getHeight() / 2);
                int first = getHeaderViewsCount();
                int last = getCount() - getFooterViewsCount() - 1;
                if (over != INVALID_POSITION && over >= first && over <= last && over != curPos) {
                    int previous = curPos;
                    curPos = over;
                    if (dragSortListener != null) {
                        dragSortListener.drag(previous - first, over - first);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                A(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends in a drop back to the source row here, so listeners hear
                // drop(from, from); the library's cancel calls no listener.
                curPos = srcPos;
                A(false);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatView != null) {
            canvas.save();
            canvas.translate(floatPoint.x, floatPoint.y);
            floatView.draw(canvas);
            canvas.restore();
        }
    }
}
