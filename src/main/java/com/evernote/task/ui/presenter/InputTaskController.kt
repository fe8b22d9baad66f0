package com.evernote.task.ui.presenter

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment

/** The pieces the new-task button works with: its fragment, its view and the input screen's intent. */
class InputTaskBinding(val fragment: Fragment, val view: View?, val intentFactory: () -> Intent)

/** The new-task button: opens the task input for a result (request 1001). */
class InputTaskController(private val binding: InputTaskBinding) {

    fun setup() {
        binding.view?.setOnClickListener {
            binding.fragment.startActivityForResult(binding.intentFactory(), 1001)
        }
    }

    fun onViewCreated() = setup()

    fun onDestroyView() = release()

    /** The button shows once the screen is ready. */
    fun onActivityCreated() {
        binding.view?.visibility = View.VISIBLE
    }

    fun release() {
        binding.view?.setOnClickListener(null)
    }
}
