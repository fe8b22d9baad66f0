/*
 * Shows device images in a grid, lets the user pick up to maxCount of them, optionally take a
 * photo or crop a single pick, and returns the chosen AlbumFile list under EXTRA_CHECKED_IMAGES
 * with RESULT_OK. onCreate reads the limits from the launching intent and builds the grid. It then
 * either starts AlbumPresenter's scan or asks for storage permission first, and the presenter
 * hands folders back through onDataLoaded. checkedFiles is the shared selection: camera, crop and
 * preview results change it, and onConfirmClick or the camera path send it back. Sub-screens
 * report through onActivityResult, keyed by the request codes in the companion object.
 */
package com.obnevio.album.ui

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.res.Configuration
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.ActivityUiHelper
import account.getSpanCount
import com.evernote.ui.EvernoteFragmentActivity
import com.evernote.ui.landing.LandingClickListener
import com.evernote.util.ToastUtils
import com.obnevio.album.adapter.AlbumFileAdapter
import com.obnevio.album.bean.AlbumFile
import com.obnevio.album.bean.AlbumFolder
import com.obnevio.album.bean.PreviewFile
import com.obnevio.album.mvp.AlbumPresenter
import com.obnevio.album.widget.divider.Api21ItemDivider
import com.obnevio.login.AppGlobals
import com.obnevio.permission.Permission
import com.obnevio.permission.PermissionExplanationActivity
import com.obnevio.permission.PermissionManager
import com.obnevio.verse.R
import albumcore.AlbumView
import app.ui.click.FolderPopupWindow
import albumfilter.MimeTypeFilter
import logging.Logger

class AlbumActivity : EvernoteFragmentActivity(), AlbumView {
    private lateinit var recyclerView: RecyclerView
    lateinit var adapter: AlbumFileAdapter
        private set
    /**
     * Every folder the presenter has reported; onDataLoaded appends to it, and currentFolderIndex
     * indexes into it.
     */
    private var folders = ArrayList<AlbumFolder>()
    /**
     * Current selection, starting from the EXTRA_CHECKED_IMAGES extra; it is replaced wholesale by
     * onDataLoaded and by preview results, and returned to the caller on success.
     */
    var checkedFiles = ArrayList<AlbumFile>()
        private set
    private var presenter: AlbumPresenter? = null
    private lateinit var layoutManager: GridLayoutManager

    private lateinit var titleView: TextView
    private lateinit var arrowView: ImageView
    private lateinit var footerButton: TextView
    private var folderPopup: FolderPopupWindow? = null
    /**
     * Set once a crop result arrives; while it is null and needCrop holds, a single selected image
     * is sent to CropPhotoActivity before anything is returned.
     */
    private var cropUri: Uri? = null
    /**
     * MediaStore row created for the camera to write into; it is deleted again if the capture does
     * not return RESULT_OK.
     */
    private var cameraUri: Uri? = null
    private var toolbar: Toolbar? = null
    /**
     * Folder whose files the grid shows; selectFolder sets it, and preview results re-mark checks
     * only in this folder.
     */
    private var currentFolderIndex = 0

    // 主页宫格每一行显示几个
    private var columnCount = 4

    // 最大选择的图片数
    var maxCount = 9

    private var chooseImageOnly = false

    private var needCrop = false

    /**
     * Upper bound on the summed byte size of the selection; Long.MAX_VALUE means no limit, and
     * checkMaxCheckedSize then skips summing.
     */
    private var maxCheckedSize = Long.MAX_VALUE

    /**
     * Only created when the launching intent carries a non-empty MIME list; otherwise null is
     * passed to the presenter.
     */
    private var mimeFilter: MimeTypeFilter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.album_activity)

        //设置沉浸式状态栏
        ActivityUiHelper.setStatusBarColor(this, resources.getColor(R.color.verse_account_item_color))

        intent?.apply {
            // A missing extra yields an empty list, so checkedFiles is never null afterwards.
            checkedFiles = getParcelableArrayListExtra<AlbumFile>("EXTRA_CHECKED_IMAGES")
                ?: arrayListOf()
            chooseImageOnly = getBooleanExtra("EXTRA_CHOOSE_IMG_ONLY", false)
            maxCount = getIntExtra("EXTRA_MAX_COUNT", 9)
            needCrop = getBooleanExtra("EXTRA_NEED_CROP", false)
            getIntExtra("EXTRA_CROP_SHAPE", 1)
            maxCheckedSize = getLongExtra(EXTRA_MAX_CHECKED_SIZE, Long.MAX_VALUE)
            val mime = getStringArrayListExtra("EXTRA_FILER_MIMES")
            if (mime != null && !mime.isEmpty()) {
                mimeFilter = MimeTypeFilter(mime)
            }
        }

        toolbar = findViewById<Toolbar>(R.id.album_toolbar).apply {
            setSupportActionBar(this)

            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            setNavigationOnClickListener(FinishClickListener(this@AlbumActivity))
        }

        recyclerView = findViewById<RecyclerView>(R.id.album_recycler_view)
        arrowView = findViewById(R.id.iv_list_arrow)
        titleView = findViewById(R.id.tv_title)
        footerButton = findViewById(R.id.album_footer_btn_preview)
        // The grid starts with columnCount columns; onMultiWindowModeChanged later replaces this
        // with a width-based span count in both the layout manager and the adapter.
        layoutManager = GridLayoutManager(this@AlbumActivity, columnCount)
        adapter = AlbumFileAdapter(this@AlbumActivity, columnCount)
        recyclerView.layoutManager = layoutManager

        val dividerWidth = resources.getDimensionPixelSize(R.dimen.album_1_dp)
        recyclerView.addItemDecoration(
            Api21ItemDivider(
                getColor(R.color.verse_btn_stroke_color),
                dividerWidth,
                dividerWidth
            )
        )
        recyclerView.adapter = adapter

        // Must run after footerButton is found, since it writes the selected count into that view.
        updateSelectedCount()
        arrowView.setOnClickListener(OpenFolderClickListener(this))
        titleView.setOnClickListener(ConfirmClickListener(this))
        findViewById<View>(R.id.tv_confirm).setOnClickListener(SecondaryActionClickListener(this))

        adapter.setItemListener(AlbumSelectListener(this))

        footerButton.setOnClickListener(LandingClickListener(this, 1))

        folders = arrayListOf()
        // The mode argument is chosen from chooseImageOnly, and mimeFilter may be null here.
        presenter = AlbumPresenter(
            this,
            this,
            if (chooseImageOnly) 0 else 2,
            mimeFilter
        )
        // Without storage permission the scan is deferred: the request result arrives in
        // onRequestPermissionsResult, which starts the scan on GRANTED.
        if (!PermissionManager.getInstance()
                .isGranted(Permission.STORAGE)
        ) {
            PermissionManager.getInstance()
                .requestPermission(
                    Permission.STORAGE,
                    this@AlbumActivity
                )
        } else {
            presenter!!.scanFiles(checkedFiles)
        }
    }

    /**
     * The footer label shows the current selection size; it has to be called again after each
     * change to checkedFiles, as refreshCount and the preview result do.
     */
    private fun updateSelectedCount() {
        footerButton.text = getString(
            R.string.album_btn_right_choose_x,
            checkedFiles.size
        )
    }

    /**
     * Returns whether newSize plus the sizes of all checked files stays within maxCheckedSize. For
     * example, with a 10 MB limit and checked files of 4 MB and 5 MB, a new 2 MB photo gives 11 MB
     * and false. Reaching the limit exactly is still allowed, and onConfirmClick passes 0 to test
     * only the current selection.
     */
    private fun checkMaxCheckedSize(newSize: Long): Boolean {
        if (maxCheckedSize == Long.MAX_VALUE) {
            return true
        }
        var sum = newSize
        if (checkedFiles.isNotEmpty()) {
            for (checkedFile in checkedFiles) {
                sum += checkedFile.getSize()
            }
        }
        if (sum > maxCheckedSize) {
            LOG.error("memo size exceed")
            return false
        }
        return true
    }

    /**
     * Takes a photo as one more selection. It refuses once maxCount files are checked, and without
     * camera permission it only requests it, so onRequestPermissionsResult calls back in here on
     * GRANTED.
     */
    protected fun openCamera() {
        if (checkedFiles.size >= maxCount) {
            ToastUtils.showText(1, getString(R.string.album_toast_over_max, maxCount))
            return
        }

        if (!PermissionManager.getInstance()
                .isGranted(Permission.CAMERA)
        ) {
            PermissionManager.getInstance()
                .requestPermission(
                    Permission.CAMERA,
                    this@AlbumActivity
                )
            return
        }

        try {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (takePictureIntent.resolveActivity(packageManager) != null) {
                // An empty row is inserted into external images so the camera app has a content
                // URI to write the photo to; onActivityResult reads this URI back.
                val values = ContentValues()
                cameraUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
                startActivityForResult(takePictureIntent, ALBUMTAKE_PICTURE_REQUEST_CODE)
            } else {
                ToastUtils.showToast(R.string.no_activity_found, Toast.LENGTH_SHORT)
            }
        } catch (e: Exception) {
            LOG.error("could not create file for picture", e)
            ToastUtils.showToast(R.string.pic_upload_error, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Keeps the scroll position across rotation. The first visible position is taken before the
     * orientation change, the adapter is set again to rebind the items, and then the grid scrolls
     * back. Portrait maps to vertical scrolling, landscape to horizontal, and any other value
     * throws AssertionError.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val position = layoutManager.findFirstVisibleItemPosition()

        layoutManager.orientation = when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> RecyclerView.VERTICAL
            Configuration.ORIENTATION_LANDSCAPE -> RecyclerView.HORIZONTAL
            else -> throw AssertionError("This should not be the case.")
        }

        recyclerView.adapter = adapter

        layoutManager.scrollToPosition(position)
    }

    /**
     * The presenter is detached and cleared so later presenter?.scanFiles calls do nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter!!.detach()
            presenter = null
        }
    }

    /**
     * The span count is recomputed from the new screen width in dp and given to both the layout
     * manager and the adapter, then a full refresh redraws the items.
     */
    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        val spanCount = getSpanCount(
            this,
            newConfig!!.screenWidthDp
        )
        layoutManager.spanCount = spanCount
        adapter.setColumnCount(spanCount)
        adapter.notifyDataSetChanged()
    }

    /**
     * Called by the presenter with the scan result. Folders are appended rather than replaced, the
     * selection becomes the presenter's list (empty if null), and the grid shows the first
     * folder's files.
     */
    override fun onDataLoaded(folders: ArrayList<AlbumFolder>?, checkedFiles: ArrayList<AlbumFile>?) {
        if (folders != null) {
            this.folders.addAll(folders)
        }
        this.checkedFiles = checkedFiles ?: arrayListOf()
        adapter.setFiles(folders!![0].getFiles())
        adapter.notifyDataSetChanged()
    }

    /**
     * Storage is resolved first; if it needs an explanation screen, that screen is started and the
     * camera result is not examined. Otherwise the camera result is resolved the same way, with
     * GRANTED re-entering openCamera. Both explanation screens report back under
     * REQUEST_CODE_PERMISSION_EXPLANATION.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var intent: Intent? = null
        when (PermissionManager.getInstance().resolveResult(Permission.STORAGE, permissions, grantResults)) {
            PermissionManager.PermissionResult.GRANTED -> presenter?.scanFiles(checkedFiles)
            PermissionManager.PermissionResult.EXPLAIN -> intent = PermissionExplanationActivity.createIntent(this@AlbumActivity, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED)
            PermissionManager.PermissionResult.DENIED -> intent = PermissionExplanationActivity.createIntent(this@AlbumActivity, PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED)
            else -> Unit
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_PERMISSION_EXPLANATION)
            return
        }
        when (PermissionManager.getInstance().resolveResult(Permission.CAMERA, permissions, grantResults)) {
            PermissionManager.PermissionResult.GRANTED -> openCamera()
            PermissionManager.PermissionResult.EXPLAIN -> intent = PermissionExplanationActivity.createIntent(this@AlbumActivity, PermissionExplanationActivity.Explanation.CAMERA)
            PermissionManager.PermissionResult.DENIED -> intent = PermissionExplanationActivity.createIntent(this@AlbumActivity, PermissionExplanationActivity.Explanation.CAMERA_DENIED)
            else -> Unit
        }
        if (intent != null) {
            startActivityForResult(intent, REQUEST_CODE_PERMISSION_EXPLANATION)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for every request code; an unused camera row is
        // removed first.
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == ALBUMTAKE_PICTURE_REQUEST_CODE && cameraUri != null) {
                contentResolver.delete(cameraUri!!, null, null)
                cameraUri = null
            }
            return
        }
        // Camera result: the new photo becomes a checked AlbumFile whose URI, MIME type, size and
        // file path come from cameraUri. A failure inside these lookups is logged, and the file
        // keeps whatever fields were already set.
        if (requestCode == ALBUMTAKE_PICTURE_REQUEST_CODE) {
            if (cameraUri != null) {
                val albumFile = AlbumFile()
                albumFile.setChecked(true)
                albumFile.setUri(cameraUri.toString())
                try {
                    albumFile.setMimeType(
                        AppGlobals.appContext.contentResolver
                            .getType(cameraUri!!)
                    )
                    val parcelFd =
                        AppGlobals.appContext.contentResolver.openFileDescriptor(
                            cameraUri!!,
                            "r"
                        )
                    // The size comes from the opened descriptor's statSize, which is the value
                    // checkMaxCheckedSize later sums.
                    albumFile.setSize(parcelFd!!.statSize)
                    var path: String? = null
                    try {
                        // The file path is read from the DATA column; if the query fails or
                        // returns no row, path stays null.
                        val cursor = contentResolver.query(
                            cameraUri!!,
                            arrayOf(
                                MediaStore.Images.ImageColumns.DISPLAY_NAME,
                                MediaStore.Images.ImageColumns.DATA
                            ),
                            null,
                            null,
                            null
                        )
                        if (cursor != null && cursor.moveToFirst()) {
                            path =
                                cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))
                            cursor.close()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    albumFile.setPath(path)
                    parcelFd.close()
                } catch (e: Exception) {
                    LOG.error("camera return error", e)
                }
                // Over the size limit the photo is not added, and the activity stays open.
                if (!checkMaxCheckedSize(albumFile.getSize())) {
                    return
                }
                checkedFiles.add(albumFile)
                // A lone photo with needCrop goes to the crop screen first; the selection is then
                // returned from the REQUEST_CODE_CROP branch.
                if (checkedFiles.size == 1 && needCrop && cropUri == null) {
                    val imageUri = cameraUri.toString()
                    val cropIntent = Intent(
                        this@AlbumActivity,
                        CropPhotoActivity::class.java
                    )
                    cropIntent.putExtra("image_uri", imageUri)
                    startActivityForResult(cropIntent, REQUEST_CODE_CROP)
                    return
                }
                // Otherwise the media scanner is told about the photo, with MediaScanNotifier as
                // its callback, and the selection is returned at once.
                MediaScannerConnection.scanFile(
                    this@AlbumActivity,
                    arrayOf(cameraUri!!.path),
                    null,
                    MediaScanNotifier(this)
                )
                val it = Intent()
                it.putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", checkedFiles)
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // Crop result: the cropped URI arrives under crop_image_uri, and anything that is not
            // a Uri is ignored.
            val r = data!!.getParcelableExtra<Parcelable>("crop_image_uri")
            if (r !is Uri) {
                return
            }
            // Stored even when the selection is not exactly one file, so onConfirmClick will not
            // ask for a crop again.
            cropUri = r
            // With a single selected file, its URI is swapped for the cropped one and the
            // selection is returned.
            if (checkedFiles.size == 1) {
                checkedFiles[0].setUri(r.toString())
                val it = Intent()
                it.putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", checkedFiles)
                setResult(Activity.RESULT_OK, it)
                finish()
            }
        } else if (requestCode == REQUEST_CODE_PREVIEW) {
            // Preview result: the returned checked list replaces the selection. Each file in the
            // current folder is then checked exactly when the new selection contains it, which
            // relies on AlbumFile equality. With no folders loaded, it returns before the count or
            // the grid is updated.
            val previewFiles = data!!.getParcelableExtra<PreviewFile>("EXTRA_PREVIEW_IMAGES")
            if (previewFiles != null) {
                checkedFiles = previewFiles.getCheckedFiles() ?: arrayListOf()
                if (0 == folders.size) {
                    return
                }
                val list = folders[currentFolderIndex].getFiles()
                if (list != null && list.size > 0) {
                    for (i in list.indices) {
                        if (checkedFiles.size != 0) {
                            list[i].setChecked(checkedFiles.contains(list[i]))
                        } else {
                            list[i].setChecked(false)
                        }
                    }
                    updateSelectedCount()
                }
                adapter.setFiles(list)
                adapter.notifyDataSetChanged()
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_EXPLANATION) {
            // Returning from a storage explanation screen retries the scan; camera explanations
            // need nothing here.
            val explanation =
                data!!.getSerializableExtra("EXTRA_EXPLANATION") as PermissionExplanationActivity.Explanation?
            if (explanation == PermissionExplanationActivity.Explanation.STORAGE_REQUIRED
                || explanation == PermissionExplanationActivity.Explanation.STORAGE_REQUIRED_DENIED
            ) {
                presenter?.scanFiles(checkedFiles)
            }
        }
    }

    companion object {
        private val LOG = Logger.forClass(AlbumActivity::class.java)
        /**
         * Request codes tell results apart in onActivityResult; REQUEST_CODE_CROP is also started
         * from onConfirmClick and the camera branch.
         */
        private const val ALBUMTAKE_PICTURE_REQUEST_CODE = 1
        const val REQUEST_CODE_CROP = 2
        private const val REQUEST_CODE_PREVIEW = 100
        private const val REQUEST_CODE_PERMISSION_EXPLANATION = 8290
        private const val EXTRA_MAX_CHECKED_SIZE = "EXTRA_MAX_CHECKED_SIZE"

        /**
         * Builds an intent for picking a single image only, with no size limit and an optional
         * crop.
         */
        @JvmStatic
        fun createPickIntent(activity: Activity, needCrop: Boolean): Intent {
            val intent = Intent(activity, AlbumActivity::class.java)
            intent.putExtra("EXTRA_MAX_COUNT", 1)
            intent.putExtra("EXTRA_NEED_CROP", needCrop)
            intent.putExtra("EXTRA_CROP_SHAPE", 1)
            intent.putExtra(EXTRA_MAX_CHECKED_SIZE, Long.MAX_VALUE)
            intent.putExtra("EXTRA_CHOOSE_IMG_ONLY", true)

            return intent
        }

        /**
         * Switches the grid to the folder at position and scrolls to the top. The index is stored
         * before the empty check, so it is kept even when no folders are loaded yet.
         */
        @JvmStatic
        fun selectFolder(activity: AlbumActivity, position: Int) {
            activity.currentFolderIndex = position
            if (activity.folders.size == 0) return
            val folder = activity.folders[position]
            activity.titleView.text = folder.getName()
            val adapter = activity.adapter
            if (null != adapter) {
                adapter.setFiles(folder.getFiles())
                adapter.notifyDataSetChanged()
                activity.recyclerView.scrollToPosition(0)
            }
        }

        /**
         * Does nothing when the only folder is empty. The popup is created once, with its top at
         * the toolbar's bottom edge: a toolbar at y 0 and 168 px high gives top 168. After that it
         * is only shown again when it is hidden.
         */
        @JvmStatic
        fun showFolderPopup(activity: AlbumActivity) {
            if (activity.folders.size == 1 && (activity.folders[0].getFiles() == null || activity.folders[0].getFiles().isEmpty())) {
                return
            }
            if (activity.folderPopup == null) {
                val top = (activity.toolbar!!.y + activity.toolbar!!.height).toInt()
                activity.folderPopup = FolderPopupWindow(activity, activity.folders, top, IntegerCallback(activity))
            }
            val fp = activity.folderPopup
            if (!fp!!.isShowing) {
                fp.showAsDropDown(activity.toolbar, 0, 0, Gravity.CENTER)
            }
        }

        @JvmStatic
        fun refreshCount(activity: AlbumActivity) {
            activity.updateSelectedCount()
        }

        /**
         * Opens PreviewActivity on the current selection only, starting at the first item;
         * allFiles is a separate list holding the same files. Nothing happens when no file is
         * checked, and the outcome arrives as REQUEST_CODE_PREVIEW.
         */
        @JvmStatic
        fun openPreview(activity: AlbumActivity) {
            activity.checkedFiles.also {
                if (it.size > 0) {
                    val previewFiles = PreviewFile()
                    val allFiles = ArrayList<AlbumFile>()
                    allFiles.addAll(it)
                    previewFiles.setAllFiles(allFiles)
                    previewFiles.setCheckedFiles(it)
                    previewFiles.setCurrentPosition(0)
                    previewFiles.setMaxCount(activity.maxCount)
                    val intent = Intent(activity, PreviewActivity::class.java)
                    intent.putExtra("EXTRA_PREVIEW_IMAGES", previewFiles)
                    activity.startActivityForResult(
                        intent,
                        REQUEST_CODE_PREVIEW
                    )
                }
            }
        }

        /**
         * Checks the selection in a fixed order: an empty selection and one above maxCount each
         * show a toast and stop. A single uncropped file with needCrop goes to the crop screen
         * first, and a selection over maxCheckedSize stops after logging. Only then is the list
         * returned with RESULT_OK; for example, with maxCount 9, ten checked files show the
         * over-max toast.
         */
        @JvmStatic
        fun onConfirmClick(activity: AlbumActivity) {
            LOG.debug("AlbumActivity onConfirmClick")

            val files = activity.checkedFiles
            if (files.isEmpty()) {
                ToastUtils.showToast(R.string.ocr_toast_please_select_one_item, 1)
                return
            }

            if (files.size > activity.maxCount) {
                ToastUtils.showText(1, activity.getString(R.string.album_toast_over_max, activity.maxCount))
                LOG.debug("AlbumActivity album_toast_over_max")
                return
            }

            if (files.size == 1 && activity.needCrop && activity.cropUri == null) {
                val imageUri = files[0].getUri()
                val cropIntent = Intent(
                    activity,
                    CropPhotoActivity::class.java
                )
                cropIntent.putExtra("image_uri", imageUri)
                activity.startActivityForResult(cropIntent, REQUEST_CODE_CROP)
                LOG.debug("AlbumActivity REQUEST_CODE_CROP")
                return
            }
            // 如果规定了已选文件总大小上限，超出时不返回结果
            LOG.debug("AlbumActivity checkMaxCheckedSize")
            if (!activity.checkMaxCheckedSize(0)) {
                return
            }
            LOG.debug("AlbumActivity checkMaxCheckedSize done")
            val data = Intent()
            data.putParcelableArrayListExtra("EXTRA_CHECKED_IMAGES", activity.checkedFiles)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }
}
