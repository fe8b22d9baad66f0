package com.evernote.cardscan;

import android.os.AsyncTask;

import com.evernote.cardscan.socialsearch.SocialSearchManager;

/**
 * Runs a social search for already scanned contact data off the UI thread and delivers the note
 * result on the UI thread.
 */
class CardScanManagerClosure3
  extends AsyncTask<Void, Void, CardscanManager.CardscanResult>
{
  final CardscanManager manager;
  final ContactNoteData contactNoteData;
  final SocialSearchManager.NoteCallback listener;

  CardScanManagerClosure3(CardscanManager manager, ContactNoteData contactNoteData, SocialSearchManager.NoteCallback listener) {
    this.manager = manager;
    this.contactNoteData = contactNoteData;
    this.listener = listener;
  }
  
  @Override
  protected CardscanManager.CardscanResult doInBackground(Void... paramVarArgs)
  {
    return manager.socialSearch(contactNoteData);
  }
  
  @Override
  protected void onPostExecute(CardscanManager.CardscanResult result)
  {
    SocialSearchManager.NoteCallback callback = listener;
    // Only the listener is null-checked; searchSocial must return a non-null result.
    if (callback != null) {
      callback.onNoteResult(result.getContactNoteData(), result.getLinkedInError());
    }
  }
}
