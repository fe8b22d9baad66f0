/*
 * Presents a form dialog as a full-screen activity. After injection it titles the toolbar from the
 * request, builds input views for the request's form elements, and sends their text changes and
 * menu clicks to the view model. States coming back from the view model set the submit item's
 * enabled flag, the result intent and when to finish. Subscriptions are made in onStart and
 * cleared in onStop, so each start subscribes again, while the views are built only when the
 * container is empty, so a restart keeps what was typed.
 */
package com.evernote.android.ce.formdialogrequest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import account.KeyboardUtils
import com.evernote.android.arch.mvvm.ObservableViewModelInstructor
import com.evernote.android.ce.event.FormDialogRequest
import com.evernote.android.ce.formdialogrequest.elementviews.FormDialogTextInput
import com.evernote.shared.base.app.component.ComponentInjector
import com.google.android.material.textfield.TextInputEditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.obnevio.verse.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FormDialogRequestActivity : AppCompatActivity() {

    /**
     * Mirrors the validity of the last state; onPrepareOptionsMenu reads it, so change it only
     * together with invalidateOptionsMenu.
     */
    private var submitEnabled: Boolean = false
    /**
     * Holds the text-change and state subscriptions for one start-to-stop cycle.
     */
    private val disposables = CompositeDisposable()

    /**
     * Supplies the title, submit text and form elements, and is read from onCreate onwards.
     */
    @Inject
    lateinit var request: FormDialogRequest

    @Inject
    lateinit var viewConverter: FormDialogViewConverter

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // created lazily and bound to the activity's lifecycle
    private val viewModel: FormDialogRequestViewModel by object : ReadOnlyProperty<FragmentActivity, FormDialogRequestViewModel> {
        // Caches the model after the first read so the lifecycle observer is added only once; the
        // first read must come after inject, since it uses factory.
        private var value: FormDialogRequestViewModel? = null

        override fun getValue(thisRef: FragmentActivity, property: KProperty<*>): FormDialogRequestViewModel {
            if (value == null) {
                value = ViewModelProviders.of(thisRef, factory).get(FormDialogRequestViewModel::class.java).also {
                    thisRef.lifecycle.addObserver(ObservableViewModelInstructor(it))
                }
            }
            return value!!
        }
    }

    /**
     * Ignores the emitted text and reads the edit text's current text instead, using an empty
     * string when it is null; the view must be a FormDialogTextInput or the cast fails.
     */
    private class TextChangeMapper(private val view: View) : Function<CharSequence, FormDialogEvent.TextChangeEvent> {
        override fun apply(t: CharSequence): FormDialogEvent.TextChangeEvent {
            val input = (view as FormDialogTextInput)
            return FormDialogEvent.TextChangeEvent(input.id, input.findViewById<TextInputEditText>(R.id.text_input_edit_text).text?.toString() ?: "")
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run first, because request, viewConverter and factory are all used below and in
        // later callbacks.
        ComponentInjector.get(this, FormDialogRequestComponent::class.java)
                .formDialogRequestActivityComponent()
                .requestActivity(this)
                .build()
                .inject(this)
        setContentView(R.layout.ce_activity_save_as_template)
        val toolbar = findViewById<Toolbar>(R.id.ce_save_toolbar)
        toolbar.setTitle(request.titleText)
        setSupportActionBar(toolbar)
        // Finishes directly, without sending any event to the view model.
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ce_save_template_menu, menu)
        return true
    }

    /**
     * Any selected item counts as a click; the view model turns it into a submitted state.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        viewModel.accept(FormDialogEvent.ClickEvent)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Only the first item is updated, and it stays disabled until a state reports valid input.
        menu.getItem(0)?.apply {
            isEnabled = submitEnabled
            title = request.submitText
        }
        return true

    }

    override fun onStart() {
        super.onStart()
        if (form_input_container.childCount == 0) {
            viewConverter.convert(this, request.formElements, form_input_container)
        }
        form_input_container?.let { layout ->
            for (position in 0 until layout.childCount) {
                val child = layout.getChildAt(position)
                // Gives focus to the first built view only.
                if (position == 0) {
                    child.requestFocus()
                }
                if (child is FormDialogTextInput) {
                    // RxTextView emits the current text on subscribe, so each start sends the
                    // present value of every text input to the view model.
                    disposables += RxTextView.textChanges(child.findViewById<TextInputEditText>(R.id.text_input_edit_text))
                            .map(TextChangeMapper(child))
                            .subscribe(viewModel)
                }
            }
        }
        disposables += viewModel.observeState().observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Rebuilds the menu only when validity actually flips, not on every state.
            if (submitEnabled != it.isValid) {
                submitEnabled = it.isValid
                invalidateOptionsMenu()
            }
            // Each state with a response overwrites the result, so the last response before
            // finishing is returned: CANCELLED until a click, SUBMITTED after.
            it.response?.let { response ->
                setResult(Activity.RESULT_OK, Intent().apply { putExtra("EXTRA_FORM_DIALOG_RESPONSE", response) })
            }
            if (it.isFinished) {
                finish()
            }
        })
    }

    override fun onStop() {
        // clear rather than dispose keeps the container usable for the next onStart.
        disposables.clear()
        super.onStop()
    }

    override fun onPause() {
        // Hides the soft keyboard before the activity loses focus.
        KeyboardUtils.hideKeyboard(this, window.decorView)
        super.onPause()
    }

    companion object IntentFactory {
        /**
         * Packs the request into the intent under a fixed extra key.
         */
        fun createIntent(context: Context, formDialogRequest: FormDialogRequest): Intent {
            return Intent(context, FormDialogRequestActivity::class.java).apply {
                putExtra("EXTRA_FORM_DIALOG_REQUEST", formDialogRequest)
            }
        }
    }

}

/**
 * Looked up anew on every access; there is no caching.
 */
private val FormDialogRequestActivity.form_input_container: ViewGroup
    get() = findViewById(R.id.form_input_container)
