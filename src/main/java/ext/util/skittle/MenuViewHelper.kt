package ext.util.skittle

import android.view.View

/** Menu views after a show/hide animation. */
object MenuViewHelper {

    /** Lays the view out and draws it again, so its animated state shows at once. */
    @JvmStatic
    fun refresh(view: View) {
        view.requestLayout()
        view.invalidate()
    }
}
