package com.evernote.cardscan;

import android.net.Uri;
import android.os.AsyncTask;

/**
 * Runs a single scan off the UI thread and reports its contact data and error to the listener on
 * the UI thread.
 */
class CardScanManagerClosure2
  extends AsyncTask<Void, Void, CardscanManager.CardscanResult>
{
  final CardscanManager manager;
  final Uri imageUri;
  final CardscanManager.ScanCallback listener;

  CardScanManagerClosure2(CardscanManager manager, Uri imageUri, CardscanManager.ScanCallback listener) {
    this.manager = manager;
    this.imageUri = imageUri;
    this.listener = listener;
  }
  
  @Override
  protected CardscanManager.CardscanResult doInBackground(Void... paramVarArgs)
  {
    return manager.scanImage(imageUri);
  }
  
  @Override
  protected void onPostExecute(CardscanManager.CardscanResult result)
  {
    // A null listener makes the scan run with its result discarded; a null result, though, would
    // throw.
    CardscanManager.ScanCallback callback = listener;
    if (callback != null)
    {
      ContactNoteData localContactNoteData = result.getContactNoteData();
      CardscanError error = result.getCardError();
      callback.onScanResult(localContactNoteData, error);
    }
  }
}
