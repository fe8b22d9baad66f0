package com.obnevio.library.view

import android.app.Activity
import android.app.AlertDialog
import com.obnevio.verse.R

/** Asks where a new material comes from: camera, album, file, audio recording or video. */
class AddMaterialDialog(activity: Activity, private val listener: Listener) : AlertDialog(activity) {
    interface Listener {
        /** [source]: 0 camera, 1 album, 2 file, 3 audio recording, 4 video. */
        fun onSourceSelected(source: Int)
    }

    init {
        val labels = intArrayOf(R.string.camera, R.string.attach_photo, R.string.file, R.string.audio_recording, R.string.attach_video)
            .map { activity.getString(it) }.toTypedArray()
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        setView(android.widget.ListView(activity).apply {
            adapter = android.widget.ArrayAdapter(activity, android.R.layout.simple_list_item_1, labels)
            setOnItemClickListener { _, _, position, _ ->
                dismiss()
                listener.onSourceSelected(position)
            }
        })
    }
}
