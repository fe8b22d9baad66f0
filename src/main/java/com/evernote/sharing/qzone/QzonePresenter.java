/*
 * Shares a note to a Qzone blog. The constructor creates the shared Tencent client once, and
 * authorize() either reuses the stored open id and key or starts a login. publish() runs a
 * background task that exports the note as HTML, uploads its image attachments, points the img
 * tags at the uploaded copies, builds three query strings and posts the blog. The strings
 * blogParams, tokenParams and openParams outlive an attempt, so a retry while they are still set
 * skips the export and goes straight to sendBlog(); clearParams() resets them. Progress and
 * results replace the content of the dialog built by createDialog(), and each outcome is logged on
 * a separate thread.
 */
package com.evernote.sharing.qzone;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evernote.Evernote;
import com.evernote.PreferenceUtil;
import com.evernote.client.Account;
import com.evernote.client.EvernoteService;
import com.evernote.client.tracker.EventTracker2;
import logging.Logger;
import com.evernote.common.util.ConnectionConfig;
import com.evernote.common.util.HashUtils;
import com.evernote.common.util.HttpClientFactory;
import com.evernote.converter.HtmlConverter;
import com.evernote.converter.ThriftTransport;
import com.evernote.note.composer.Attachment;
import com.evernote.thrift.share.ShareLogService;
import com.evernote.thrift.share.ShareNoteLog;
import com.evernote.ui.NewNoteFragment;
import com.evernote.ui.helper.EvernoteAsyncTask;
import com.evernote.ui.note.CeNoteFragment;
import com.obnevio.login.AppGlobals;
import com.evernote.util.CoolDown;
import com.evernote.util.FileCopyUtil;
import com.evernote.util.StringUtils2;
import com.evernote.util.ToastUtils;
import com.tencent.tauth.Tencent;
import com.obnevio.verse.R;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class QzonePresenter implements QzoneShareCallback, QzoneView {
  protected static final Logger LOGGER = Logger.getLogger(QzonePresenter.class);
  /**
   * Host note screen. Most methods cast it to CeNoteFragment or NewNoteFragment, so those paths
   * throw ClassCastException unless it is both.
   */
  private NoteContentListener fragment;
  /**
   * Built by createDialog(). showProgress and showResult replace its content view, so createDialog
   * must run before any publish.
   */
  Dialog dialog;

  /**
   * Built by buildPublishParams. While all three are non-null, hasAllParams is true and a publish
   * resends them without exporting the note again.
   */
  private String blogParams;
  private String tokenParams;
  private String openParams;

  /**
   * Read from preferences in authorize(). They are used in every query string and in the control
   * block of each image upload.
   */
  String openId;
  String openKey;
  EvernoteAsyncTask<Void, Void, Integer> publishTask;
  /**
   * Visibility code chosen in the dialog. The republish button in showResult passes this field
   * back to startPublish.
   */
  int shareCode;
  /**
   * Checked in sendBlog after the output stream opens; if true, the send is dropped. onPostExecute
   * always sets it back to false.
   */
  boolean publishing = false;
  /**
   * Set when sendBlog drops a send, so that onPostExecute shows the cancel toast for the null
   * result; cleared after every result.
   */
  private boolean cancelRequested = false;
  /**
   * One Tencent client shared by all presenters; the first constructor call creates it.
   */
  public static Tencent tencent;
  /**
   * Generated once per class load, so every multipart upload in the process uses the same
   * boundary.
   */
  public static final String boundary = UUID.randomUUID().toString();

  /**
   * Only creates the client if none exists, using the host activity's application context.
   */
  public QzonePresenter(NoteContentListener fragment) {
    this.fragment = fragment;
    if (tencent == null) {
      tencent =
          Tencent.createInstance("YOUR_QQ_APP_ID", ((CeNoteFragment)fragment).getHostActivity().getApplicationContext(), "com.example.notes");
    }
  }

  /**
   * Passes this presenter as the dialog's QzoneView and keeps the dialog for later content swaps.
   */
  public Dialog createDialog() {
    dialog =
        new YXQzoneDialogBuilder(this, ((CeNoteFragment)fragment).getHostActivity())
            .create();
    return dialog;
  }

  /**
   * Returns null without a fragment; otherwise builds the link from the account info and the note
   * guid.
   */
  public String getNoteUrl() {
    if (fragment != null) {
      Account account = fragment.getAccount();
      String guid = ((NewNoteFragment) fragment).getNoteGuid();
      return account.getInfo().buildNoteUrl(guid);
    }
    return null;
  }

  public String getNoteTitle() {
    if (fragment != null) {
      return ((CeNoteFragment) fragment).getNoteTitle();
    }
    return null;
  }

  /**
   * Login is skipped only when both stored values are non-empty; otherwise a Tencent login with
   * scope "all" starts and AuthListener gets the result. With both values stored, the same dialog
   * id as showShareDialog is shown at once.
   */
  public void authorize() {
    openId = PreferenceUtil.getString("QZONE_OPENID_KEY", "");
    openKey = PreferenceUtil.getString("QZONE_OPENKEY_KEY", "");
    boolean result = !StringUtils2.isEmpty(openId) && !StringUtils2.isEmpty(openKey);
    if (!result) {
      AuthListener listener = new AuthListener(this);
      tencent.login(((CeNoteFragment)fragment).getHostActivity(), "all", listener);
    } else {
      fragment.betterShowDialog(3440);
    }
  }

  /**
   * Converts the export file to HTML with HtmlConverter over a new ThriftTransport. Returns null
   * when the export path or converter can't be obtained or conversion throws, and the publish task
   * then ends with a null result.
   */
  static String fetchContent(QzonePresenter shareId) {
    HtmlConverter client = null;
    String exportPath = null;
    try {
      exportPath = ((CeNoteFragment) shareId.fragment).getExportPath();
      client = new HtmlConverter();
    } catch (IOException e) {
      e.printStackTrace();
      return null;
    }

    ThriftTransport fragment = new ThriftTransport(
        new HttpClientFactory(Evernote.getAppContext(), null, false, null),
        new ConnectionConfig(Evernote.getAppContext())
    );
    String content = null;
    try {
      content = client.convert(exportPath, null, fragment);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return content;
  }

  /**
   * Copies each attachment whose MIME type starts with "image" into the cache folder qzone, then
   * uploads each copy. A file whose upload throws is skipped, so the map can hold fewer entries
   * than there are images; keys are the MD5 hex strings set by uploadImage.
   */
  static HashMap uploadImages(QzonePresenter shareId) {
    HashMap<String, String> fileNameToUrl = new HashMap<>();
    ArrayList<Attachment> attachList = ((CeNoteFragment) shareId.fragment).collectAttachments();
    ArrayList<File> attchFileList = new ArrayList<>();
    Account account = shareId.fragment.getAccount();
    EvernoteService.getSessionFor(account,
        ((CeNoteFragment) shareId.fragment).getTitleText(), 0);

    File tmpDir = new File(((CeNoteFragment) shareId.fragment).getHostActivity().getCacheDir(), "/qzone");
    // The folder is made on demand; after a successful post showResult deletes the files in it.
    if (!tmpDir.exists()) {
      tmpDir.mkdirs();
    }

    ArrayList<String> images = new ArrayList<>();
    for (Attachment attachment : attachList) {
      if (TextUtils.isEmpty(attachment.mMime) || !attachment.mMime.startsWith("image")) {
        continue;
      }

      String attchFile =
          FileCopyUtil.copyResource(account,
              ((CeNoteFragment) shareId.fragment).getHostActivity(), attachment.getUri().toString(),
              ((NewNoteFragment) shareId.fragment).isLinked(), tmpDir.getPath());
      images.add(attchFile);
    }

    for (String image : images) {
      // copyResource can give an empty path, and such entries are skipped rather than uploaded.
      if (TextUtils.isEmpty(image)) {
        continue;
      }
      File imageFile = new File(image);
      try {
        shareId.uploadImage(imageFile, fileNameToUrl);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return fileNameToUrl;
  }

  static void showShareDialog(QzonePresenter shareId) {
    shareId.fragment.betterShowDialog(3440);
  }

  // 显示发送中的进度界面，并可取消发送
  static void showProgress(QzonePresenter shareId) {
    // Swaps the dialog's content, so the dialog must already exist; the cancel button gets a
    // CancelSendListener for this presenter.
    View content = ((CeNoteFragment) shareId.fragment).getHostActivity().getLayoutInflater()
        .inflate(R.layout.qzone_share_dialog_progress, null);
    shareId.dialog.setContentView(content);
    content.findViewById(R.id.qzone_cancelsend).setOnClickListener(new CancelSendListener(shareId));
  }

  /**
   * Runs the publish on a worker thread. onPreExecute shows the progress view. doInBackground
   * either builds fresh parameters or resends the kept ones. onPostExecute shows the result, or,
   * for a null result, only the cancel toast when cancelRequested is set.
   */
  final void startPublish(final int shareCode) {
    final EvernoteAsyncTask loader = publishTask = new EvernoteAsyncTask(
        ((CeNoteFragment) fragment).getHostActivity()) {
      @Override
      protected void onPreExecute() {
        QzonePresenter.showProgress(QzonePresenter.this);
      }

      @Override
      protected PublishResult doInBackground(Object... args) {
        // Fresh path, taken when any of the three parameter strings is missing.
        if (!QzonePresenter.hasAllParams(QzonePresenter.this)) {
          String content = QzonePresenter.fetchContent(QzonePresenter.this);
          if (content == null) {
            return null;
          }
          // 上传图片，并拿到图片的url
          HashMap<String, String> imagesId = QzonePresenter.uploadImages(QzonePresenter.this);
          // Cancellation is checked after the slow upload step and again before anything is
          // posted.
          if (isCancelled()) {
            return null;
          }
          if (AppGlobals.features().isDebugBuild()) {
            QzonePresenter.LOGGER.info("qzone:html content is:" + content, null);
          }
          Document doc;
          // A parse failure falls back to an empty document instead of ending the task.
          try {
            doc = Jsoup.parse(content);
          } catch (Exception e) {
            e.printStackTrace();
            doc = new Document("");
          }

          // 替换图片url
          if (imagesId.size() != 0) {
            // Each img whose name attribute matches a key of the upload map gets that URL as its
            // src; other images keep their src. The HTML is serialized again only when the map is
            // non-empty.
            for (Element element : doc.getElementsByTag("img")) {
              String name = element.attr("name");
              String src = imagesId.get(name);
              if (!StringUtils2.isEmpty(src)) {
                element.attr("src", src);
              }
            }
            content = doc.html();
          }
          LOGGER.debug("QzonePresenter:" + content, null);
          if (isCancelled()) {
            return null;
          }
          return QzonePresenter.buildPublishParams(QzonePresenter.this, content, shareCode);
        } else {
          return QzonePresenter.this.sendBlog();
        }
      }

      @Override
      protected void onPostExecute(Object data) {
        publishing = false;
        // Null covers export failure, cancellation and a dropped send; none of them shows a result
        // view.
        if (data == null) {
          EvernoteAsyncTask.LOGGER.info("cancel qzone:onPostExecute get:" + cancelRequested, null);
          if (cancelRequested) {
            ToastUtils.show(R.string.qzone_cancelsend_msg);
          }
          cancelRequested = false;
          return;
        }
        super.onPostExecute(data);
        showResult((PublishResult) data);
        cancelRequested = false;
      }
    };

    // THREAD_POOL_EXECUTOR lets the task run beside other AsyncTasks instead of waiting on the
    // serial default executor.
    loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
  }

  /**
   * Builds three strings joined with ampersands, then posts through sendBlog. tokenParams is the
   * string that gets signed; openParams has the same fields with pf encoded and carries the
   * signature; blogParams is the form body. Keys stay in alphabetical order in each one, so
   * reordering them changes what gets signed.
   */
  static PublishResult buildPublishParams(QzonePresenter shareId, String content, int shareCode) {
    String title = ((CeNoteFragment) shareId.fragment).getNoteTitle();

    HashMap<String, Integer> files = new HashMap<>();
    final String appid = "YOUR_QQ_APP_ID";
    final String pf = "wanba_ts";
    final String inCharset = "utf-8";
    final String outCharset = "utf-8";
    final String category = "个人日志";

    StringBuffer buffer = new StringBuffer();
    buffer.append("accesstoken=" + shareId.openKey);
    buffer.append("&appid=" + appid);
    buffer.append("&format=json");
    buffer.append("&openid=" + shareId.openId);
    buffer.append("&pf=" + pf);
    // userip is sent empty in all three strings.
    buffer.append("&userip=");
    shareId.tokenParams = buffer.toString();

    buffer = new StringBuffer();
    buffer.append("accesstoken=" + shareId.openKey);
    buffer.append("&appid=" + appid);
    buffer.append("&format=json");
    buffer.append("&openid=" + shareId.openId);
    buffer.append("&pf=" + QzoneUtils.encode(pf));
    buffer.append("&userip=");
    shareId.openParams = buffer.toString();

    buffer = new StringBuffer();
    // Newlines are replaced with spaces before the HTML is encoded and appended as the html field.
    content = content.replace("\n", " ");
    buffer.append("accesstoken=" + shareId.openKey);
    buffer.append("&appid=" + appid);
    buffer.append("&category=" + category);
    buffer.append("&format=json");
    buffer.append("&html=" + QzoneUtils.encode(content));
    buffer.append("&inCharset=" + inCharset);
    buffer.append("&openid=" + shareId.openId);
    buffer.append("&outCharset=" + outCharset);
    buffer.append("&pf=" + pf);
    // The share code becomes text first, e.g. code 1 gives rightType=1.
    buffer.append("&rightType=" + QzoneUtils.encode("" + shareCode));
    buffer.append("&title=" + QzoneUtils.encode(title));
    buffer.append("&userip=");
    shareId.blogParams = buffer.toString();

    return shareId.sendBlog();
  }

  /**
   * True only when all three strings are kept from an earlier attempt.
   */
  static boolean hasAllParams(QzonePresenter shareId) {
    return shareId.blogParams != null && shareId.tokenParams != null
        && shareId.openParams != null;
  }

  /**
   * Code 0 counts as success: it tracks the event, reports success to the fragment, shows the OK
   * view and empties the cache folder. Any other code shows the failure view, with a republish
   * button that starts a new publish with the shareCode field.
   */
  void showResult(PublishResult data) {
    View content = ((CeNoteFragment) fragment).getHostActivity().getLayoutInflater()
        .inflate(R.layout.qzone_share_dialog_result, null);
    dialog.setContentView(content);

    if (data.code == 0) {
      new Thread() {
        @Override
        public void run() {
          logShareEvent(QzonePresenter.this, true);
        }
      }.start();
      EventTracker2.trackEvent("share", "share_success", "share_qzone", 1L);
      ((CeNoteFragment) fragment).shareToQzone("success," + data.code + "," + data.subcode);

      content.findViewById(R.id.qzone_result_ok).setVisibility(View.VISIBLE);
      content.findViewById(R.id.qzone_result_fail).setVisibility(View.GONE);

      File tmpDir = new File(((CeNoteFragment) fragment).getHostActivity().getCacheDir(), "/qzone");
      File[] files = tmpDir.listFiles();
      for (File file : files) {
        file.delete();
      }

      content.findViewById(R.id.qzone_ok).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          dialog.dismiss();
          // Parameters are cleared on close, so the next share builds them again from the note.
          clearParams();
        }
      });
    } else {
      new Thread() {
        @Override
        public void run() {
          logShareEvent(QzonePresenter.this, false);
        }
      }.start();
      ((CeNoteFragment) fragment).shareToQzone("fail," + data.code + "," + data.subcode);
      EventTracker2.trackEvent("share", "share_failed", "share_qzone:" + data.code + "," + data.subcode, 1L);
      content.findViewById(R.id.qzone_result_ok).setVisibility(View.GONE);
      content.findViewById(R.id.qzone_result_fail).setVisibility(View.VISIBLE);
      content.findViewById(R.id.qzone_republish).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
          startPublish(shareCode);
        }
      });
      content.findViewById(R.id.qzone_cancelfail).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          dialog.dismiss();
          clearParams();
        }
      });
      // Subcode -4005 shows the content-exceed message and clears the parameters. Codes -3000 and
      // -4001 start a new login and keep the parameters, so a republish resends them. Any other
      // failure clears them, so a republish rebuilds everything.
      if (data.subcode == -4005) {
        ((TextView) content.findViewById(R.id.qzone_result_fail_desc))
            .setText(R.string.qzone_pulbish_content_exceed);
        clearParams();
      } else if (data.code == -3000 || data.code == -4001) {
        AuthListener im = new AuthListener(this);
        tencent.login(((CeNoteFragment) fragment).getHostActivity(), "all", im);
      } else {
        clearParams();
      }
    }
  }

  /**
   * Builds a ShareNoteLog with owner id, note guid, qualifier, identity id, success flag, time and
   * auth token. It is signed with a hex hash of those values joined with a fixed suffix and then
   * inserted through the share-log client. Any exception is caught and logged, so a failure never
   * reaches the result view.
   */
  static void logShareEvent(QzonePresenter shareId, boolean success) {
    try {
      Account account = shareId.fragment.getAccount();
      String authToken = EvernoteService.getSession(account).getAuthenticationToken();
      final int uid = shareId.fragment.getAccount().getUserId();
      final String guid = ((NewNoteFragment) shareId.fragment).getNoteGuid();
      final int identityId = 0;
      final String qualifier = "QZone";
      final long timeStamp = System.currentTimeMillis();

      // 生成签名，随日志一起上传
      String signString =
          uid + guid + qualifier + identityId + (success ? "1" : "0") + timeStamp + "SIGN_SALT_PLACEHOLDER";
      String sign = HashUtils.toHex(HashUtils.hash(signString));

      ShareLogService hnIface = CoolDown.getShareLogClient(shareId.fragment.getAccount());
      ShareNoteLog log = new ShareNoteLog();
      log.setNoteOwnerId(uid);
      log.setNoteGuid(guid);
      log.setQualifier(qualifier);
      log.setIdentityId(identityId);
      log.setSuccess(success);
      log.setTimeStamp(timeStamp);
      log.setAuthToken(authToken);
      log.setSign(sign);
      log.setUserAgent(com.evernote.util.network.UserAgent.get());
      hnIface.insertShareLog(log);
      LOGGER.info("insert share_note_to_qqzone event log ok", null);
    } catch (Exception e) {
      e.printStackTrace();
      LOGGER.info("insert share_note_to_qqzone event log failed", null);
    }
  }

  /**
   * Forces the next publish through the full export and upload path.
   */
  private void clearParams() {
    blogParams = null;
    openParams = null;
    tokenParams = null;
  }

  /**
   * Gets a one-time token, adds it encoded as tokenSignature to blogParams and POSTs the form with
   * 60-second timeouts. HTTP 200 with a body is parsed into the result; an empty body, a bad URL
   * or an IOException gives code -1; any other status is stored as the code. Returns null only
   * when the send is dropped.
   */
  private PublishResult sendBlog() {
    PublishResult result = new PublishResult();
    try {
      String url = "https://api.urlshare.cn/v3/blognew/open_add_blog";
      String token = this.requestTokenOnce(this.tokenParams, this.openParams);
      String params = this.blogParams + "&tokenSignature=" + QzoneUtils.encode(token);
      HttpURLConnection client = (HttpURLConnection)(new URL(url)).openConnection();
      client.setReadTimeout(60000);
      client.setConnectTimeout(60000);
      client.setDoInput(true);
      client.setDoOutput(true);
      client.setRequestMethod("POST");
      client.setUseCaches(false);
      client.setRequestProperty("Charset", "utf-8");
      client.setRequestProperty("Accept-Charset", "utf-8");
      client.setRequestProperty("connection", "keep-alive");
      client.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
      DataOutputStream stream = new DataOutputStream(client.getOutputStream());
      // Checked after the connection opens and before the body is written; dropping closes the
      // stream and returns null.
      if(this.publishing) {
        this.cancelRequested = true;
        LOGGER.info("cancel qzone:sendBlog get:" + this.cancelRequested, null);
        stream.close();
        client.disconnect();
        return null;
      }

      stream.write(params.getBytes());
      stream.flush();
      stream.close();
      int responseCode = client.getResponseCode();
      if(responseCode == 200) {
        String response = QzoneUtils.readResponse(client);
        LOGGER.debug("qzone: qzone publish with result:" + response, null);
        if(StringUtils2.isEmpty(response)) {
          result.code = -1;
        } else {
          result.parseResponse(response);
        }
      } else {
        result.code = responseCode;
      }

      client.disconnect();
    } catch (MalformedURLException e) {
      e.printStackTrace();
      result.code = -1;
    } catch (IOException e) {
      e.printStackTrace();
      result.code = -1;
    }

    return result;
  }

  /**
   * Result of one post. showResult treats code 0 as success; -1 is also set locally for transport,
   * empty-body or JSON failures.
   */
  class PublishResult {
    int code;
    int subcode;
    String message;

    void parseResponse(String response) {
      try {
        JSONObject json = new JSONObject(response);

        // optInt gives 0 when the key is missing, so a JSON reply with no code counts as success.
        code = json.optInt("code");
        subcode = json.optInt("subcode");
        message = json.optString("msg");
      } catch (JSONException e) {
        e.printStackTrace();
        code = -1;
      }
    }
  }

  /**
   * Signs parms with QzoneUtils.sign, turns '_' into '/' and '-' into '+', and adds the encoded
   * result as sig after openParams in a GET. Returns data.token only for HTTP 200, a non-empty
   * body and JSON code 0; all other paths return null.
   */
  private String requestTokenOnce(String parms, String openParams) {
    try {
      String url = "https://api.urlshare.cn/v3/token/once?";
      String sig = QzoneUtils.sign(parms);
      sig = sig.replace('_', '/').replace('-', '+');
      url += openParams + "&sig=" + QzoneUtils.encode(sig);
      HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
      conn.setRequestMethod("GET");
      conn.connect();
      int responseCode = conn.getResponseCode();
      if (responseCode == HttpURLConnection.HTTP_OK) {
        String response = QzoneUtils.readResponse(conn);
        LOGGER.debug("qzone get tokenonce result received", null);
        if (StringUtils2.isEmpty(response)) {
          return null;
        } else {
          JSONObject json = null;
          try {
            json = new JSONObject(response);
            int code = json.optInt("code");
            if (code != 0) {
              return null;
            }
            JSONObject data = json.optJSONObject("data");
            if (data != null && data.has("token")) {
              return data.optString("token");
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          conn.disconnect();
        }
      }
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * The task gets code as its argument; the field is stored for the republish button.
   */
  public void publish(int code) {
    startPublish(code);
    this.shareCode = code;
  }

  /**
   * Posts one image as multipart form data: a control JSON part with the uin, a token object
   * holding the access key, the file MD5 and length, then the file itself read in 8 KB chunks. On
   * HTTP 200 the data.sAdaptUrl_640 value is stored under the MD5 hex. Any other status leaves
   * response null, so the JSONObject constructor throws and the caller skips this image.
   */
  public void uploadImage(final File image, HashMap<String, String> imagesId) throws Exception {
    String md5 = null;
    try {
      // If hashing fails, md5 stays null, and the checksum and the map key are null too.
      md5 = HashUtils.toHex(HashUtils.hashStream(new FileInputStream(image)));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    String uin = openId;
    String openkey = openKey;
    long length = image.length();
    JSONObject control = new JSONObject();
    JSONObject token = new JSONObject();
    JSONObject env = new JSONObject();
    try {
      control.put("uin", uin);
      control.put("token", token);
      token.put("type", "8");
      token.put("data", openkey);
      token.put("ext_key", uin);
      token.put("appid", "YOUR_QQ_APP_ID");
      control.put("appid", "openid_photo");
      control.put("checksum", md5);
      control.put("check_type", 0);
      control.put("file_len", length);
      control.put("env", env);
      env.put("refer", "openapi");
      control.put("albumType", 22);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    String url = "https://api.urlshare.cn/qzone/upload?pf=qzone&appid=qzone&openkey=qzone" + openId;
    StringBuffer sb;
    URL uploadUrl = new URL(url);
    HttpURLConnection conn = (HttpURLConnection) uploadUrl.openConnection();
    conn.setReadTimeout(60000);
    conn.setConnectTimeout(60000);
    conn.setDoInput(true);
    conn.setDoOutput(true);
    conn.setRequestMethod("POST");
    // Don't use a cached copy.
    conn.setUseCaches(false);
    conn.setRequestProperty("Charset", "utf-8");
    conn.setRequestProperty("connection", "keep-alive");
    conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");

    conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
    DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
    sb = new StringBuffer();
    // Each part is a boundary line, a disposition header, a blank line and then the body; CRLF
    // comes before the next boundary line.
    sb.append("--").append(boundary).append("\r\n");
    sb.append("Content-Disposition:form-data; name=\"control\"").append("\r\n");
    sb.append("\r\n");
    dos.write(sb.toString().getBytes());
    dos.write(control.toString().getBytes());
    sb = new StringBuffer();
    sb.append("\r\n");
    sb.append("--").append(boundary).append("\r\n");
    sb.append("Content-Disposition:form-data; name=\"file\"; filename=\"" + image.getName() + "\"\r\n");
    sb.append("Content-Type:application/octet-stream");
    sb.append("\r\n");
    sb.append("\r\n");
    dos.write(sb.toString().getBytes());
    InputStream is = new FileInputStream(image);
    byte[] bytes = new byte[1024 * 8];
    long iTotal = image.length();
    int iRead = 0;
    try {
      while ((iRead = is.read(bytes)) != -1) {
        dos.write(bytes, 0, iRead);
      }
      dos.write("\r\n".getBytes());

      // The closing boundary with the trailing dashes ends the multipart body.
      String end = "--" + boundary + "--";
      dos.write(end.getBytes());
    } catch (IOException e) {
      conn.disconnect();
      throw e;
    } finally {
      is.close();
    }

    String response = null;
    int responseCode = conn.getResponseCode();
    if (responseCode == HttpURLConnection.HTTP_OK) {
      response = QzoneUtils.readResponse(conn);
    }
    JSONObject j = new JSONObject(response);
    JSONObject data = j.optJSONObject("data");
    if (data != null && data.has("sAdaptUrl_640")) {
      imagesId.put(md5, data.optString("sAdaptUrl_640"));
    }
  }
}
