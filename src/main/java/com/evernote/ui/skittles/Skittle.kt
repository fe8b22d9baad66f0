package com.evernote.ui.skittles

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obnevio.verse.R

/** The kinds of note the create-note buttons start. */
enum class Skittle(@DrawableRes val icon: Int, @StringRes val textRes: Int) {
    TEXT(R.drawable.ic_list_bar_text_note, R.string.note),
    CAMERA(R.drawable.ic_list_bar_camera, R.string.camera),
    REMINDER(R.drawable.ic_list_bar_reminder, R.string.reminders),
    OCR(R.drawable.redesign_ic_note_ocr, R.string.ocr),
    SUPER_NOTE(R.drawable.redesign_ic_note_libiary, R.string.skittle_super_note),
    HANDWRITING(R.drawable.ic_list_bar_handwriting, R.string.handwriting),
    AUDIO(R.drawable.ic_list_bar_audio, R.string.audio_clip),
    ATTACHMENT(R.drawable.ic_list_bar_attachment, R.string.attachments),
    MIND_MAP(R.drawable.icon_mind_map_pall_wall_create_contents, R.string.skittle_mind_map);

    companion object {
        /** The buttons this build offers. */
        @JvmStatic
        fun enabledValues(): List<Skittle> = values().toList()

        @JvmStatic
        fun getNotetypeDefaultConfig(): List<Skittle> = listOf(TEXT, CAMERA, REMINDER, OCR, SUPER_NOTE)

        @JvmStatic
        fun getNotetypeDefaultDisableConfig(): List<Skittle> = enabledValues() - getNotetypeDefaultConfig()

        /** The names, for keeping a list in a bundle. */
        @JvmStatic
        fun toStringArrayList(skittles: List<Skittle>): ArrayList<String> = skittles.mapTo(ArrayList()) { it.name }

        /** Back from names; a name that is no longer a skittle is dropped. */
        @JvmStatic
        fun fromStringList(names: List<String>?): MutableList<Skittle> =
            names.orEmpty().mapNotNullTo(ArrayList()) { name -> values().firstOrNull { it.name == name } }
    }
}
