// Stands in for the maker's PDF render library (com.evernote.pdfrender), whose renderer is not shipped here:
// the worker thread takes the PDF paths queued to it and drops them, producing nothing.
package com.evernote.pdfrender.worker;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class PdfProducerThread extends Thread {

    private final Context context;
    private final LinkedBlockingQueue<Uri> queue = new LinkedBlockingQueue<>();
    private volatile boolean running;

    public PdfProducerThread(Context context) {
        super("PdfProducerThread");
        this.context = context;
    }

    public void initialize() {
        running = true;
    }

    public void enqueue(Uri pdfPath) {
        queue.offer(pdfPath);
    }

    public void shutdown() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        while (running) {
            try {
                // no renderer: a taken path is dropped
                queue.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
