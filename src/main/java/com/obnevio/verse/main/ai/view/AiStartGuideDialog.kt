/*
 * Shows a centered, cancelable dialog that introduces the AI feature with an auto-scrolling guide
 * pager, a page indicator and a disclaimer checkbox that gates the main button. onCreate inflates
 * the binding, wires the views and starts AutoScrollTask, which reposts itself on the pager every
 * 3000 ms; touches on the ad layout pause and resume it. The checkbox enables the button and
 * reports to the presenter, and the button runs the presenter's confirmation in the lifecycle
 * scope, dismissing the dialog on success. PrivacyLinkSpan makes the terms phrases in the
 * disclaimer text tappable. Dismissal unregisters the page callback, cancels pending scrolls and
 * then calls the dismiss listener.
 */
package com.obnevio.verse.main.ai.view

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.viewpager2.widget.ViewPager2
import com.obnevio.verse.R
import com.obnevio.verse.databinding.LayoutDialogAiStartGuideBinding
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.main.ai.AiEntryHelper
import account.dpToPx
import kotlinx.coroutines.launch

/**
 * Every presenter call uses a safe call, so with a null presenter the tracking, terms link and
 * confirmation do nothing, and the main button never dismisses the dialog.
 */
class AiStartGuideDialog(
    private val activity: MainActivity,
    private val lifeCycleScope: LifecycleCoroutineScope,
    val presenter: PrivacyDialogCallback?,
    private val dismissListener: (() -> Unit)?
) : AlertDialog(activity, R.style.amsc_free_trial_Dialog) {

    /**
     * Shared with AutoScrollTask, which reads guideCount to decide whether scrolling is worth
     * doing.
     */
    internal val guidesAdapter: AiGuidesAdapter = AiGuidesAdapter()
    /**
     * A single Runnable instance is kept so that removeCallbacks cancels exactly the task that was
     * posted.
     */
    private val autoScrollTask: Runnable = AutoScrollTask(this)

    /**
     * Kept so dismissCleanup can unregister the same callback that onCreate registered; stays null
     * until the pager is set up.
     */
    private var pageChangeCallback: AiStartGuidePageChangeCallback? = null
    private var experienceButton: Button? = null

    /**
     * Internal so AutoScrollTask can reach the pager and the ad layout; null before onCreate runs.
     */
    internal var binding: LayoutDialogAiStartGuideBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutDialogAiStartGuideBinding = LayoutDialogAiStartGuideBinding.inflate(layoutInflater)
        binding = layoutDialogAiStartGuideBinding
        val rootLayout: View?
        if (layoutDialogAiStartGuideBinding == null) {
            rootLayout = null
        } else {
            rootLayout = layoutDialogAiStartGuideBinding.root
        }
        if (rootLayout != null) {
            setContentView(rootLayout)
        }
        val window = this.window
        if (window != null) {
            window.setGravity(17)
            val attributes = window.getAttributes()
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.setAttributes(attributes)
        }
        // Both an outside touch and back cancel the dialog, and either path reaches the dismiss
        // listener set at the end of onCreate, so cleanup still runs.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val closeButton = this.findViewById<AppCompatImageView?>(R.id.pdf_ai_close)
        if (closeButton != null) {
            closeButton.setOnClickListener { dismiss() }
        }
        val disclaimerCheckBox = this.findViewById<AppCompatCheckBox?>(R.id.disclaimer_cb)
        if (disclaimerCheckBox != null) {
            // The button's state changes only when the box is toggled, so its initial enabled
            // state comes from the layout.
            disclaimerCheckBox.setOnCheckedChangeListener { _, isChecked -> setExperienceEnabled(isChecked) }
        }
        experienceButton = this.findViewById<Button?>(R.id.pdf_ai_experience)
        val experienceButton = experienceButton
        if (experienceButton != null) {
            // Users who already agreed see the use-now label and have the disclaimer container
            // hidden below; others see the agree-and-use label with the disclaimer shown.
            val textId = if (AiEntryHelper.isDisclaimerAgreed()) R.string.ai_user_guides_use_now else R.string.txt_agree_use
            experienceButton.setText(context.getString(textId))
        }
        val experienceButton2 = experienceButton
        if (experienceButton2 != null) {
            // Clicking hands off to onDisclaimerChecked, which may dismiss later, once the
            // coroutine finishes.
            experienceButton2.setOnClickListener { onDisclaimerChecked(disclaimerCheckBox) }
        }
        val view = this.findViewById<LinearLayout>(R.id.pdf_ai_disclaimer_container)
        view.setVisibility(if (AiEntryHelper.isDisclaimerAgreed()) View.GONE else View.VISIBLE)
        val layoutDialogAiStartGuideBinding2 = binding
        if (layoutDialogAiStartGuideBinding2 != null) {
            val adLayout = layoutDialogAiStartGuideBinding2.adLayout
            if (adLayout != null) {
                // The ad layout reports touch start and end as a Boolean: true cancels the pending
                // scroll, and false schedules a new one.
                adLayout.setOnUserTouchListener { setAutoScrollPaused(it) }
            }
        }
        // Setup runs only while the pager has no adapter, so the adapter, page callback and first
        // scroll post are attached once.
        val adapter = binding?.aiGuideAreaAd?.adapter
        if (adapter == null) {
            binding?.aiGuideAreaAd?.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
            binding?.aiGuideAreaAd?.setAdapter(guidesAdapter)
            val indicatorView = binding?.aiIndicatorView
            if (indicatorView != null) {
                indicatorView.apply {
                    f(Color.parseColor("#ffcac8ff"), Color.parseColor("#ff9483ff"))
                    h(
                        dpToPx(
                            context,
                            5f
                        ), dpToPx(context, 5f)
                    )
                    g(dpToPx(context, 5f))
                    e()
                    c()
                    d(guidesAdapter.guideCount)
                    b()
                }
            }
            val c = AiStartGuidePageChangeCallback(this)
            pageChangeCallback = c
            binding?.aiGuideAreaAd?.registerOnPageChangeCallback(c)
            // Removing first keeps at most one pending scroll from this path; a second post would
            // make pages advance twice per interval.
            binding?.aiGuideAreaAd?.removeCallbacks(autoScrollTask)
            binding?.aiGuideAreaAd?.postDelayed(autoScrollTask, 3000L)
        }
        val textView = this.findViewById<TextView?>(R.id.disclaimer_tv)
        val stringResId = R.string.ai_privacy_on_guide
        val builder = SpannableStringBuilder()
        builder.append(context.getResources().getString(stringResId))
        // Both phrases are searched for so either language variant of the resource gets a link; a
        // phrase that is not found gives -1 and is skipped.
        val termsIndexZh = builder.indexOf("印象AI用户协议")
        val termsIndexEn = builder.indexOf("印象AI Terms of Use")
        val foregroundColor = ForegroundColorSpan(ContextCompat.getColor(activity.applicationContext, R.color.c_6765fb))
        if (termsIndexZh > 0) {
            val h = PrivacyLinkSpan(this)
            // The span covers exactly the phrase (start index plus phrase length), and the
            // exclusive flags keep text inserted next to it from extending the link.
            val endIndex = termsIndexZh + "印象AI用户协议".length
            builder.setSpan(h, termsIndexZh, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(foregroundColor, termsIndexZh, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        if (termsIndexEn > 0) {
            val h = PrivacyLinkSpan(this)
            val endIndex = termsIndexEn + "印象AI Terms of Use".length
            builder.setSpan(h, termsIndexEn, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(foregroundColor, termsIndexEn, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        textView?.setTextColor(ContextCompat.getColor(activity.applicationContext, R.color.c_4b4b4b))
        textView?.setText(builder)
        // LinkMovementMethod routes taps to PrivacyLinkSpan.onClick; without it the span would
        // only change how the text looks.
        textView?.setMovementMethod(LinkMovementMethod.getInstance())
        // Tracking code 1 marks creation; codes 2 and 3 follow for checkbox changes and
        // confirmation.
        presenter?.onTrack(1)
        // Set last and replaces any dismiss listener set earlier on this dialog.
        setOnDismissListener { dismissCleanup() }
    }

    /**
     * Stops page callbacks and pending scrolls before notifying the caller, so no scroll is still
     * queued when the listener runs.
     */
    private fun dismissCleanup() {
        val callback = this.pageChangeCallback
        if (callback != null) {
            val pager = this.binding?.aiGuideAreaAd
            if (pager != null) {
                pager.unregisterOnPageChangeCallback(callback)
            }
        }
        val task = this.autoScrollTask
        if (task != null) {
            val pager = this.binding?.aiGuideAreaAd
            if (pager != null) {
                pager.removeCallbacks(task)
            }
        }
        val listener = this.dismissListener
        if (listener != null) {
            listener.invoke()
        }
    }

    private fun onDisclaimerChecked(checkState: AppCompatCheckBox?) {
        // Launched in the lifecycle scope, so the confirmation is cancelled if that lifecycle ends
        // before it completes.
        lifeCycleScope.launch {
            checkState?.isChecked
            // A null presenter yields false, which leaves the dialog open.
            val confirmed = presenter?.onActionConfirm() ?: false
            if (confirmed) {
                presenter?.onTrack(3)
                dismiss()
            }
        }
    }

    /**
     * Disabling also makes the button unclickable; the presenter is told the new state, and it is
     * tracked with code 2.
     */
    private fun setExperienceEnabled(enabled: Boolean) {
        experienceButton?.setEnabled(enabled)
        experienceButton?.setClickable(enabled)
        presenter?.onCheckChanged(enabled)
        presenter?.onTrack(2, enabled)
    }

    // Stops auto scrolling while the user touches the guide area and resumes it afterwards.
    private fun setAutoScrollPaused(paused: Boolean) {
        if (paused) {
            val task = this.autoScrollTask
            if (task != null) {
                val pager = this.binding?.aiGuideAreaAd
                if (pager != null) {
                    pager.removeCallbacks(task)
                    return
                }
            }
        } else {
            val task = this.autoScrollTask
            if (task != null) {
                val pager = this.binding?.aiGuideAreaAd
                if (pager != null) {
                    // Resuming starts a fresh 3000 ms delay instead of continuing the earlier
                    // countdown.
                    pager.postDelayed(task, 3000L)
                    return
                }
            }
        }
    }

    companion object {
        /**
         * The dismiss listener and the call after show() both mark the guide as shown, so the flag
         * is set as soon as the dialog opens, even if it is never dismissed.
         */
        fun show(activity: MainActivity, lifeCycleScope: LifecycleCoroutineScope, source: PrivacyDialogCallback?) {
            AiStartGuideDialog(
                activity,
                lifeCycleScope,
                TrackingPrivacyCallback(source, activity),
                { AiEntryHelper.setGuideAlreadyShown() }
            ).show()
            AiEntryHelper.setGuideAlreadyShown()
        }

        /**
         * Static wrappers let code outside the class, including Java, call the private cleanup and
         * enable methods.
         */
        @JvmStatic
        fun dismissCleanup(dialog: AiStartGuideDialog) = dialog.dismissCleanup()

        @JvmStatic
        fun setExperienceEnabled(dialog: AiStartGuideDialog, enabled: Boolean) = dialog.setExperienceEnabled(enabled)
    }
}
