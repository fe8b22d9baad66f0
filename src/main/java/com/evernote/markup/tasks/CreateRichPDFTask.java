/*
 * Builds an annotated PDF from sourceFile and the multipage document on a background thread,
 * copies it to the path of uri, and broadcasts the outcome with the elapsed time. doInBackground
 * loads an asset, opens the source file, and renders each page through a BalanceCallback built
 * around the writer and reader. When a summary page is wanted, the pages go to an intermediate
 * temp file that SummaryPageRenderer reads while producing the final temp file. The timer starts
 * in doInBackground and stops in onPostExecute, so the reported time spans the whole task.
 */
package com.evernote.markup.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.evernote.markupcore.rendering.ContextRendererFactory;
import com.evernote.markupkit.tracking.Stopwatch;
import com.evernote.skitchkit.models.SkitchMultipageDomDocument;
import com.evernote.skitchkit.views.rendering.pdf.BalanceCallback;
import com.evernote.skitchkit.views.rendering.pdf.MenuItemClickListener;
import com.evernote.skitchkit.views.rendering.pdf.Participant;
import com.evernote.skitchkit.views.rendering.view.ViewRenderer;
import com.evernote.util.FileCopyUtil;

import e.j.b.b;
import e.j.c.j_2;
import e.j.c.t0.j3;
import e.j.c.t0.p2;
import e.j.c.t0.x2;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CreateRichPDFTask extends AsyncTask<Void, Void, Boolean> {
	private Context context;
	protected BalanceCallback pdfPageRenderer;
	private Stopwatch timer = new Stopwatch();
	
	protected com.evernote.skitchkit.models.SkitchMultipageDomDocument document;
	protected Resources resources;
	protected Uri uri;
	/**
	 * Decides both which temp file the page pass writes to and whether SummaryPageRenderer runs
	 * afterwards.
	 */
	protected boolean includeSummaryPage;
	private String summaryTitle;
  private final File sourceFile;
	
	public CreateRichPDFTask(final Context context, final Uri uri,
      final File sourceFile, final SkitchMultipageDomDocument document,
      final boolean includeSummaryPageIfRelevant, final String summaryTitle) {
		super();
		this.context = context;
		this.uri = uri;
		this.document = document;
		this.sourceFile = sourceFile;
		
		resources = context.getResources();
		this.includeSummaryPage = includeSummaryPageIfRelevant;
		
		this.summaryTitle = summaryTitle;
	}

	@Override
	public Boolean doInBackground(Void... arg0) {
		timer.start();
		// A missing document or child list returns false before any stream or temp file is opened,
		// and onPostExecute still broadcasts the failure.
		if (document == null || document.getChildren() == null) {
			return false;
		}

		InputStream stream = null;
		OutputStream output = null;
		File f = null;
		File pdfSummary = null;
		try {
			InputStream rlis = context.getAssets().open("itextkey.xml");
			b.e(rlis);
			
			context.getContentResolver();
			
			stream = new FileInputStream(sourceFile);
			f = File.createTempFile("pdf", "pdf");
			
			pdfSummary = File.createTempFile("summarypdf", "summarypdf");
			
			
			j_2 pdfDocument = new j_2();
			
			output = null;
				
			// With a summary page, pages go to pdfSummary first and the summary renderer is later
			// given f; otherwise pages go straight to f, which is the file copied to uri either
			// way.
			if (includeSummaryPage)
				output = new FileOutputStream(pdfSummary);
			else
				output = new FileOutputStream(f);

			// these are memory inexpensive operations, do them even if not
			// including summary page

			p2 reader = new p2(new j3(stream), "".getBytes());

			x2 writer = new x2(reader, output, '1', true);

			pdfDocument.open();

			Participant pdfContainer = new Participant(writer, reader, pdfDocument, context.getResources());

			ContextRendererFactory viewRenderer = new ContextRendererFactory(
					context);

			pdfPageRenderer = new BalanceCallback(pdfContainer);
			
			ViewRenderer annotationRenderer = viewRenderer.createViewRenderer();
			pdfPageRenderer.setAnnotationRenderer(annotationRenderer);
			
			new MenuItemClickListener().apply(document, writer);
			
			// Document pages are fetched by 1-based index, from 1 up to reader.s() inclusive.
			for (int i = 1; i <= reader.s(); i++) {
				pdfPageRenderer.renderPage(document.getPage(i), i);
			}

			pdfDocument.close();

			writer.b();
			// The page output is closed before the summary pass takes pdfSummary as its input.
			output.close();
			stream.close();
			if (includeSummaryPage) {
				SummaryPageRenderer summaryRenderer = new SummaryPageRenderer();
				summaryRenderer.render(context, Uri.fromFile(pdfSummary), document, f, resources,
						summaryTitle);
			}
			// The final file is copied to the destination path, then both temporary files are
			// removed; on an exception they are also removed and the method returns false.
			FileCopyUtil.copyFile(f, new File(uri.getPath()));
			if (f.exists())
				f.delete();
			if (pdfSummary.exists())
				pdfSummary.delete();
		} catch (Exception e) {
			// After logging, false is returned, and the finally block still closes both streams
			// and deletes both temp files.
			Log.e("CreatePdfTask", e.toString(), e);
			return false;
		} finally {
			closeQuietly(output);
			closeQuietly(stream);
			if (f != null && f.exists())
				f.delete();
			if (pdfSummary != null && pdfSummary.exists())
				pdfSummary.delete();
		}
		
		return true;
	}

	@Override
	protected void onPostExecute(Boolean success) {
		timer.stop();
		
		Intent broadcast = new Intent("com.evernote.markup.pdfDone");
		broadcast.putExtra("uri", uri);
		broadcast.putExtra("success", success);
		broadcast.putExtra("included_summary_page", includeSummaryPage);
		// The elapsed time includes the handoff from the background thread to this callback.
		broadcast.putExtra("timeToSave", timer.getElapsedTime());
    	helper.android.display.DensityUtils.sendBroadcast(context, broadcast);
	}

	/**
	 * Ignores null and logs rather than throws an IOException, so one failing close in the finally
	 * block does not stop the temp-file cleanup that follows it.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable == null)
			return;
		try {
			closeable.close();
		} catch (IOException e) {
			Log.e("CreatePdfTask", e.toString(), e);
		}
	}

	private boolean shouldRenderSummaryPageBasedOnCriteria() {
		return false;

	}

}
