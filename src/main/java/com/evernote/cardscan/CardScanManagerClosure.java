/*
 * Runs a card scan on a background thread and relays its results to one listener that serves as
 * both a scan callback and a note callback. Intermediate scan results cross to the UI thread
 * through the two fields and publishProgress. The final result reaches the listener in
 * onPostExecute.
 */
package com.evernote.cardscan;

import android.net.Uri;
import android.os.AsyncTask;

import com.evernote.cardscan.socialsearch.SocialSearchManager;

class CardScanManagerClosure
  extends AsyncTask<Void, Void, CardscanManager.CardscanResult>
{
  private ContactNoteData contactNoteData;
  private CardscanError scanDetails;
  final CardscanManager manager;
  final Uri imageUri;
  final CardscanManager.SearchListener listener;
  
  CardScanManagerClosure(CardscanManager manager, Uri imageUri, CardscanManager.SearchListener listener) {
    this.manager = manager;
    this.imageUri = imageUri;
    this.listener = listener;
  }
  
  @Override
  protected CardscanManager.CardscanResult doInBackground(Void... params)
  {
    return manager.scanImageWithProgress(imageUri, new CardscanManager.ScanCallback()
    {
      @Override
      public void onScanResult(ContactNoteData data, CardscanError error)
      {
        // These fields hold only the latest result. onProgressUpdate reads them whenever it runs
        // on the UI thread, so a later result can overwrite an earlier one before it is delivered.
        contactNoteData = data;
        scanDetails = error;
        // Hand the intermediate result to onProgressUpdate on the UI thread
        publishProgress(new Void[0]);
      }
    });
  }
  
  @Override
  protected void onPostExecute(CardscanManager.CardscanResult result)
  {
    SocialSearchManager.NoteCallback callback = listener;
    if (callback != null)
    {
      // The listener gets the contact data and LinkedIn error from the final result, not the
      // intermediate fields.
      callback.onNoteResult(result.getContactNoteData(), result.getLinkedInError());
    }
  }
  
  @Override
  protected void onProgressUpdate(Void... params)
  {
    CardscanManager.ScanCallback callback = listener;
    if (callback != null) {
      callback.onScanResult(contactNoteData, scanDetails);
    }
  }
}
