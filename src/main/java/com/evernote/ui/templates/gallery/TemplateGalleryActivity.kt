/*
 * Hosts the template gallery. Static helpers pack a NoteData, a TemplateType and launch flags into
 * intent extras and start this activity for a result from a fragment, and onCreate unpacks the
 * same extras into a TemplateGalleryFragment. buildIntent is the only place that writes the
 * request extras, so its keys must match the ones read in onCreate. Callers read results from the
 * returned intent through getActivateAppCeEvent and getTemplateApplyResult. Back presses go to the
 * hosted fragment first.
 */
package com.evernote.ui.templates.gallery

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.evernote.android.ce.event.ActivateAppCeEvent
import com.evernote.android.ce.javascript.initializers.NoteData
import com.evernote.android.ce.javascript.templategallery.TemplateType
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.templates.gallery.beans.TemplateApplyResult
import com.obnevio.verse.R
import com.obnevio.verse.extentions.hideSoftKeyboard

class TemplateGalleryActivity: EvernoteFragmentActivity() {
    companion object {

        /**
         * Uses request code 1002. promo is stored only inside NoteData, and buildIntent's separate
         * PROMO and LAUNCH_FROM_NOTE extras keep their default false here.
         */
        @JvmStatic
        fun startTemplateGallery(
                fragment: EvernoteFragment,
                noteGuid: String,
                notebookGuid: String,
                launchFromNote: Boolean,
                templateType: TemplateType,
                promo: Boolean
        ) {
            val noteData = NoteData(
                    guid = noteGuid,
                    notebookGuid = notebookGuid,
                    isNewNote = false,
                    launchFromNote = launchFromNote,
                    promo = promo
            )
            val mActivity = fragment.mActivity
            fragment.startActivityForResult(
                buildIntent(mActivity, noteData, templateType),
                1002)
        }

        fun startSupernoteGallery(
                fragment: EvernoteFragment,
                noteGuid: String,
                notebookGuid: String,
                appliedTemplateTitle: String?,
                appliedTemplateId: String?,
                launchFromNote: Boolean,
                launchFromNoteExtra: Boolean,
                promo: Boolean?
        ) {
            val noteData = NoteData(
                    guid = noteGuid,
                    notebookGuid = notebookGuid,
                    isNewNote = false,
                    launchFromNote = launchFromNote,
                    appliedTemplateTitle = appliedTemplateTitle,
                    appliedTemplateId = appliedTemplateId,
                    promo = promo
            )
            val mActivity = fragment.mActivity
            fragment.startActivityForResult(
                buildIntent(mActivity, noteData, TemplateType.SUPERNOTE, launchFromNoteExtra),
                1003)
        }

        /** Opens the gallery from a note; a linked note is filed under its linked notebook. */
        @JvmStatic
        fun launch(
                fragment: EvernoteFragment,
                noteGuid: String?,
                notebookGuid: String?,
                linkedNotebookGuid: String?,
                title: String?,
                isNewNote: Boolean,
                launchFromNote: Boolean,
                isLinked: Boolean
        ) {
            // Null guid, notebook and title arguments become empty strings through orEmpty. When
            // isLinked is false, linkedNotebookGuid is ignored, and when it is true, notebookGuid
            // is ignored.
            val noteData = NoteData(
                    guid = noteGuid.orEmpty(),
                    notebookGuid = (if (isLinked) linkedNotebookGuid else notebookGuid).orEmpty(),
                    isNewNote = isNewNote,
                    title = title.orEmpty(),
                    isLinked = isLinked,
                    launchFromNote = launchFromNote
            )
            // No template type is passed, so buildIntent's default TemplateType.UNO applies.
            fragment.startActivityForResult(buildIntent(fragment.mActivity, noteData, launchFromNote = launchFromNote), 1002)
        }

        /** Opens the gallery of the given template type from an existing note. */
        @JvmStatic
        fun launchWithPayType(
                fragment: EvernoteFragment,
                noteGuid: String?,
                notebookGuid: String?,
                notebookName: String?,
                templateType: TemplateType,
                isLinked: Boolean
        ) {
            // launchFromNote is true both here in NoteData and in the LAUNCH_FROM_NOTE extra,
            // which buildIntent receives as the final true argument.
            val noteData = NoteData(
                    guid = noteGuid.orEmpty(),
                    notebookGuid = notebookGuid.orEmpty(),
                    isNewNote = false,
                    isLinked = isLinked,
                    launchFromNote = true
            )
            fragment.startActivityForResult(buildIntent(fragment.mActivity, noteData, templateType, true), 1002)
        }

        /**
         * Every extra is always written, so onCreate can read them all back. Defaults fill what a
         * caller leaves out: for example, launch passes only noteData and launchFromNote, giving
         * UNO, promo false and empty strings for the three id extras.
         */
        private fun buildIntent(
            context: Context,
            noteData: NoteData,
            templateType: TemplateType = TemplateType.UNO,
            launchFromNote: Boolean = false,
            promo: Boolean = false,
            seriesId:String? = "",
            subSeriesId:String? = "",
            templateId:String? = ""
        ): Intent {
            return Intent(context, TemplateGalleryActivity::class.java).apply {
                putExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.ARG_NOTE_DATA", noteData)
                putExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.TEMPLATE_TYPE", templateType)
                putExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.LAUNCH_FROM_NOTE", launchFromNote)
                putExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.PROMO", promo)
                putExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.SERIESID", seriesId)
                putExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.SUBSERIESID", subSeriesId)
                putExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.TEMPLATEID", templateId)
            }
        }

        /**
         * Builds the intent but does not start it, for a new note (isNewNote true). Unlike the
         * launch helpers it forwards promo and the three ids, which may be null. It passes false
         * for the LAUNCH_FROM_NOTE extra while NoteData records true.
         */
        fun createIntent(context: Context, promo: Boolean, seriesId:String?, subSeriesId:String?, templateId:String?): Intent {
            val noteData = NoteData(
                guid = "",
                notebookGuid = "",
                isNewNote = true,
                launchFromNote = true,
                spaceId = "",
                enSourceAppStyle = ""
            )
            return buildIntent(context, noteData,TemplateType.SUPERNOTE,false, promo, seriesId, subSeriesId, templateId)
        }

        @JvmStatic
        fun getActivateAppCeEvent(intent: Intent): ActivateAppCeEvent? {
            // Returns null when the returned intent lacks this extra.
            return intent.getParcelableExtra("TemplateGalleryActivity.RESULT_EXTRA_ACTIVATEAPP")
        }

        @JvmStatic
        fun getTemplateApplyResult(intent: Intent): TemplateApplyResult? {
            // as? yields null both when the extra is missing and when it holds some other type.
            return intent.getSerializableExtra("TemplateGalleryActivity.TEMPLATE_APPLY_RESULT_EVENT") as? TemplateApplyResult
        }
    }

    override fun isPinLockable(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template_gallery)

        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second one.
        if (savedInstanceState == null) {
            // The casts for TEMPLATE_TYPE, LAUNCH_FROM_NOTE and PROMO need those extras to be
            // present, which holds for intents made by buildIntent.
            supportFragmentManager.beginTransaction().add(
                    R.id.full_screen_fragment_container,
                    TemplateGalleryFragment.newInstance(
                        intent.getParcelableExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.ARG_NOTE_DATA"),
                        intent.getSerializableExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.TEMPLATE_TYPE") as TemplateType,
                        intent.getSerializableExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.LAUNCH_FROM_NOTE") as Boolean,
                        intent.getSerializableExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.PROMO") as Boolean,
                        intent.getSerializableExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.SERIESID") as String?,
                        intent.getSerializableExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.SUBSERIESID") as String?,
                        intent.getSerializableExtra("com.evernote.ui.templates.gallery.TemplateGalleryActivity.TEMPLATEID") as String?
                    )
            ).commit()
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed runs only when the hosted fragment is a BackPressHandler and its
        // onBackPressed returns false. If the container holds no such fragment, the press has no
        // effect.
        val fragment = supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container) as? BackPressHandler
        if (fragment != null && !fragment.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        // Hides the soft keyboard from the window's decor view on every pause, before the
        // superclass pause runs.
        window.decorView.hideSoftKeyboard()
        super.onPause()
    }
}
