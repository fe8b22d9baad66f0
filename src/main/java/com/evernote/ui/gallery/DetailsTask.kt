/*
 * Gathers a gallery item's details in the background and shows them in a dialog. onPreExecute
 * starts the fragment's progress indicator, and doInBackground builds a four-line list of title,
 * MIME subtype, capture date and readable location from string resources. onPostExecute ends the
 * progress and shows the dialog, unless the fragment is destroyed or detached by then; onCancelled
 * ends the progress.
 */
package com.evernote.ui.gallery

import android.app.AlertDialog
import android.content.res.Resources
import android.os.AsyncTask
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import java.text.DateFormat
import java.util.Date

internal class DetailsTask(private val fragment: GalleryFragment, private val item: GalleryItem) : AsyncTask<Void, Void, Array<CharSequence?>>() {

    override fun onCancelled() {
        fragment.endProgress()
    }

    override fun onPreExecute() {
        super.onPreExecute()
        fragment.startProgress()
    }

    override fun doInBackground(vararg params: Void?): Array<CharSequence?> {
        val r: Resources = fragment.mActivity.resources
        // The slots are fixed: 0 is the title, 1 the type, 2 the taken-on date and 3 the location,
        // and each is filled below.
        val details = arrayOfNulls<CharSequence>(4)
        // Uses the item title when the file name is null, giving a line such as "Title:
        // IMG_1.jpg".
        details[0] = r.getString(R.string.title) + ": " + (item.fileName ?: item.title)
        details[1] = r.getString(R.string.type) + ": " + GalleryFragment.extractMimeSubtype(item.mimeType)
        // date
        val dateTimeFormatter = DateFormat
            .getDateTimeInstance(
                DateFormat.MEDIUM,
                DateFormat.SHORT
            )
        // A dateTaken of 0 counts as an unknown capture time; any other value is read as epoch
        // milliseconds and formatted with a medium date and a short time.
        if (item.dateTaken != 0L) {
            details[2] = r.getString(R.string.taken_on) + ": " + dateTimeFormatter
                .format(
                    Date(
                        item.dateTaken
                    )
                )
        } else {
            details[2] = r.getString(R.string.taken_on) + ": " + r.getString(R.string.date_unknown)
        }
        // location
        var readableLocation: String? = LocationUtil.getReadableLocation(
            item.latitude,
            item.longitude,
            fragment.mActivity.applicationContext
        )
        // A null or an empty lookup result both show the localized unknown-location text.
        if (readableLocation == null || readableLocation.isEmpty()) {
            readableLocation = r.getString(R.string.location_unknown)
        }
        details[3] = r.getString(R.string.location) + ": " + readableLocation
        return details
    }

    override fun onPostExecute(details: Array<CharSequence?>?) {
        // Returns before endProgress, so a fragment that is gone gets no further calls.
        if (fragment.isDestroyed || !fragment.isAttachedToActivity) return
        fragment.endProgress()
        if (details != null) {
            val alertDialog = AlertDialog.Builder(fragment.mActivity)
            alertDialog.setTitle(fragment.mActivity.resources.getString(R.string.details))
            // The lines are shown as a plain list with no item click listener; only the neutral
            // button acts.
            alertDialog.setItems(details,null)
            alertDialog.setNeutralButton(R.string.details_ok, null)
            alertDialog.show()
        } else {
            ToastUtils.showToast(R.string.details_failure, 0, 0)
        }
    }
}
