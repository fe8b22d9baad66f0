package com.evernote.cardscan;

import android.os.AsyncTask;
import android.widget.Toast;

import account.FileUtils;
import com.evernote.util.ToastUtils;
import com.obnevio.verse.R;

import java.io.File;
import java.io.IOException;

/**
 * Writes the note's ENML to the content file in the background. An IO failure is logged and the
 * user is told that the card was not saved.
 */
class CardscanSaveTask extends AsyncTask<Void, Void, Void> {
	final CardscanBizCardView cardscanView;
	final String noteId;
	final File contentFile;
	final String enml;

	CardscanSaveTask(CardscanBizCardView view, String noteId, File contentFile, String enml) {
		cardscanView = view;
		this.noteId = noteId;
		this.contentFile = contentFile;
		this.enml = enml;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			FileUtils.saveToFile(contentFile.getPath(), enml);
		} catch (IOException ex) {
			CardscanBizCardView.LOG.error(ex.getLocalizedMessage(), ex);
			ToastUtils.show(R.string.unexpected_problem_saving, Toast.LENGTH_LONG);
		}
		return null;
	}
}
