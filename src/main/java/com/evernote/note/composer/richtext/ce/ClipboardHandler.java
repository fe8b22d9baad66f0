/*
 * Turns the system clipboard into a PASTE command for the editor. HTML content is sanitized on a
 * background thread, except in linked notes, and its attachments are sent as resources. Otherwise,
 * non-empty plain text goes through link conversion and is rewritten as HTML separated by <br>.
 * Both paths take the selection from the PasteRequest passed as the callback and send through that
 * request's owner runner. A progress dialog stays up on the fragment until a result arrives or the
 * task is cancelled.
 */
package com.evernote.note.composer.richtext.ce;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.evernote.AppSettings;
import com.evernote.asynctask.AsyncTaskCallback;
import com.evernote.asynctask.EvernoteLinkConversionAsyncTask;
import com.evernote.asynctask.SanitizeClipboardTask;
import com.evernote.note.composer.Attachment;
import logging.Logger;
import com.evernote.ui.NewNoteFragment;
import com.obnevio.login.AppGlobals;
import com.evernote.util.ArrayUtils;
import com.evernote.util.ErrorReporter;
import account.JsonBuilder;
import com.obnevio.verse.editor.fragment.SuperNoteFragment;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClipboardHandler {

    protected static final Logger LOG = Logger.forClass(ClipboardHandler.class);

    private final Context context;
    protected final NewNoteFragment fragment;

    public ClipboardHandler(Context context, NewNoteFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @SuppressLint("StaticFieldLeak")
    public void pasteClipboardContent(final boolean isLinkedNote, final PasteCallback callback) {
        ClipboardManager cm = ArrayUtils.getClipboardManager(context);
        final ClipboardContent clipboardContent;
        // Only the first item of the primary clip is read. With no clip, the empty text and null
        // HTML match neither branch below, so no dialog is shown and nothing is pasted.
        if (cm.hasPrimaryClip()) {
            ClipData cd = cm.getPrimaryClip();

            ClipData.Item item = cd.getItemAt(0);

            // When the feature flag is on and the test preference does not equal "x", the
            // preference's value replaces the clip's HTML. The plain text still comes from the
            // clip.
            if (AppGlobals.features().isClipboardHtmlOverrideEnabled()
                    && !AppSettings.TestPrefs.CLIPBOARD_HTML.valueEquals("x")) {
                clipboardContent = new ClipboardContent(item.getText(), AppSettings.TestPrefs.CLIPBOARD_HTML.value());
            } else {
                clipboardContent = new ClipboardContent(item.getText(), item.getHtmlText());
            }

        } else {
            clipboardContent = new ClipboardContent("", null);
        }

        if (AppGlobals.features().isClipboardLoggingEnabled()) {
            LOG.debug(clipboardContent, null);
        }

        // HTML is preferred. Linked notes, or clips without HTML, take the plain-text path, but
        // only if that text is non-empty.
        if (!isLinkedNote && !TextUtils.isEmpty(clipboardContent.html)) {
            fragment.showProgressDialog(3386);
            new SanitizeClipboardTask(this.fragment.getAccount(), clipboardContent.html.toString()) {
                @Override
                protected void onCancelled() {
                    fragment.dismissProgressDialog();
                }

                @Override
                protected void onPostExecute(SanitizeResult result) {
                    String html = result.getHtml();
                    final JSONArray resourcesArray;
                    // A resources array is built only when there are attachments. Null
                    // attachments, and attachments without a resource hash, are skipped with a
                    // warning, so the array can end up empty.
                    if (result.getAttachments() != null && !result.getAttachments().isEmpty()) {
                        resourcesArray = new JSONArray();

                        for (Attachment attachment : result.getAttachments()) {
                            if (attachment == null) {
                                SanitizeClipboardTask.LOG.warn("pasteClipboardContent/onPostExecute - attachment is null", null);
                                continue;
                            }

                            final boolean isSuperNote = Boolean.valueOf(fragment instanceof SuperNoteFragment);
                            final JsonBuilder jsonBuilder =
                                    attachment.mResourceHash == null ? null :
                                            attachment.toJsonBuilder(attachment.getUri(),
                                                    false,
                                                    true,
                                                    isSuperNote);
                            if (jsonBuilder != null) {
                                resourcesArray.put(jsonBuilder.build());
                            } else {
                                SanitizeClipboardTask.LOG.warn("pasteClipboardContent/onPostExecute - jsonBuilder is null", null);
                            }
                        }
                    } else {
                        resourcesArray = null;
                    }
                    final PasteRequest pasteRequest = (PasteRequest) callback;
                    try {
                        final JsonBuilder builder = JsonBuilder.create();
                        builder.putString("value", html);
                        // The selection is copied as a string from the request's params, and it is
                        // null when absent.
                        builder.putObject("selection", pasteRequest.params.optString("selection", null));
                        if (resourcesArray != null) {
                            builder.putObject("resources", resourcesArray);
                        }
                        final JSONObject canonical = builder.build();
                        final CeCommandRunner runner = pasteRequest.owner.runner;
                        final CeCommand.Builder commandBuilder = new CeCommand.Builder(CeCommand.CommandType.PASTE);
                        commandBuilder.setParams(canonical);
                        runner.sendCommand(commandBuilder, true, null);
                    } catch (Exception ex) {
                        CeCommandRunner.LOG.error("Couldn't parse CE notification", ex);
                        ErrorReporter.report(ex);
                    }

                    // The dialog is dismissed whether the command was sent or the failure was
                    // logged and reported.
                    fragment.dismissProgressDialog();
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (!TextUtils.isEmpty(clipboardContent.plainText)) {
            fragment.showProgressDialog(3386);
            new EvernoteLinkConversionAsyncTask(fragment.getAccount(), context, new AsyncTaskCallback() {

                @Override
                public void onCancelled() {
                    fragment.dismissProgressDialog();
                }

                @Override
                public void onResult(Exception exception, Object result) {
                    SpannableStringBuilder html = (SpannableStringBuilder) result;
                    // Reshapes the Html.toHtml output in three steps. The first regex uses \G to
                    // keep matching within the same <p> and deletes line breaks inside a
                    // paragraph. The second turns each opening <p> tag and each remaining newline
                    // into <br>. The third drops closing </p> tags. Example:
                    // "<p>a</p>\n<p>b</p>\n" becomes "<br>a<br><br>b<br>".
                    String htmlString = Html.toHtml(html).replaceAll("(?s)((?:<p[^>]*>|\\G(?!\\A))(?:(?!<\\/p[^>]*>).)*?)[\\n\\r]+", "$1").replaceAll("(?:<p[^>]*>)|\n", "<br>").replaceAll("</p[^>]*>", "").trim();
                    // Strips one leading and one trailing <br>, where 4 is the length of "<br>".
                    // In the example above the result is "a<br><br>b".
                    if (htmlString.startsWith("<br>")) {
                        htmlString = htmlString.replaceFirst("<br>", "");
                    }
                    if (htmlString.endsWith("<br>")) {
                        htmlString = htmlString.substring(0, htmlString.length() - 4);
                    }
                    final PasteRequest pasteRequest = (PasteRequest) callback;
                    try {
                        final JsonBuilder builder = JsonBuilder.create();
                        builder.putString("value", htmlString);
                        builder.putObject("selection", pasteRequest.params.optString("selection", null));
                        final JSONObject canonical = builder.build();
                        final CeCommandRunner runner = pasteRequest.owner.runner;
                        final CeCommand.Builder commandBuilder = new CeCommand.Builder(CeCommand.CommandType.PASTE);
                        commandBuilder.setParams(canonical);
                        runner.sendCommand(commandBuilder, true, null);
                    } catch (Exception ex) {
                        CeCommandRunner.LOG.error("Couldn't parse CE notification", ex);
                        ErrorReporter.report(ex);
                    }

                    fragment.dismissProgressDialog();
                }
            }).convert(clipboardContent.plainText);
        }
    }

    /**
     * An immutable pair of plain text and HTML, either of which may be empty or null. Its toString
     * feeds the optional clipboard logging.
     */
    private static class ClipboardContent {
        public final CharSequence plainText;
        public final CharSequence html;

        protected ClipboardContent(CharSequence plainText, CharSequence html) {
            this.plainText = plainText;
            this.html = html;
        }

        @Override
        public String toString() {
            return "ClipboardContent{" +
                    "plainText=" + plainText +
                    ", html=" + html +
                    '}';
        }


    }

    /**
     * Declares no members. Callers pass a PasteRequest, which pasteClipboardContent casts back to
     * reach the params and the runner.
     */
    public interface PasteCallback {

    }
}
