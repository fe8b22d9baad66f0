package com.evernote.cardscan;

import android.os.AsyncTask;

import account.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Writes the note's ENML to the content file in the background. IO failures are only logged, so
 * the caller never learns of them.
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
		}
		return null;
	}
}
