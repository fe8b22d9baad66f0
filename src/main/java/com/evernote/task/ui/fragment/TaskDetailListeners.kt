package com.evernote.task.ui.fragment

import android.content.DialogInterface
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import com.evernote.task.model.TaskNote
import com.evernote.task.paywall.PaywallManager
import com.evernote.publicinterface.NotesContract
import com.obnevio.task.tomato.TomatoManager
import com.obnevio.task.tomato.bean.TomatoState
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.task.tomato.store.TomatoConfigStore
import io.reactivex.functions.Consumer
import java.util.concurrent.Callable

/** The title bar's back icon: saves and leaves. */
internal class BackClickListener(private val fragment: TaskDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.saveAndExit()
}

/** The title bar's more icon: opens the delete menu. */
internal class MoreMenuClickListener(private val fragment: TaskDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.deleteMenu?.show()
    }
}

/** Keeps the description within its limit and its counter current. */
internal class DescriptionTextWatcher(private val fragment: TaskDetailFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) =
        TaskDetailFragment.limitDescriptionLength(fragment, s, fragment.descriptionEdit)
}

/** The counter shows while the description is being edited. */
internal class DescriptionFocusListener(private val fragment: TaskDetailFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            fragment.updateCharCount(fragment.descriptionEdit.text.toString())
            TaskDetailFragment.showCharCount(fragment)
        }
    }
}

/** Keeps the title within the 100 characters a task title holds. */
internal class TitleTextWatcher(private val fragment: TaskDetailFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        if (s.length > 100) {
            fragment.titleEdit.setText(s.substring(0, 100))
            fragment.titleEdit.setSelection(100)
        }
    }
}

/** Editing the title hides the description's counter. */
internal class TitleFocusListener(private val fragment: TaskDetailFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            TaskDetailFragment.hideCharCount(fragment)
        }
    }
}

/** The state icon: toggles the task between open (1) and done (2). */
internal class TaskStateClickListener(private val fragment: TaskDetailFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        TaskDetailFragment.setTaskState(fragment, if (fragment.task!!.taskState == 1) 2 else 1)
    }
}

/** Hides the counter once the keyboard has closed (the window shows most of the root view again). */
internal class SharingProviderComponent(private val fragment: TaskDetailFragment, private val root: View) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val visible = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        if (root.rootView.height - visible.bottom < root.rootView.height / 4 && fragment.descriptionEdit.hasFocus()) {
            TaskDetailFragment.hideCharCount(fragment)
        }
    }
}

/** Reads the linked note's current title; empty when the note is gone. */
internal class NoteTitleLoader(private val fragment: TaskDetailFragment, private val note: TaskNote) : Callable<String> {
    override fun call(): String = fragment.requireContext().contentResolver
        .query(NotesContract.Notes.CONTENT_URI, arrayOf("title"), "guid=?", arrayOf(note.noteGuid), null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: ""
}

/** Shows a reloaded note title in place of the old one. */
internal class NoteTitleConsumer(private val fragment: TaskDetailFragment, private val note: TaskNote) : Consumer<String> {
    override fun accept(title: String) {
        val notes = fragment.task?.taskNotes ?: return
        val index = notes.indexOf(note)
        if (title.isEmpty() || index < 0 || !fragment.isAdded) return
        notes[index] = TaskNote(note.taskGuid, note.noteGuid, title)
        fragment.updateNoteView()
    }
}

/** Deletes the task and leaves. */
internal class DeleteConfirmListener(private val fragment: TaskDetailFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val task = fragment.task ?: return
        fragment.taskManager.deleteTask(task).subscribe({ fragment.finishActivity() }, {})
    }
}

internal class DeleteCancelListener(private val fragment: TaskDetailFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}

/** The focus picker's row [index] is 5 minutes and more: the focus length is kept and a focus on the task starts. */
internal class TomatoPickListener(private val fragment: TaskDetailFragment) : (Int) -> Unit {
    override fun invoke(index: Int) {
        TomatoConfigStore.save(TomatoManager.loadConfig().apply { focusDuration = (index + 5) * 60 })
        FocusActivity.start(fragment.context, TomatoState.TOMATO_START, fragment.task)
    }
}

/** After a move the task shows its new list. */
internal class TaskListMoveCallback(
    private val fragment: TaskDetailFragment,
    private val listGuid: String?,
    private val listTitle: String?
) : PaywallManager.MoveCallback {
    override fun onMoved(success: Boolean) {
        if (!success) return
        fragment.task?.let {
            it.taskListId = listGuid
            it.taskListTitle = listTitle
        }
        fragment.updateTaskListView()
    }
}
