/*
 * Shows a screenshot, given as the intent's data Uri, as a center-cropped image with rounded
 * corners, and lets the user pass it on to LibraryActivity. A touch on the container, a touch
 * outside the window or the activity stopping all close it. finish is overridden, so every close
 * plays the same fast slide-out animation.
 */
package com.obnevio.library

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.evernote.ui.BetterActivity
import com.evernote.ui.phone.IntentUtil
import com.obnevio.verse.R

/** 截图预览页面，可将截图添加到素材库 */
class ScreenshotActivity : BetterActivity() {

    /**
     * overridePendingTransition must follow super.finish to replace the exit animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, R.anim.slide_left_out_fast)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //去除窗口背景
        window.setBackgroundDrawable(null)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.library_add_screenshot)

        val imageView = findViewById<ImageView>(R.id.library_screenshot_img)
        val intent = intent
        // This is a Uri and may be null; it is passed unchanged as the data of the LibraryActivity
        // intent.
        val imagePath = intent.getData()

        Glide.with(imageView)
                .load(imagePath)
                .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(IntentUtil.dpToPx(this, 22f))))
                .into(imageView)

        // 点击空区域隐藏
        findViewById<View>(R.id.library_screenshot_container).setOnTouchListener { _, _ ->
            finish()
            // Returning true consumes the touch.
            true
        }

        findViewById<View>(R.id.library_add_screenshot).setOnClickListener {
            val addIntent = Intent()
            addIntent.setClass(this, LibraryActivity::class.java)
            addIntent.setData(imagePath)
            startActivity(addIntent)
            // Closing after the start keeps this preview from staying behind LibraryActivity.
            finish()
        }
        setFinishOnTouchOutside(true)
    }

    override fun onStop() {
        super.onStop()
        // Closes whenever the activity leaves the screen, so the user can never come back to it.
        finish()
    }
}
