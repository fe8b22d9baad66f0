package picker

import android.view.MotionEvent
import android.view.View

/** Keeps the crop view's drags from being taken by its parents; the view still handles the touch. */
class CropTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP && event.actionMasked != MotionEvent.ACTION_CANCEL)
        return false
    }
}
