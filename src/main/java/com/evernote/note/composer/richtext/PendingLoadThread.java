package com.evernote.note.composer.richtext;

/**
 * Waits off the UI thread for a pending load, then posts the text load back through the composer's
 * handler.
 */
class PendingLoadThread
  extends Thread
{
  final RichTextComposer composer;
  final String text;
  
  PendingLoadThread(RichTextComposer composer, String text)
  {
    this.composer = composer;
    this.text = text;
  }
  
  @Override
  public void run()
  {
    // give a running load up to 500 ms to finish before posting back to the UI thread
    try
    {
      synchronized (composer.lock)
      {
        // Waits at most 500 ms, and only if a load is pending; after a timeout or interrupt the
        // text is posted anyway.
        if (composer.restoring) {
          composer.lock.wait(500L);
        }
      }
    }
    catch (InterruptedException e) {}
    composer.handler.post(new PendingLoadRunnable(this));
  }
}
