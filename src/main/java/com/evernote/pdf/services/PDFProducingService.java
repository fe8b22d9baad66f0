/*
 * Background service that feeds PDF URIs to a single PdfProducerThread. The worker is created and
 * initialized on the first start command, each command enqueues its data URI, and the thread is
 * started if it is not already alive. START_STICKY asks the system to restart the service after it
 * is killed.
 */
package com.evernote.pdf.services;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.evernote.pdfrender.worker.PdfProducerThread;

public class PDFProducingService extends Service {
    private PdfProducerThread worker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        worker.shutdown();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The worker is kept across commands, so repeated starts share one queue and one thread.
        if (worker == null) {
            worker = new PdfProducerThread(this);
            worker.initialize();
        }

        // a sticky restart delivers a null intent
        Uri pdfPath = intent != null ? intent.getData() : null;
        if (pdfPath != null) {
            worker.enqueue(pdfPath);
        }
        // The isAlive check guards start(), because starting a Thread twice throws
        // IllegalThreadStateException.
        if (!worker.isAlive()) {
            worker.start();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
