/*
 * Click handler for cover and thumbnail tests, chosen by type: 0 loads user images, 1 opens a
 * picture chooser, and any other value adds a cover.
 */
package com.obnevio.verse.test

import android.os.Bundle
import android.view.View
import com.obnevio.verse.cover.ChoosePictureFragment
import com.obnevio.verse.cover.CoverType
import kotlinx.coroutines.runBlocking

/**
 * 测试封面/缩略图的单击事件回调
 */
class ThumbnailClickListener(
        val fragment: Fragment1,
        val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                Fragment1.testGetUserImages(fragment)
            }
            1 -> {
                val activity = fragment.requireActivity()
                val pictureType = CoverType.THUMBNAIL.value
                // 先用配置块填充 Builder，再创建选择图片的弹窗
                val block: (ChoosePictureFragment.Builder) -> Unit = PictureChooserConfig
                // The chooser is built from a Builder, and the configuration block must run before
                // the Builder is passed to the constructor.
                val builder = ChoosePictureFragment.Builder()
                block.invoke(builder)
                val pictureFragment = ChoosePictureFragment(builder)
                val bundle = Bundle()
                // The picture type is CoverType.THUMBNAIL's value, and the boolean flag is false.
                bundle.putInt("extra_type_picture", pictureType)
                bundle.putBoolean("extra_has_cover_or_thumbnail", false)
                // Arguments are attached before show, so the fragment can read them when it is
                // created.
                pictureFragment.arguments = bundle
                // Shown as a dialog through the activity's fragment manager with the tag
                // "ChoosePictureFragment".
                pictureFragment.show(activity.supportFragmentManager, "ChoosePictureFragment")
            }
            else -> {
                runBlocking {
                    testAddCover(fragment)
                }
            }
        }
    }
}
