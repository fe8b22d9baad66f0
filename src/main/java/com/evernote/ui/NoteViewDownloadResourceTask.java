/*
 * Resolves a note attachment on a background thread and then decides on the UI thread how to open
 * it. onPreExecute shows dialog 301. doInBackground turns the clicked uri into a resource uri,
 * checks that it can be opened, and collects a label and a byte size into a ResourceInfo.
 * onPostExecute removes dialog 301 and routes the result. Audio either plays at once or, when an
 * action was given, offers a Play or Download chooser; other types go to the fragment's
 * post-download flow, and a null result shows an error dialog.
 */
package com.evernote.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;

import com.evernote.eninkcontrol.InkUriHelper;
import com.evernote.resource.ErrorReporter;
import com.evernote.ui.helper.DisplayUtils;
import com.evernote.util.MimeUtil;
import com.evernote.util.UriUtil;
import com.obnevio.verse.R;

import java.io.IOException;

class NoteViewDownloadResourceTask extends AsyncTask<Uri, Void, NoteViewFragment.ResourceInfo> {
    final NoteViewFragment outerFragment;
    /**
     * When null, audio is played directly if possible; any non-null value makes audio show the
     * Play/Download chooser instead.
     */
    final String action;

    NoteViewDownloadResourceTask(NoteViewFragment fragment, String action) {
        this.outerFragment = fragment;
        this.action = action;
    }

    @Override
    protected void onPreExecute() {
        this.outerFragment.showDialog(301);
        super.onPreExecute();
    }

    @Override
    protected NoteViewFragment.ResourceInfo doInBackground(Uri... uris) {
        ParcelFileDescriptor descriptor = null;
        NoteViewFragment.ResourceInfo info = this.outerFragment.new ResourceInfo();
        try {
            // Removes every "/data" substring before the resource hash is looked up, so a uri such
            // as ".../abc/data" becomes ".../abc".
            Uri resourceUri = Uri.parse(uris[0].toString().replace("/data", ""));
            Uri uri = InkUriHelper.resolveUri(this.outerFragment.getAccount().getId(), this.outerFragment.isLinked, this.outerFragment.getNoteGuid(), ErrorReporter.getResourceHash(this.outerFragment.getAccount(), resourceUri));
            // The descriptor is never read; opening it only checks that the resolved uri can be
            // opened, and the finally block closes it on every path, including both returns.
            descriptor = this.outerFragment.mActivity.getContentResolver().openFileDescriptor(uri, "r");
            if (descriptor != null) {
                info.mimeType = ErrorReporter.getResourceName(this.outerFragment.mActivity.getAccount(), uri);
                info.uri = uri;
                info.size = UriUtil.getContentLength(this.outerFragment.mActivity.getApplicationContext(), uri);
                return info;
            }

            // A null descriptor and any exception both yield null, which onPostExecute reports
            // through dialog 302.
            return null;
        } catch (Exception e) {
            NoteViewFragment.logger.error("Error downloading::" + uris[0] + e.toString(), e);
            return null;
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(final NoteViewFragment.ResourceInfo info) {
        if (this.outerFragment.isAttachedToActivity()) {
            if (this.outerFragment.fragmentState >= 2) {
                this.outerFragment.removeDialog(301);
                // The ResourceInfo mimeType field holds the value from getResourceName and is used
                // below as the display label and dialog title; the real MIME type is looked up
                // separately from the uri.
                if (info != null && info.uri != null) {
                    final String label = info.mimeType;

                    try {
                        final String mime = MimeUtil.getMimeType(info.uri, this.outerFragment.mActivity.getApplicationContext());
                        this.outerFragment.resourceMimeType = mime;
                        NoteViewFragment.logger.info("downloadRes/onPostExecute - overloading uri: " + info.uri + ", mime: " + mime + ", action: " + this.action, null);
                        // Audio with a null action tries direct playback first; if
                        // handleAudioPlayback2 returns false it falls through to the generic flow
                        // at the end of the try block.
                        if (mime.startsWith("audio/")) {
                            if (this.action == null && this.outerFragment.handleAudioPlayback2(info.uri)) {
                                return;
                            }

                            if (this.action != null) {
                                CharSequence[] items = new CharSequence[]{this.outerFragment.mActivity.getResources().getString(R.string.play), this.outerFragment.mActivity.getResources().getString(R.string.download)};
                                String title = info.mimeType;
                                // A size of 0 or less leaves the title as the bare label;
                                // otherwise it reads the label followed by the formatted size in
                                // parentheses.
                                if (info.size > 0L) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(info.mimeType);
                                    builder.append(" (");
                                    builder.append(DisplayUtils.formatSize(info.size));
                                    builder.append(")");
                                    title = builder.toString();
                                }

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.outerFragment.mActivity);
                                dialogBuilder.setTitle(title);
                                dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Item 0 is Play, falling back to the post-download flow
                                        // when playback is not handled; item 1 is Download, given
                                        // the uri string, note guid and linked flag.
                                        if (which == 0) {
                                            if (!outerFragment.handleAudioPlayback2(info.uri)) {
                                                outerFragment.postAttachmentDownloadFlow(info.uri, mime, label);
                                            }
                                        } else if (which == 1) {
                                            NoteViewFragment fragment = outerFragment;
                                            fragment.downloadAttachment(fragment.getAccount(), info.uri.toString(), outerFragment.getNoteGuid(), outerFragment.isLinked);
                                        }

                                    }
                                });
                                dialogBuilder.create().show();
                                return;
                            }
                        }

                        this.outerFragment.postAttachmentDownloadFlow(info.uri, mime, label);
                    } catch (Exception e) {
                        // Any exception from the MIME lookup or the routing above shows dialog 311
                        // instead of the other outcomes.
                        this.outerFragment.betterShowDialog(311);
                        NoteViewFragment.logger.info("downloadRes/onPostExecute - failed to open note resource: ", e);
                    }

                } else {
                    NoteViewFragment fragment = this.outerFragment;
                    int messageRes;
                    // The error message depends on reachability at the moment the task finishes,
                    // not when the download attempt ran.
                    if (DisplayUtils.isNetworkUnreachable(fragment.mActivity)) {
                        messageRes = R.string.network_is_unreachable;
                    } else {
                        messageRes = R.string.note_load_error_msg;
                    }

                    fragment.betterShowDialog(302, messageRes);
                }
            }
        }
    }
}
