package com.obnevio.library

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.ActionMode
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.android.permission.Permission
import com.evernote.android.permission.PermissionManager
import com.evernote.android.permission.sharing.FileSharing
import com.evernote.audio.AudioPlayerController
import com.evernote.audio.AudioPlayerUI
import com.evernote.audio.record.AudioRecorder
import com.evernote.client.Tracker
import com.evernote.stats.model.params.EventParam
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.widget.EvernoteBanner
import com.evernote.util.Global
import com.evernote.util.ToastUtils
import com.evernote.util.UriMimeUtil
import com.obnevio.library.bean.Material
import com.obnevio.library.data.MaterialRepository
import com.obnevio.library.view.SortMaterialDialog
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import logging.Logger
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

open class LibraryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener,
  View.OnClickListener, LibraryListCallbacks, Handler.Callback, ActionMode.Callback {

  private var sortDialog: SortMaterialDialog? = null
  private var actionModeEnabled = false
  private var createNoteMode: Boolean = false
  private var bannerContainer: FrameLayout? = null
  @Volatile private var recording = false
  private var audioRecordLayout: RelativeLayout? = null
  private var audioRecorder: AudioRecorder? = null
  @Volatile private var playing = false
  private var audioPlayer: AudioPlayerController? = null
  private var rootView: View? = null
  private var adapter: MaterialListAdapter? = null
  private lateinit var dateFormat: SimpleDateFormat
  private var footerLayout: LinearLayout? = null
  private var hintText: TextView? = null
  private var newNoteButton: TextView? = null
  private var iconView: ImageView? = null
  private var storagePermissionGranted = false
  private var selectedCount = 0
  private val maxAttachCount: Int
  private val GA_NAME: String
  private val requestCodeMultishot: Int
  private val filePickRequestCode: Int
  private val recordTickWhat: Int
  private val adapterUpdateWhat: Int
  private val playEndWhat: Int
  private var materialRepository: MaterialRepository? = null
  private val attachmentCounts = hashMapOf<String, Int>()

  private fun handleAlbumUri(albumUri: Uri?) {
    if (Logger.isLoggable(4, null)) {
      Logger.log(4, null, null, "albumUri = $albumUri")
    }
    if (albumUri == null) {
      return
    }

    val uriAndMimes = ArrayList<UriMimeUtil.UriAndMime>()
    val uriAndMime = UriMimeUtil.UriAndMime()
    uriAndMime.uri = albumUri
    // The album URI carries an empty mime, so the type is left for the loading step to work out.
    uriAndMime.mime = ""
    uriAndMimes.add(uriAndMime)

    attachMaterials(uriAndMimes)
  }

  private fun handleSharedIntent(intent: Intent?) {
    if (intent == null) {
      return
    }

    // An empty result means the share is ignored with no toast.
    val uriAndMimeList = UriMimeUtil.getUriAndMimes(intent) as ArrayList<UriMimeUtil.UriAndMime>
    if (uriAndMimeList.isEmpty()) {
      return
    }

    // The whole share is refused when it holds more than maxAttachCount items; no partial subset
    // is attached.
    if (uriAndMimeList.size > maxAttachCount) {
      ToastUtils.show(R.string.library_attachment_overcount)
      return
    }
    attachMaterials(uriAndMimeList)
  }

  private fun openFilePicker() {

    // Without storage permission this asks for it and returns without opening the picker; the
    // caller has to start the picker again after the grant.
    if (!PermissionManager.get().hasPermission(Permission.STORAGE)) {
      PermissionManager.get().requestPermission(Permission.STORAGE, mActivity)
      storagePermissionGranted = false
      return
    }

    val intent: Intent

    intent = Intent(Intent.ACTION_GET_CONTENT)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = "*/*"

    val intent4 = Intent.createChooser(intent, resources.getString(R.string.select_a_file_from))
    try {
      // A chooser with no handler or a failed launch is only logged, and the add_file event below
      // is tracked either way.
      startActivityForResult(intent4, filePickRequestCode)
    } catch (e: Exception) {
      if (Logger.isLoggable(4, null)) {
        Logger.log(4, null, null, "Exception: $e")
      }
    }

    Tracker.trackEvent(
      "Library", "add_file", "", null)
  }

  private fun canResolveIntent(intent: Intent): Boolean {
    val packageManager = requireActivity().packageManager
    val resolveInfo = intent.resolveActivity(packageManager)

    return resolveInfo != null
  }

  fun attachMaterials(uriAndMimes: ArrayList<UriMimeUtil.UriAndMime>) {
    if (Logger.isLoggable(4, null)) {
      Logger.log(4, null, null, "uriAndMimes.size = " + uriAndMimes.size)
    }
    // The limit is read once per batch, so every item in the same call is checked against the same
    // value.
    val sizeLimit = account.info().uploadLimit

    for (uriAndMime in uriAndMimes) {
      // Each URI gets its own observable, so materials load on the io scheduler and arrive on the
      // main thread one by one, in no fixed order, and a failure affects only that one item.
      val materialObservable = Observable.create(MaterialFileSource(uriAndMime, this, sizeLimit, uriAndMimes))
      materialObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(object : Consumer<Material> {
            override fun accept(material: Material) {
              if (material.fileUri != null) {
                if (TextUtils.isEmpty(material.localFilePath)) {
                  ToastUtils.show(R.string.library_no_material_attached)
                } else {
                  if (Logger.isLoggable(4, null)) {
                    Logger.log(4, null, null, "resourceSize = " + material.resourceSize)
                  }
                  // A zero or negative size is treated like a missing file and nothing is added to
                  // the list.
                  if (material.resourceSize <= 0L) {
                    ToastUtils.show(R.string.library_no_material_attached)
                  } else {
                    // The material is larger than the account's upload limit: show the storage banner
                    if (material.resourceSize > sizeLimit) {
                      onResourceTooLarge(this@LibraryListFragment)
                      val fragment = this@LibraryListFragment
                      EvernoteBanner.showStorageBanner(fragment.mActivity, fragment, bannerContainerOf(fragment),
                          StorageBannerListener(this))
                    }
                    // An oversized material is still added after the banner shows, so the limit
                    // here only warns and never blocks the item.
                    addMaterial(this@LibraryListFragment, material)
                  }
                }
              }
            }
          }, MaterialLoadErrorLogger)
    }

  }

  override fun updateToolbarTitle() {
    // The title is left alone in action mode so the action bar's own title is not overwritten.
    if (this.actionModeEnabled) {
      return
    }

    val toolbar = this.toolbar
    if (toolbar != null) {
      val title = this.mActivity.getString(R.string.library)
      // Example: with 3 selected, the text reads the library title followed by "(3)". The title
      // part gets gray_33 at 18sp and the bracketed count gets gray_a6 at 14sp.
      val subTitle = "($selectedCount)"
      val titleWithSubTitle = title + subTitle
      val titleColor = (this.mActivity as EvernoteFragmentActivity).resources.getColor(R.color.gray_33)
      val subTitleColor = (this.mActivity as EvernoteFragmentActivity).resources.getColor(R.color.gray_a6)
      val titleSize = (this.mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_18_sp)
      val subTitleSize = (this.mActivity as EvernoteFragmentActivity).resources.getDimensionPixelSize(R.dimen.size_14_sp)
      val ssb = SpannableStringBuilder(titleWithSubTitle)
      ssb.setSpan(ForegroundColorSpan(titleColor), 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      ssb.setSpan(AbsoluteSizeSpan(titleSize), 0, title.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
      ssb.setSpan(ForegroundColorSpan(subTitleColor), title.length, titleWithSubTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      ssb.setSpan(AbsoluteSizeSpan(subTitleSize), title.length, titleWithSubTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

      toolbar.title = ssb
    }
  }

  fun showPaywallBanner() {
    val info = Global.accountManager().account.info()
    // Only non-premium accounts are tracked, as plus or basic; the upgrade banner below is shown
    // for every account.
    if (!info.isPremium) {
      val params = HashMap<EventParam, String>()
      params.put(EventParam.USER_ID, account.info().userId.toString())
      if (info.isPlus) {
        Tracker.trackEventWithParams("Library", "paywall", "plus_quota_show", params, null)
      } else {
        Tracker.trackEventWithParams("Library", "paywall", "basic_quota_show", params, null)
      }
    }

    EvernoteBanner.showUpgradeBanner(mActivity, this@LibraryListFragment, bannerContainer, object : EvernoteBanner.OnDismissListener {
      override fun onDismiss() {
        onPaywallBannerDismissed(this@LibraryListFragment)
      }
    })
  }

  fun playAudio(filePath: String?) {
    try {
      Tracker.trackEvent("Library", "play_audio", "", null)
      if (Logger.isLoggable(4, null)) {
        Logger.log(4, null, null, "startPlay filePath = $filePath")
      }
      if (TextUtils.isEmpty(filePath)) {
        return
      }
      // Recording and playing exclude each other; each one is refused with a toast while the other
      // is active.
      if (recording) {
        ToastUtils.show(R.string.library_recording_tips)
        return
      }
      if (playing) {
        ToastUtils.show(R.string.library_playing_tips)
        return
      }
      val file = File(filePath)
      if (!file.exists()) {
        return
      }

      // The controller is created once and reused, so the view lookup and callback setup run only
      // on the first play.
      if (audioPlayer == null) {
        val audioPlayerUI = rootView?.findViewById<View>(R.id.audio_player) as AudioPlayerUI?
        audioPlayerUI?.setShowAnimation(false)
        audioPlayerUI?.setUiCallback(this)
        audioPlayer = AudioPlayerController(audioPlayerUI, false)
      }
      // The path is turned into a shared read URI, not a file URI; when no URI is returned nothing
      // plays and no message is shown.
      val uri = getFileSharing()?.getUriForFile(file, FileSharing.Mode.READ)
      if (uri != null) {
        playAudioUri(uri)
      }
    } catch (ex: Throwable) {
      if (Logger.isLoggable(4, null)) {
        Logger.log(4, null, null, "startPlay error ex = $ex")
      }
    }
  }

  /**
   * Refused while playing; otherwise the recorder is created once with its timer view and
   * recording starts.
   */
  fun setupRecordViews() {
    if (playing) {
      ToastUtils.show(R.string.library_playing_tips)
      return
    }

    audioRecordLayout = rootView?.findViewById<View>(R.id.audio_record) as RelativeLayout?

    val stopRecordImageView = rootView?.findViewById<View>(R.id.library_stop_record) as ImageView?

    stopRecordImageView?.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View) {
        // The stop button has no effect unless a recording is in progress, so repeated taps are
        // harmless.
        if (isRecordingActive(this@LibraryListFragment)) {
          stopRecord(this@LibraryListFragment)
          updateRecordView(this@LibraryListFragment, false)
        }
      }
    })

    if (audioRecorder == null) {
      val timerTextView = rootView?.findViewById<View>(R.id.library_record_timer) as TextView?
      audioRecorder = AudioRecorder(timerTextView, false)
    }
    startRecord()
  }

  override fun getAnalyticsName(): String {
    return GA_NAME
  }

  override fun getToolbarTitle(): String {
    if (createNoteMode) {
      return getString(R.string.library_please_select)
    }
    return getString(R.string.library)
  }

  override fun onHandleIntent(intent: Intent): Boolean {
    super.onHandleIntent(intent)
    // Only ACTION_SEND_MULTIPLE is handled here, but true is returned for every intent.
    if (TextUtils.equals(Intent.ACTION_SEND_MULTIPLE, intent.action)) {
      handleSharedIntent(intent)
      Tracker.trackEvent("file_drag", "drag_to_library_suc", "", null)
    }
    return true
  }

  override fun getFragmentName(): String {
    return GA_NAME
  }

  override fun onBroadcastReceived(context: Context, intent: Intent): Boolean {
    // On logout the host activity is closed and the broadcast counts as handled; any other action
    // returns false.
    if (intent.action == "com.obnevio.action.LOGOUT_DONE.V2") {
      finishActivity()
      return true
    }
    return false
  }

  override fun handleMessage(msg: Message): Boolean {
    // Re-posts itself every 1000 ms only while recording is true, so clearing the flag ends the
    // timer loop after at most one more tick; the return of true marks every message as consumed,
    // including ones with an unknown what.
    if (msg.what == this.recordTickWhat) {//handle the update of the record timer
      if (recording) {
        audioRecorder?.updateTimer()
        mHandler.sendEmptyMessageDelayed(recordTickWhat, 1000L)
      }
    } else if (msg.what == this.adapterUpdateWhat) { //handle the update of list of the adapter
      // The item update is dropped once the fragment is detached, so a late message never touches
      // an adapter whose views are gone; arg1 is the position and arg2 is passed through as the
      // change payload.
      if (isAttachedToActivity) {
        adapter?.notifyItemChanged(msg.arg1, msg.arg2)
      }
    } else if (msg.what == this.playEndWhat && isAttachedToActivity) { // update UI when play completed
      resetAudioPlayer()
      refreshListState()
    }
    return true
  }
}
