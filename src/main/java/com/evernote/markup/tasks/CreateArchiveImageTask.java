/*
 * Prepares a markup document for archiving on a background thread and writes the result to
 * originalUri. doInBackground runs the pixelate task when the background layer has more than one
 * child, then shrinks or drops oversized background bitmaps and rewrites their files in the
 * storage directory. It takes the archive's compression format from the file of the first
 * background child. It then fills in a missing content scale and device scale, records the app
 * version, and renders a fresh full-size bitmap when the frame fits. Finally it hands everything
 * to a JPEG or non-JPEG archive writer, and onPostExecute broadcasts success and the chosen
 * format.
 */
package com.evernote.markup.tasks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.AsyncTask;

import com.evernote.markupcore.archive.JpegArchiveWriter;
import com.evernote.markupcore.archive.PaymentManager;
import com.evernote.markupcore.archive.SocialSearchError;
import com.evernote.skitchcore.stamps.StampPackLoader;
import com.evernote.skitchcore.stamps.impl.StampPackLoaderImpl;
import com.evernote.skitchkit.graphics.FrameTransform;
import com.evernote.skitchkit.models.SkitchDomBitmap;
import com.evernote.skitchkit.models.SkitchDomDocument;
import com.evernote.skitchkit.models.SkitchDomNode;
import com.evernote.skitchkit.models.SkitchDomNodeImpl;
import com.evernote.skitchkit.tasks.EngrainPixelateTask;
import com.evernote.skitchkit.tasks.RenderFullSizeBitmapTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/** Creates an archive image of the given document.
 * 	- rasterize the background objects, 
 *  - write all bitmaps to external files
 *  */
public class CreateArchiveImageTask extends AsyncTask<Void, Void, Uri> {

	private final Context context;
	private SkitchDomDocument document;
	/**
	 * Starts as the caller's bitmap; doInBackground recycles it and replaces it with a full-size
	 * render only when the frame fits, otherwise the caller's bitmap is written as passed in.
	 */
	private Bitmap bitmap; // the rendered image
	StampPackLoader resourceFactory;

	private EngrainPixelateTask pixelateTask;
	/**
	 * Starts as PNG and is replaced by the format detected from the first background bitmap's
	 * file. Its format decides how background files are rewritten and which archive writer is
	 * used, and onPostExecute reports its format value.
	 */
	private PaymentManager encoder;
	private com.evernote.markupcore.archive.CompressFormatDetector bitmapLoader;
	private final Uri originalUri;
	private com.evernote.markupcore.rendering.ContentScaler contentScaler;
	private com.evernote.storage.location.StorageLocation storage;

	public CreateArchiveImageTask(Context context, Bitmap v1Bitmap,
  			SkitchDomDocument document,
  			com.evernote.storage.location.StorageLocation storage,
  			FrameTransform transform,
			Uri originalUri) {
		this.resourceFactory = new StampPackLoaderImpl(context.getResources());
		this.context = context;
		this.storage = storage;
		this.document = document;
		bitmap = v1Bitmap;
		pixelateTask = new EngrainPixelateTask();
		encoder = new PaymentManager(CompressFormat.PNG);
		bitmapLoader = new com.evernote.markupcore.archive.CompressFormatDetector(this.context);
		this.originalUri = originalUri;
		contentScaler = new com.evernote.markupcore.rendering.ContentScaler(context.getResources(), transform);
	}

	@Override
	protected Uri doInBackground(Void... params) {
		boolean rasterizedImages = false;
		SkitchDomNodeImpl backgroundLayer = document.getBackgroundLayer();
		try {
			// Pixelation only runs with two or more background children, and in that case every
			// remaining background bitmap is rewritten below, not only those flagged as needing
			// it.
			if (backgroundLayer != null && backgroundLayer.hasChildren() 
					&& backgroundLayer.getChildren().size() > 1) {
				pixelateTask.doInBackground(document);
				
				rasterizedImages = true;
			}
			// for each black-box that doesn't fit our app standards, tell it to reduce itself. 
			if (backgroundLayer != null && backgroundLayer.hasChildren()) {
				List<SkitchDomNode> children = backgroundLayer.getChildren();
				for (SkitchDomNode child: children) {
					// Every background child is cast to SkitchDomBitmap; any other node type
					// throws ClassCastException, which the outer catch turns into a null result.
					SkitchDomBitmap bitmap = (SkitchDomBitmap)child;
					com.evernote.skitchkit.tasks.BitmapResizer resizer = new com.evernote.skitchkit.tasks.BitmapResizer(bitmap);
					if (resizer.isOversized()) {
						// An oversized bitmap is either removed from the document, which skips all
						// file work for it, or downscaled in place before its file is written.
						if (resizer.shouldDiscard()) {
							document.remove(child);
							continue;
						} else {
							resizer.downscale();
						}
					}
					
					// The URI path with every separator stripped becomes a flat file name in the
					// storage directory; for example the path /images/bg.png maps to imagesbg.png.
					String imageResPath = Uri.parse(bitmap.getUri()).getPath().replace(File.separator, "");
					File imageResFile = new File(storage.getExternalStorageDirectory(), imageResPath);
					
					// write the image resource
					if (rasterizedImages || bitmap.isNeedingRewriting()) {
						writeBitmapToFileAgain(bitmap, imageResFile);
					}
					// Detection reads the file of whichever child is currently first in the layer,
					// after any rewrite above, and later children in this loop are then rewritten
					// in the detected format.
					if (child == backgroundLayer.getChildren().get(0)) {
						encoder = bitmapLoader.detect(Uri.fromFile(imageResFile));
					}
				}

			}
			// make sure we have a content scale
			if (document.getContentScaleFactor() == null) {
				contentScaler.applyContentScale(document);
			}
			// Scale and user-agent entries are added before the archive is written so that it
			// carries them; a missing package record throws NameNotFoundException and the task
			// returns null.
			setDeviceScale();
			addThisToUserHistory();
			// The stream is opened before rendering and is closed even if rendering or writing
			// throws.
			OutputStream outputStream = context.getContentResolver().openOutputStream(originalUri);
			try {
			// For example, a 1600 by 1200 frame is re-rendered at full size, while a 3000 by 1000
			// frame keeps the caller's bitmap.
			if (document.getFrame().getHeight() <= 2048.0f && document.getFrame().getWidth() <= 2048.0f) {
				// render at full size only when it fits in memory
				bitmap.recycle();
				// The cast holds because the constructor always sets resourceFactory to a
				// StampPackLoaderImpl.
				RenderFullSizeBitmapTask fullRenderer = new RenderFullSizeBitmapTask(context, ((StampPackLoaderImpl)resourceFactory).getRenderConfig());
				bitmap = fullRenderer.doInBackground(document);
			}
			(encoder.getCompressFormat() == CompressFormat.JPEG ? new JpegArchiveWriter() : new SocialSearchError())
					.write(storage.getExternalStorageDirectory(), document, bitmap, outputStream);
			outputStream.flush();
			} finally {
				outputStream.close();
			}
			return originalUri;
		} catch (Exception e) {
			// Any failure is only logged here, leaving null as the result, which onPostExecute
			// reports as a failure.
			e.printStackTrace();
		} 
		return null;
	}

	/**
	 * Appends a fixed label plus the installed versionName to the document's user-agent history,
	 * so each run adds one more entry.
	 */
	private void addThisToUserHistory() throws PackageManager.NameNotFoundException {
		PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 
				0);
		String appVersion = info.versionName;
		document.addToUserAgentHistory("Skitch Android " + appVersion);
	}

	/**
	 * Keeps an existing device scale; otherwise it stores the display density, such as 2.0 on a
	 * screen with twice the baseline density.
	 */
	private void setDeviceScale() {
		if (document.getDeviceScale() == null) {
			float scale = context.getResources().getDisplayMetrics().density;
			document.setDeviceScale(scale);
		}
	}

	/**
	 * Overwrites the file with the bitmap in encoder's current format at quality 85; Android
	 * ignores the quality value for PNG.
	 */
	private void writeBitmapToFileAgain(SkitchDomBitmap bitmap, File imageResFile) throws IOException { 
		// keep on jpeg if it's been pixelated and is currently jpeg
		FileOutputStream out = new FileOutputStream(imageResFile); 
		bitmap.getBitmap().compress(encoder.getCompressFormat(), 85, out);
		out.close();
	}

	private List<String> addAnnotationBitmapResources() throws IOException {
		SkitchDomNodeImpl annotationLayer = document.getAnnotationLayer();
		List<String> names = new LinkedList<String>();
		if (annotationLayer != null && annotationLayer.hasChildren()) {
			List<SkitchDomNode> children = annotationLayer.getChildren();
			for (SkitchDomNode child : children) {
				if (child instanceof SkitchDomBitmap) {
					SkitchDomBitmap ai = (SkitchDomBitmap)child;
					// only write the file if it hasn't been written
					String fileName = Uri.parse(ai.getUri()).getPath().replace(File.separator, "");
					if (!names.contains(fileName)) {
						writeResourceIfNecessary(ai, fileName);
						names.add(fileName);
					}
				}
			}
		}
		return names;
	}

	private void writeResourceIfNecessary(SkitchDomBitmap stamp, String stampFileName) throws IOException {
		File file = new File(storage.getExternalStorageDirectory(), stampFileName);
		if (!file.exists()) {
			writeStampToFile(stamp, file);
		}
	}

	private void writeStampToFile(SkitchDomBitmap stamp, File file) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		stamp.getBitmap().compress(CompressFormat.PNG, 85, out);
		out.close();
	}
	
    @Override
    protected void onPostExecute(Uri result) {
        super.onPostExecute(result);

        Intent broadcast = new Intent("com.evernote.markup.ARCHIVE_IMAGE_CREATED");
        broadcast.putExtra("com.evernote.markup.EXTRA_ORIGINAL_URI", originalUri);

        // result is null when doInBackground caught an exception or when originalUri itself was
        // null.
        if (result == null)
        {
        	broadcast.putExtra("success", false);
        }
        else
        {
        	broadcast.putExtra("success", true);
        }
        // Without detection, for example when the background layer is empty or the task failed
        // early, this reports the value from the constructor's PNG encoder.
        broadcast.putExtra("compressionFormat", encoder.getFormatValue());
        helper.android.display.DensityUtils.sendBroadcast(context, broadcast);
    }

}
