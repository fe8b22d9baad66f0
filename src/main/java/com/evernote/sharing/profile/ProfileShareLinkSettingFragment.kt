/*
 * Shows a full-screen dialog for viewing and changing a note's link privilege (private, request or
 * public) and its edit privilege, and for stopping or quitting sharing. onCreateDialog reads the
 * arguments, builds the two presenters and registers with RxBus. onCreateView then builds the
 * views and starts the fetch. Replies arrive as RxBus events to the @RxBusSubscribe methods, which
 * set the radios, dialogs and toasts. currentPrivilege, previousPrivilege, editPrivilege and
 * isEditPrivilegeChanged are shared between the click handlers and the reply handlers, so a reply
 * is applied to the right setting or rolled back.
 */
package com.evernote.sharing.profile

import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.evernote.share.model.ShareInfo
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.client.tracker.EventTracker2
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.sharing.DefaultSharingPresenter
import com.evernote.sharing.NewSharingPresenter
import com.evernote.sharing.SharingView
import com.evernote.ui.EvernoteDialogFragment
import com.evernote.ui.cooperation.member.CooperationSpaceSettingFragment
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.helper.ShareUtils
import com.evernote.util.MenuUtils
import account.ThreadUtils
import com.evernote.util.ToastUtils
import com.obnevio.profile.bean.FetchSharedEditPrivilege
import com.obnevio.profile.bean.FetchSharedPublicLinkPrivilege
import com.obnevio.profile.bean.GetPublicLink
import com.obnevio.profile.bean.QuitSharing
import com.obnevio.profile.bean.SendNotification
import com.obnevio.profile.bean.UpdatePublicLinkPrivilege
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import lib.core.remote.api.YXLogHelper
import lib.core.space.data.Cspace
import lib.core.space.data.ScribeAuthority
import app.common.analytics.RemoteConfigHelper

open class ProfileShareLinkSettingFragment : EvernoteDialogFragment(), View.OnClickListener,
    ProfileSharingView {
  /**
   * Link privilege currently shown: 2 is public, 1 is request, and any other value is drawn as
   * private by checkPrivilegeRadio.
   */
  private var currentPrivilege = 0

  /**
   * Value of currentPrivilege before the last share change, restored by onUpdatePermissionReturned
   * when that change fails.
   */
  private var previousPrivilege = 0

  /**
   * Edit privilege on the same 0/1/2 scale; it starts from the arguments (default 1) and is
   * replaced by fetched or clicked values.
   */
  private var editPrivilege = 0

  protected lateinit var publicRadio: RadioButton
  protected lateinit var requestRadio: RadioButton
  protected lateinit var privateRadio: RadioButton

  private var attachmentGuid: String? = null
  private var attachmentTitle: String? = null
  private var notebookGuid: String? = null
  private var linkedNotebookGuid: String? = null
  private var isLinked = false
  private var isBusiness = false

  protected var rootView: View? = null
  private lateinit var presenter: ProfileSharingPresenter
  private lateinit var sharingPresenter: NewSharingPresenter
  private lateinit var pluralsHelper: PluralFormatter
  protected var editPrivilegeFragment: EditPrivilegeFragment? = null

  protected var unshareFlag = true
  protected var disablePrivateFlag = false

  /**
   * Runs before onCreateView in a DialogFragment, so presenter and sharingPresenter exist by the
   * time updateViews and loadLinkSettings use them. Arguments are required, and the attachment
   * guid and title must be present, or the !! calls throw.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    EventTracker2.track("SHARING_NOTE", "Sharing_Setting_page", "ShowPage", null)

    val dialog = super.onCreateDialog(savedInstanceState)
    val root = RelativeLayout(mActivity)
    root.layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    with(dialog) {
      requestWindowFeature(Window.FEATURE_NO_TITLE)
      setContentView(root)
      window!!.setBackgroundDrawable(ColorDrawable(Color.WHITE))
      window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    pluralsHelper = ComponentInjector.get(requireContext(), PluralFormatterProvider::class.java).pluralFormatter()

    // EXTRA_IS_LINKED and EXTRA_IS_BUSINESS are read by literal key, not through companion
    // constants.
    with(arguments!!) {
      attachmentGuid = getString(EXTRA_ATTACHMENT_GUID)
      attachmentTitle = getString(EXTRA_ATTACHMENT_TITLE)
      unshareFlag = getBoolean(EXTRA_UNSHARE_FLAG)
      disablePrivateFlag = getBoolean(EXTRA_DISABLE_PRIVATE_FLAG)
      editPrivilege = getInt(EXTRA_EDIT_PRIVILEGE_FLAG, 1)
      notebookGuid = getString(EXTRA_NOTEBOOK_GUID)
      isLinked = getBoolean("EXTRA_IS_LINKED", false)
      isBusiness = getBoolean("EXTRA_IS_BUSINESS", false)
    }
    // The notebook guid doubles as the linked notebook guid only for linked notebooks; otherwise
    // linkedNotebookGuid stays null.
    if (isLinked) {
      linkedNotebookGuid = notebookGuid
    }

    presenter = ProfileSharingPresenter(this, account, attachmentGuid!!, attachmentTitle!!)
    sharingPresenter = DefaultSharingPresenter(
        EvernoteDialogFragment.logger,
        ShareUtils(mActivity, account),
        DisplayUtils(mActivity),
        pluralsHelper,
        account.info(),
        account,
        attachmentGuid,
        notebookGuid,
        linkedNotebookGuid,
        isLinked, isBusiness
    )
    sharingPresenter.initialize()
    // Of all these callbacks, only showToast acts; every other view event from sharingPresenter is
    // ignored here.
    sharingPresenter.attachView(object : SharingView {
      override fun onShareStopped() {}
      override fun setLinkEnabled(arg2: Boolean) {}
      override fun onShareInfoChanged(arg2: ShareInfo) {

      }

      override fun updateCount(arg2: Int) {

      }

      override fun showLoading(arg2: Boolean) {

      }

      override fun showError(arg2: String?) {

      }

      override fun showMessage(arg2: Int) {

      }

      override fun showTitle(arg2: String?) {

      }

      override fun showEmptyState() {}
      override fun showToast(arg2: Int) {
        ToastUtils.show(arg2)
      }

      override fun setShareEnabled(arg2: Boolean) {

      }

      override fun showRecipients(arg2: List<NewSharingPresenter.Recipient>) {

      }

      override fun finishActivity() {}
      override fun close() {}
      override fun refresh() {}
      override fun showShareLink(
        arg2: String?,
        arg3: String?,
        arg4: Boolean,
        arg5: String?
      ) {

      }
    })

    // 注册Rxbus事件注册
    RxBus.getInstance().register(this)

    return dialog
  }

  /**
   * Builds the views before loading, because the fetch replies call checkPrivilegeRadio, which
   * needs the radio fields that updateViews assigns.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    rootView = inflater.inflate(R.layout.profile_sharing_link_setting, container, false)

    setupToolbar(rootView!!.findViewById(R.id.profile_toolbar))

    updateViews()
    loadLinkSettings()

    return rootView
  }

  // 页面销毁，解除rxbus注册
  override fun onDestroy() {
    // Pairs with the register call in onCreateDialog, so reply events stop reaching this fragment
    // once it is destroyed.
    super.onDestroy()

    RxBus.getInstance().unregister(this)
  }

  private fun setupToolbar(toolbar: Toolbar) {
    // The navigation click dismisses the dialog; the title is set separately from toolbarTitleRes
    // so subclasses can change it.
    MenuUtils.initToolbar(mActivity, toolbar, "", View.OnClickListener { dismiss() })
    toolbar.setTitle(toolbarTitleRes)
    toolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back_green)
  }

  /**
   * Shows the fetch progress dialog, which stays up until a reply handler or hideProgress removes
   * all dialogs.
   */
  protected open fun loadLinkSettings() {
    showProgressDialog2(DIALOG_FETCH_PERMISSIONS_PROGRESS)
    presenter.publishNote()
  }

  /**
   * canModify chooses between the stop and quit label and the confirmation shown on click.
   * Visibility depends on unshareFlag, which canModifyEditPrivilege may already have overwritten
   * during updateViews.
   */
  protected open fun updateStopButton(canModify: Boolean) {
    stopShareButton = rootView!!.findViewById<Button>(R.id.profile_stop_share)
    stopShareButton!!.setText(if (canModify) R.string.profile_stop_share else R.string.profile_quit_share)

    if (unshareFlag) {
      stopShareButton!!.visibility = View.VISIBLE
      stopShareButton!!.setOnClickListener { showStopOrQuitDialog(canModify) }
    } else {
      stopShareButton!!.visibility = View.GONE
      stopShareButton!!.setOnClickListener(null)
    }

    if (disablePrivateFlag) {
      return
    }

    RemoteConfigHelper.bindPageText(
        "publicLinkPrivilegePage",
        rootView!!.findViewById<TextView>(R.id.tv_c2t_text),
        mActivity
    )
  }

  /**
   * canModifyEditPrivilege is a blocking query, and it also sets unshareFlag before
   * updateStopButton reads it. canModifyPrivilege always equals canModifyShare, so one boolean
   * drives both the listeners and the colours.
   */
  protected open fun updateViews() {
    val canModifyShare = canModifyEditPrivilege()
    val canModifyPrivilege = canModifyShare

    // 单选按钮
    publicRadio = rootView!!.findViewById(R.id.profile_share_link_public_radio)
    requestRadio = rootView!!.findViewById(R.id.profile_share_link_request_radio)
    privateRadio = rootView!!.findViewById(R.id.profile_share_link_private_radio)

    val context = requireContext()
    val gray = ContextCompat.getColor(context, R.color.yxcommon_day_b8b8b8_1)
    val black = ContextCompat.getColor(context, R.color.yxcommon_day_ff212121_1)
    val darkGray = ContextCompat.getColor(context, R.color.gray_8c)

    val titleColor = if (canModifyShare) black else gray
    val descColor = if (canModifyShare) darkGray else gray

    // Without a listener the rows and radios ignore taps, so onClick never sends a change the user
    // may not make.
    val listener = if (canModifyPrivilege) this else null
    rootView!!.findViewById<View>(R.id.profile_share_link_public)
        .setOnClickListener(listener)
    publicRadio.setOnClickListener(listener)
    rootView!!.findViewById<View>(R.id.profile_share_link_request)
        .setOnClickListener(listener)
    requestRadio.setOnClickListener(listener)
    rootView!!.findViewById<View>(R.id.profile_share_link_private)
        .setOnClickListener(if (disablePrivateFlag) listener else null)
    privateRadio.setOnClickListener(if (disablePrivateFlag) listener else null)

    rootView!!.findViewById<TextView>(R.id.profile_share_link_public_title)
        .setTextColor(titleColor)
    rootView!!.findViewById<TextView>(R.id.profile_share_link_public_desc)
        .setTextColor(descColor)
    rootView!!.findViewById<TextView>(R.id.profile_share_link_request_title)
        .setTextColor(titleColor)
    rootView!!.findViewById<TextView>(R.id.profile_share_link_request_desc)
        .setTextColor(descColor)
    rootView!!.findViewById<TextView>(R.id.profile_share_link_private_title)
        .setTextColor(if (disablePrivateFlag) titleColor else gray)
    rootView!!.findViewById<TextView>(R.id.profile_share_link_private_desc)
        .setTextColor(if (disablePrivateFlag) descColor else gray)

    // 根据设备是否能修改分享状态来更新按钮是否可用和文案内容
    publicRadio.isEnabled = canModifyShare
    requestRadio.isEnabled = canModifyShare
    // 不能分享时，无论怎么样都是不能改为私密分享权限
    privateRadio.isEnabled = canModifyShare && disablePrivateFlag

    // 根据设备能修改分享权限来更新文案
    if (!canModifyShare && !canModifyPrivilege) {
      rootView!!.findViewById<TextView>(R.id.profile_share_link_title)
          .setTextColor(gray)
      rootView!!.findViewById<TextView>(R.id.profile_share_link_description)
          .setTextColor(gray)
      rootView!!.findViewById<ImageView>(R.id.profile_share_logo).setImageResource(R.drawable.ic_lianjie_disable)
    } else {
      rootView!!.findViewById<TextView>(R.id.profile_share_link_title).setTextColor(black)
      rootView!!.findViewById<TextView>(R.id.profile_share_link_description).setTextColor(darkGray)
      rootView!!.findViewById<ImageView>(R.id.profile_share_logo).setImageResource(R.drawable.cspecific_link)
    }
    updateStopButton(canModifyShare)

    // Cooperation space subclasses stop here and get no edit-privilege child fragment.
    if (this is CooperationSpaceSettingFragment) {
      return
    }

    // Queries the authority again, which also sets unshareFlag a second time.
    val canModifyEdit = canModifyEditPrivilege()

    val bundle = Bundle()
    bundle.putBoolean("IS_CAN_MODIFY_EDIT", canModifyEdit)
    bundle.putInt("EDIT_PRIVILEGE_FLAG", editPrivilege)
    // The child fragment reports its edit row clicks to this fragment's onClick.
    // commitAllowingStateLoss lets the replace go through even after state is saved, at the cost
    // of that state being lost.
    editPrivilegeFragment = EditPrivilegeFragment()
        .also { fragment ->
          fragment.arguments = bundle
          fragment.setClickListener(this)
          childFragmentManager.beginTransaction().replace(R.id.editContainer, fragment).commitAllowingStateLoss()
        }
  }

  /**
   * Blocks the calling thread on both queries. With no edit authority, ownership alone decides.
   * Otherwise, levels below 5 allow changes and unsharing: level 3 sets unshareFlag true and
   * returns true, while level 7 sets unshareFlag false and returns true only for the owner.
   */
  protected open fun canModifyEditPrivilege(): Boolean {
    val editAuthority = Cspace()
        .queryEditAuthority(attachmentGuid)
        .blockingGet()
    if (TextUtils.isEmpty(editAuthority)) {
      return presenter.isOwner()
    }
    val authorityLevel = ScribeAuthority().queryAuthorityLevel(editAuthority).blockingGet()
    unshareFlag = authorityLevel < 5
    return authorityLevel < 5 || presenter.isOwner()
  }

  /**
   * Marks the pending request as an edit change, so onUpdatePermissionReturned refreshes the edit
   * fragment rather than the link radios. The link privilege is sent unchanged in both privilege
   * slots.
   */
  protected open fun updateEditPrivilege(privilege: Int) {
    editPrivilege = privilege
    isEditPrivilegeChanged = true
    // Lazily create the shared instance
    if (YXLogHelper.getInstance() == null) {
      synchronized(YXLogHelper::class.java) {
        YXLogHelper.setInstance(YXLogHelper())
      }
    }
    YXLogHelper.getInstance()!!.updatePublicLinkPrivilege(
        presenter.note.guid,
        currentPrivilege.toString(),
        currentPrivilege.toString(),
        privilege.toString()
    )
  }

  /**
   * Sends the new link privilege with the current edit privilege, then moves current into previous
   * and sets the new value before any reply. For example, going from 1 to 2 leaves previous 1 and
   * current 2, and a failed reply brings back 1.
   */
  protected open fun updateSharePrivilege(privilege: Int) {
    isEditPrivilegeChanged = false
    // Lazily create the shared instance
    if (YXLogHelper.getInstance() == null) {
      synchronized(YXLogHelper::class.java) {
        YXLogHelper.setInstance(YXLogHelper())
      }
    }
    YXLogHelper.getInstance()!!.updatePublicLinkPrivilege(
        presenter.note.guid,
        currentPrivilege.toString(),
        privilege.toString(),
        editPrivilege.toString()
    )
    previousPrivilege = currentPrivilege
    currentPrivilege = privilege
  }

  /**
   * Skipped while the child fragment is not added; editPrivilege still holds the value for when it
   * is shown.
   */
  protected open fun notifyEditPrivilegeFragment(privilege: Int) {
    editPrivilegeFragment?.let {
      if (it.isAdded) {
        it.setPrivilegeChecked(privilege)
      }
    }
  }

  protected open val toolbarTitleRes: Int
    get() = R.string.profile_share_link_setting

  /**
   * Keeps exactly one of the three radios checked. Any value other than 1 or 2, such as -1,
   * selects private.
   */
  protected open fun checkPrivilegeRadio(privilege: Int) {
    when (privilege) {
      2 -> {
        publicRadio.isChecked = true
        requestRadio.isChecked = false
        privateRadio.isChecked = false
      }

      1 -> {
        publicRadio.isChecked = false
        requestRadio.isChecked = true
        privateRadio.isChecked = false
      }

      else -> {
        publicRadio.isChecked = false
        requestRadio.isChecked = false
        privateRadio.isChecked = true
      }
    }
  }

  protected var stopShareButton: Button? = null
  private var isEditPrivilegeChanged = false

  /**
   * <p>Show a progress dialog in a safe way.</p>
   *
   *
   * To be called from any thread.
   *
   * @param dialogId The ID of the dialog to show.
   */
  open fun showProgressDialog2(dialogId: Int) {
    // The lock only guards the attachment check. Dialog removal happens on the calling thread, and
    // the show is posted to the main thread.
    synchronized(lock) {
      if (!isAttachedToActivity || mActivity.isFinishing) {
        return
      }
    }

    EvernoteDialogFragment.logger.debug("showProgressDialog(): activity is attached", null)

    betterRemoveAllDialogs()
    ThreadUtils.runOnMainThread(Runnable { betterShowDialog(dialogId) })
  }

  private val lock = Any()

  /**
   * Records which action was chosen before opening the matching confirmation dialog.
   */
  protected open fun showStopOrQuitDialog(canModify: Boolean) {
    EventTracker2.track(
        "SHARING_NOTE",
        "Sharing_Setting_page",
        if (canModify) "Click_Stop_Sharing" else "Click_Exit_Sharing",
        null
    )
    betterShowDialog(if (canModify) DIALOG_STOP_CONFIRM else DIALOG_QUIT_CONFIRM)
  }


  /**
   * Maps the companion dialog ids to dialogs; unknown ids give null. Both confirmations only start
   * a request, and the outcome arrives later as an RxBus event.
   */
  override fun buildDialog(id: Int): Dialog? {
    return when (id) {
      DIALOG_FETCH_PERMISSIONS_PROGRESS -> {
        ProgressDialog(getAttachedActivity()).apply {
          setMessage(getString(R.string.profile_fetching_link_setting))
          isIndeterminate = true
          setCancelable(true)
        }
      }

      DIALOG_STOP_CONFIRM -> {
        ENAlertDialogBuilder(mActivity)
            .setTitle(R.string.profile_confirm_stop_sharing)
            .setMessage(R.string.profile_confirm_stop_sharing_description)
            .setPositiveButton(R.string.confirm) { _, _ ->
              sharingPresenter.stopSharing(attachmentTitle)
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
      }

      DIALOG_STOP_PROGRESS -> {
        ProgressDialog(getAttachedActivity()).apply {

          setMessage(getString(R.string.profile_quiting_sharing))
          isIndeterminate = true
          setCancelable(true)
        }
      }

      // Confirming sends the quit request for the note's guid and shard, then swaps to the quit
      // progress dialog until onReceivedQuitSharingResult handles the reply.
      DIALOG_QUIT_CONFIRM -> {
        ENAlertDialogBuilder(getAttachedActivity())
            .setTitle(R.string.profile_confirm_quit_sharing)
            .setMessage(R.string.profile_confirm_quit_sharing_description)
            .setPositiveButton(
                getString(R.string.profile_quit_share_ok)
            ) { dialog, which ->
              // Lazily create the shared instance
              if (YXLogHelper.getInstance() == null) {
                synchronized(YXLogHelper::class.java) {
                  YXLogHelper.setInstance(YXLogHelper())
                }
              }
              YXLogHelper.getInstance()!!.quitSharing(
                  presenter.note.guid,
                  presenter.note.shardId
              )
              showProgressDialog2(DIALOG_QUIT_PROGRESS)
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .setCancelable(true)
            .create()
      }

      DIALOG_QUIT_PROGRESS -> {
        ProgressDialog(getAttachedActivity()).apply {
          setMessage(getString(R.string.profile_quiting_sharing))
          isIndeterminate = true
          setCancelable(true)
        }
      }

      else -> null
    }
  }

  /**
   * Edit rows come from EditPrivilegeFragment and link rows from this layout; each maps to 0
   * (private), 1 (request) or 2 (public). Other ids do nothing.
   */
  override fun onClick(view: View) {
    when (view.id) {
      R.id.profile_edit_link_private, R.id.profile_edit_link_private_radio -> updateEditPrivilege(0)
      R.id.profile_edit_link_public, R.id.profile_edit_link_public_radio -> updateEditPrivilege(2)
      R.id.profile_edit_link_request, R.id.profile_edit_link_request_radio -> updateEditPrivilege(1)
      R.id.profile_share_link_private, R.id.profile_share_link_private_radio -> updateSharePrivilege(0)
      R.id.profile_share_link_public, R.id.profile_share_link_public_radio -> updateSharePrivilege(2)
      R.id.profile_share_link_request, R.id.profile_share_link_request_radio -> updateSharePrivilege(1)
      else -> {
      }
    }
  }

  override fun onClick(dialog: DialogInterface, id: Int) {
  }


  /**
   * Called through ProfileSharingView; it clears every dialog this fragment shows, not only
   * progress dialogs.
   */
  override fun hideProgress() {
    betterRemoveAllDialogs()
  }

  override fun getTheme(): Int = R.style.DialogTheme

  /**
   * Takes the same event type as onGetShareLinkPermissionBack. On code 200 the fetched privilege
   * is shown. On 4001 it asks the presenter to share the note, shows private and keeps the
   * progress dialog up. Any other code, such as 500, drops the dialogs and shows public.
   */
  @RxBusSubscribe
  @Keep
  fun onReceivedShareLinkPermission(response: FetchSharedPublicLinkPrivilege) {
    val privilege: Int
    if (response.code == 200) {
      betterRemoveAllDialogs()
      privilege = response.data!!.privilege
    } else if (response.code == 4001) {
      presenter.shareNote(null, response.data!!.privilege.toString(), response.data!!.permission.toString())
      privilege = 0
    } else {
      betterRemoveAllDialogs()
      privilege = 2
    }

    checkPrivilegeRadio(privilege)
  }

  /**
   * On success it stores both privileges without redrawing the link radios and passes the edit
   * value to the child fragment. On failure it only clears the dialogs.
   */
  @RxBusSubscribe
  @Keep
  fun onGetShareLinkPermissionBack(data: FetchSharedPublicLinkPrivilege) {
    EvernoteDialogFragment.logger.debug("######## ProfileShareLinkSettingFragment onGetShareLinkPermissionBack.....getPublicLink ====", null)
    if (data.code != 200) {
      betterRemoveAllDialogs()
      return
    }

    currentPrivilege = data.data!!.privilege
    editPrivilege = data.data!!.permission
    notifyEditPrivilegeFragment(editPrivilege)
  }

  /**
   * Code 4013 and other failures each show their own toast and clear the dialogs. Success calls
   * publishNote again, the same call that loadLinkSettings makes.
   */
  @RxBusSubscribe
  @Keep
  fun onGetPublicLinkReturned(response: GetPublicLink) {
    EvernoteDialogFragment.logger.debug("######## ProfileShareLinkSettingFragment onGetPublicLinkReturned", null)

    if (response.code == 4013) {
      ToastUtils.show(R.string.profile_link_create_blocked)
      betterRemoveAllDialogs()
      return
    } else if (response.code != 200) {
      ToastUtils.show(R.string.profile_link_create_fail)
      betterRemoveAllDialogs()
      return
    }
    presenter.publishNote()
  }

  /**
   * isEditPrivilegeChanged tells which of the two update methods sent this request. On success an
   * edit change is rebroadcast as FetchSharedEditPrivilege and pushed to the child fragment. On
   * failure only a link change is rolled back to previousPrivilege.
   */
  @RxBusSubscribe
  @Keep
  fun onUpdatePermissionReturned(response: UpdatePublicLinkPrivilege) {
    EvernoteDialogFragment.logger.debug("######## ProfileShareLinkSettingFragment onUpdatePermissionReturned", null)
    EventTracker2.track("SHARING_NOTE", "Sharing_Setting_page", "Edit_Setting_success", null)
    if (response.code == 200) {
      if (isEditPrivilegeChanged) {
        RxBus.getInstance().post(FetchSharedEditPrivilege(editPrivilege))
        notifyEditPrivilegeFragment(editPrivilege)
      } else {
        // currentPrivilege was already set before the request went out, so a success only redraws
        // the radios. On failure the previous value is restored below.
        checkPrivilegeRadio(currentPrivilege)
      }
      ToastUtils.show(R.string.profile_link_set_success)
    } else {
      if (!isEditPrivilegeChanged) {
        currentPrivilege = previousPrivilege
        checkPrivilegeRadio(currentPrivilege)
      }
      ToastUtils.show(R.string.profile_link_set_fail)
    }
  }

  /**
   * Any non-200 code just clears the dialogs, leaving the quit progress closed and the screen
   * open.
   */
  @RxBusSubscribe
  @Keep
  fun onReceivedQuitSharingResult(response: QuitSharing) {
    response.code
    if (response.code != 200) {
      betterRemoveAllDialogs()
      return
    }
    EventTracker2.track(
        "SHARING_NOTE",
        "Sharing_Setting_page",
        "Exit_Sharing_sucess",
        null
    )

    ToastUtils.show(R.string.profile_quit_share_success)

    // dismiss runs once here and again on the UI thread. The activity then finishes with result
    // code 8 after a successful reply.
    dismiss()
    mActivity.runOnUiThread {
      dismiss()
      mActivity.setResult(8)
      mActivity.finish()
    }
  }

  /**
   * Tracks the stop as successful and backs out of the screen; the response contents are not read.
   */
  @RxBusSubscribe
  @Keep
  fun onSendNotificationReceived(response: SendNotification) {
    Log.d("profile", "profile onSendNotificationBack")
    EventTracker2.track(
        "SHARING_NOTE",
        "Sharing_Setting_page",
        "Stop_Sharing_sucess",
        null
    )
    getAttachedActivity().onBackPressed()
  }

  companion object {
    /**
     * Argument keys read in onCreateDialog.
     */
    const val EXTRA_ATTACHMENT_GUID = "ExtraAttachmentGuid"
    const val EXTRA_ATTACHMENT_TITLE = "ExtraAttachmentTitle"
    const val EXTRA_UNSHARE_FLAG = "EXTRA_UNSHARE_FLAG"
    const val EXTRA_DISABLE_PRIVATE_FLAG = "EXTRA_DISABLE_PRIVATE_FLAG"
    const val EXTRA_NOTEBOOK_GUID = "EXTRA_NOTEBOOK_GUID"
    const val EXTRA_EDIT_PRIVILEGE_FLAG = "EXTRA_EDIT_PRIVILEGE_FLAG"

    /**
     * Dialog ids passed to betterShowDialog and mapped to dialogs in buildDialog.
     */
    const val DIALOG_FETCH_PERMISSIONS_PROGRESS = 329
    const val DIALOG_QUIT_PROGRESS = 331
    const val DIALOG_STOP_PROGRESS = 330
    const val DIALOG_QUIT_CONFIRM = 328
    const val DIALOG_STOP_CONFIRM = 5486
  }
}
