/*
 * Hosts the notebook fragment in a screen with entries for all notes, workspaces and
 * shared-with-me notebooks. When a notebook is selected in NotebookSelection and it is neither
 * shared nor linked, leaving the screen clears the selection and posts a HomeRxBusBean carrying a
 * home intent over RxBus. The activity registers with RxBus in onCreate and unregisters in
 * onDestroy, so rxBusEvent is only called between those two. The "all notes" label is green while
 * no notebook guid is selected and gray otherwise; it is set at creation and refreshed by bus
 * events.
 */
package com.obnevio.notebook.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.Keep
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.evernote.AppComponent
import com.evernote.messaging.notesoverview.SharedWithMeActivity
import com.evernote.factory.FragmentFactory
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.notebook.NotebookFragment
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.login.AppGlobals
import com.evernote.util.MenuUtils
import com.evernote.util.Features as FeatureChecker
import com.obnevio.base.BaseActivity
import com.obnevio.home.bean.HomeRxBusBean
import com.obnevio.notebook.viewmodel.NotebookViewModel
import com.obnevio.rxbus.RxBus
import com.obnevio.rxbus.RxBusSubscribe
import com.obnevio.verse.R
import com.obnevio.workspace.WorkSpaceActivity
import ext.ui.notebook.selection.NotebookSelection
import org.jetbrains.anko.AnkoLogger

class NotebookActivity : BaseActivity(), AnkoLogger, View.OnClickListener {

    /**
     * Back and close both end here, so this method decides between leaving action mode, returning
     * home, or just closing with the slide-out-bottom animation.
     */
    override fun finish() {
        val notebookFragment = currentFragment
        if (notebookFragment is NotebookFragment) {
            // A nonzero offlineState on the fragment makes back only call exitActionMode, and the
            // activity stays open.
            if (notebookFragment.offlineState != 0) {
                notebookFragment.exitActionMode()
                return
            }
        }
        if (!NotebookSelection.getGuid().isNullOrEmpty()) {  //如果当前选中了笔记本，则点击返回执行 回到全部笔记，
            // For a shared or linked notebook the selection is kept and no home event is posted.
            if (account.storage.isNotebookShared(NotebookSelection.getGuid()) || account.storage.isNotebookLinked(NotebookSelection.getGuid(), false)) {
                //如果是笔记本是共享的，不回到全部笔记的逻辑
                super.finish()
                overridePendingTransition(0, R.anim.slide_out_bottom)
                return
            }
            returnHome()
        }
        super.finish()
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    private fun returnHome() {
        // The guid is cleared before finish is called, so the nested finish sees an empty
        // selection and skips this branch instead of calling returnHome again.
        NotebookSelection.setGuid("")
        val bean = HomeRxBusBean()
        bean.intent = PhoneNoteActivityResolver.createHomeIntent(this)
        RxBus.getInstance().post(bean)
        finish()
    }

    @RxBusSubscribe
    @Keep
    fun rxBusEvent(bean: HomeRxBusBean) {
        // Only beans with an empty notebookGuid repaint the label, and the colour comes from the
        // current NotebookSelection, not from the bean.
        if (TextUtils.isEmpty(bean.notebookGuid)) {
            findViewById<TextView>(R.id.notebook_allnote_text).setTextColor(
                if (NotebookSelection.getGuid().isNullOrEmpty()) resources.getColor(R.color.new_evernote_green)
                else resources.getColor(R.color.gray_33))//设置当前选中状态
        }
    }

    override fun onFragmentViewCreated(fm: FragmentManager, f: EvernoteFragment, v: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)

    }

    override fun handleSyncEvent(context: Context, intent: Intent): Boolean {
        val fragment = currentFragment
        fragment?.onSyncEvent(context, intent)
        // The sync event goes to the current fragment, if any, and false is returned in every
        // case.
        return false
    }

    override fun onResume() {
        super.onResume()

    }
    override fun onDestroy() {
        super.onDestroy()
        RxBus.getInstance().unregister(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        RxBus.getInstance().register(this)
        MenuUtils.setStatusBarColor(this, resources.getColor(R.color.yxcommon_day_fffcfcfc_1))
        setContentView(R.layout.activity_notebook)

        // The account is put into a new Bundle that becomes the fragment's arguments.
        val arguments = AppGlobals.accountManager().putAccount(Bundle(), getAccount())
        val fragment = FragmentFactory.createNotebookFragment(arguments)
        // The intent from resolveNotebookIntent is applied before the fragment is shown.
        fragment.applyIntent(PhoneNoteActivityResolver.resolveNotebookIntent(this))
        showFragment(fragment)


        findViewById<ImageView>(R.id.mNotebookClose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.notebook_allnote_item).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.share_with_me).setOnClickListener(this)

        findViewById<TextView>(R.id.notebook_allnote_text).setTextColor(
            if (NotebookSelection.getGuid().isNullOrEmpty()) resources.getColor(R.color.new_evernote_green)
            else resources.getColor(R.color.gray_33)
        )//设置当前选中状态

        val checker = ComponentInjector.get(this, AppComponent::class.java).featureChecker()
        // The workspace row is shown only when the WORKSPACES feature is enabled for this account;
        // a GONE view gets no clicks even though its listener is set.
        findViewById<LinearLayout>(R.id.space).visibility = if (checker.isEnabled(FeatureChecker.Feature.WORKSPACES, account)) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.space).setOnClickListener(this)

        val notebookViewModel = ViewModelProviders.of(this).get(NotebookViewModel::class.java)

    }


    override fun onClick(v: View?) {
        // A null view and any id not matched below do nothing.
        v?.let {
            when(it.id){
                R.id.notebook_allnote_item -> {
                    returnHome()
                }
                R.id.mNotebookClose -> {
                    finish()
                }
                R.id.space -> {
                    val intent = Intent()
                    intent.setClass(this, WorkSpaceActivity::class.java)
                    startActivity(intent)
                }
                R.id.share_with_me -> {
                    val intent = Intent()
                    intent.setClass(this, SharedWithMeActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }
}
