/*
 * Overlays an explanation view on an activity's content frame for a given Permission and takes it
 * down later. show finds android.R.id.content, then on the UI thread inflates the layer with a
 * permission-specific title and message, tags it and adds it. For a ComponentActivity, a lifecycle
 * observer calls hide on a later resume, and hide finds the layer again by its tag. Each step
 * catches its own exceptions, so a failure just leaves no layer.
 */
package com.obnevio.permission

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.obnevio.verse.R

object PermissionExplainLayer {

    @JvmStatic
    fun show(activity: Activity, permission: Permission) {
        findContentLayout(activity)?.let {
            activity.runOnUiThread {
                showExplainLayer(activity, permission, it)
            }
        }
    }

    private fun findContentLayout(activity: Activity) = try {
        activity.findViewById<FrameLayout>(android.R.id.content)
    } catch (e: Throwable) {
        null
    }

    private fun showExplainLayer(
        activity: Activity,
        permission: Permission,
        contentParent: FrameLayout
    ) {
        try {
            // STORAGE and CAMERA get their own title and message; any other permission shows the
            // same generic string in both places.
            val (message, title) = when (permission) {
                Permission.STORAGE -> {
                    Pair(R.string.permission_explain_storage, R.string.permission_explain_title_storage)
                }

                Permission.CAMERA -> {
                    Pair(R.string.permission_explain_camera, R.string.permission_explain_title_camera)
                }

                else -> { Pair(R.string.permission_explain, R.string.permission_explain) }

            }
            // A null view means the lookup or inflation failed, so nothing is added and no
            // observer is registered.
            val view = inflateExplainView(activity, message, title) ?: return
            contentParent.addView(view)

            // Other activities have no lifecycle to watch, so their layer stays until hide is
            // called directly.
            if (activity is ComponentActivity) {
                // addObserver replays events up to the current state, so an observer added to a
                // resumed activity gets ON_CREATE and then ON_RESUME at once. This flag marks that
                // replayed pair, and the next real resume hides the layer.
                var isCreate = false
                activity.lifecycle.addObserver(object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event
                    ) {
                        try {
                            if (event == Lifecycle.Event.ON_CREATE) {
                                isCreate = true
                            }
                            // the resume that follows creation is skipped; a later resume removes the layer
                            if (event == Lifecycle.Event.ON_RESUME) {
                                if (!isCreate) {
                                    hide(activity)
                                    activity.lifecycle.removeObserver(this)
                                }
                                isCreate = false
                            }
                            // Unregisters on destroy even if no second resume came, so the
                            // observer and the activity it captures are dropped.
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                activity.lifecycle.removeObserver(this)
                            }
                        } catch (e: Throwable) {
                            activity.lifecycle.removeObserver(this)
                        }
                    }

                })
            }
        } catch (e: Throwable) {
        }
    }

    fun hide(activity: Activity) {
        findContentLayout(activity)?.let {
            activity.runOnUiThread {
                it.findViewWithTag<View>("PermissionExplainLayer")?.let { layer -> it.removeView(layer) }
            }
        }
    }

    private fun inflateExplainView(
        activity: Activity,
        message: Int,
        title: Int
    ): View? {
        try {
            val contentParent = findContentLayout(activity) ?: return null
            val inflate = activity.layoutInflater
            val view = inflate.inflate(
                R.layout.layout_permission_explain_layer,
                contentParent, false
            )
            view.findViewById<TextView>(R.id.tv_permission_explain)?.setText(message)
            view.findViewById<TextView>(R.id.tv_permission_explain_title)?.setText(title)
            // hide searches for this exact tag, so the two strings must stay equal.
            view.tag = "PermissionExplainLayer"
            return view
        } catch (e: Throwable) {
        }
        return null
    }
}
