/*
 * Runnable that PendingLoadThread posts to the composer's handler; it hands the thread's stored
 * text to loadTextNow.
 */
package com.evernote.note.composer.richtext;

class PendingLoadRunnable
  implements Runnable
{
  final PendingLoadThread thread;
  
  PendingLoadRunnable(PendingLoadThread thread)
  {
    this.thread = thread;
  }
  
  @Override
  public void run()
  {
    thread.composer.loadTextNow(thread.text);
  }
}
