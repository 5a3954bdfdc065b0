/*
 * Runs the screen that either locks a room or files a maintenance record for it, depending on the
 * show type passed in by startActivityResult. initView configures the date fields, the reason tags
 * and, in maintenance mode only, a photo grid. Reason tags toggle ReasonBean.isSelect, which
 * getReason and doReq later read back from filterList. Picked photos are copied into local files,
 * uploaded one by one through the presenter, and tracked in mUploadingPhotos and mPhotoUrlMap
 * until their URLs come back. The bottom button validates, builds a parameter map and hands it to
 * the presenter, whose success callbacks post an OperateRoomEvent, set RESULT_OK and close the
 * screen.
 */
package com.beldavik.xpms.roomstatus.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnDismissListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.ixdarex.common.activity.PhotoActivity
import com.ixdarex.common.bean.event.OperateRoomEvent
import com.ixdarex.common.bean.home.DeletePhotoBean
import com.ixdarex.common.bean.realroom.RealTimeRoom
import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.customview.SingleDatePickerView
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.TimeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.xpms.roomstatus.R
import com.beldavik.xpms.roomstatus.adapter.MaintenancePhotoAdapter
import com.beldavik.xpms.roomstatus.bean.ReasonBean
import com.beldavik.xpms.roomstatus.presenter.RoomManagePresenter
import com.beldavik.xpms.roomstatus.view.IRoomManageView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textColor

/**
 * @desc  房态修改中的锁房和添加维修
 */
class RoomManageActivity : MvpBaseActivity<IRoomManageView, RoomManagePresenter>(), IRoomManageView, OnTimeSelectListener, OnDismissListener {

    companion object{
        /**
         * Request code for the camera permission prompt; onRequestPermissionsResult only reacts to
         * this value.
         */
        private const val REQUEST_PHOTO_PERMISSION = 0x31
        var showTypeTag = "showTypeTag"
        var hotelLayoutNameTag = "hotelLayoutNameTag"
        var roomTypeTag = "roomTypeTag"
        var roomDateTag = "roomDateTag"
        /**
         * Request code used to start this screen, so the caller can match the RESULT_OK set on
         * success.
         */
        var REQ_CODE = 0x22
        /**
         * Show-type values: lockRoom selects the lock flow; any other value runs the maintenance
         * branches.
         */
        var lockRoom = 1
        var addmaintenance = 2

        /**
         * Room-type values; only TimeStateRoomType is tested directly, in initView, to seed both
         * dates with the business date.
         */
        var TimeStateRoomType = 1
        var ForwardStateRoomType = 2

        /**
         * @param showType 1 lockroom 2 addmaintenance
         * @param roomType 1 TimeStateRoomType 2 ForwardStateRoomType
         */
        fun startActivityResult(activity: Context, room: RealTimeRoom.RealRoom, showType: Int,
                                hotelLayoutName: String, roomType: Int, roomDate: String) {
            // The room travels under the fixed key "ROOM_INFO", which initData reads back.
            val intent = Intent(activity, RoomManageActivity::class.java)
            intent.putExtra("ROOM_INFO", room)
            intent.putExtra(showTypeTag, showType)
            intent.putExtra(hotelLayoutNameTag, hotelLayoutName)
            intent.putExtra(roomTypeTag, roomType)
            intent.putExtra(roomDateTag, roomDate)
            // startActivityForResult needs an Activity, so a plain Context only gets an error log
            // and nothing is opened.
            if (activity is Activity){
                activity.startActivityForResult(intent, REQ_CODE)
            }else {
                LogUtils.e("activity error")
            }
        }
    }

    private lateinit var mArriveTimeTv: TextView
    private lateinit var mLeaveTimeTv: TextView

    private lateinit var mBottomBtnTv: TextView

    /**
     * Which date field opened the picker: 1 is the start field, 2 is the end field; onTimeSelect
     * branches on it.
     */
    private var dateType = 0
    private lateinit var room: RealTimeRoom.RealRoom
    private var showType = 1
    private var roomType = 0
    private lateinit var mOperationDateTv: TextView
    private lateinit var mOperationReasonTv: TextView
    private lateinit var mLockTipsTv: TextView
    private lateinit var mFlowLayout: FlowLayout
    private lateinit var mLayoutNameTv: TextView
    private lateinit var mOtherReasonLayout: RelativeLayout
    private lateinit var mOtherReasonEt: EditText
    private var hotelLayoutName = ""
    private lateinit var mContentEt: EditText
    private lateinit var mSingleDatePickerView: SingleDatePickerView
    /**
     * Gap in pixels between reason tags in the flow layout, converted from 12dp.
     */
    private var mSpace = SizeUtils.dp2px(12f)
    /**
     * Reason tags in resource order; each bean's isSelect is the selection state that getReason
     * and doReq read.
     */
    private val filterList: MutableList<ReasonBean> = ArrayList()
    private var roomDate = ""
    private lateinit var mPhotoLayout: LinearLayout
    private lateinit var mPhotoRv: RecyclerView
    private lateinit var mPhotoAdapter: MaintenancePhotoAdapter
    /**
     * Local file paths of the chosen photos, in display order, capped at five by
     * extractNewPhotoPaths.
     */
    private var mSelectPhotos: ArrayList<String> = arrayListOf()
    /**
     * Path and URI of the file the camera was asked to write into; cleared each time the chooser
     * opens.
     */
    private var mCameraPhotoPath: String? = null
    private var mCameraPhotoUri: Uri? = null
    /**
     * Local photo path to uploaded URL, filled only after a successful upload of a photo that is
     * still selected.
     */
    private val mPhotoUrlMap: MutableMap<String, String> = linkedMapOf()
    /**
     * Local paths whose upload has started and not yet reported back; the progress HUD is
     * dismissed when it empties.
     */
    private val mUploadingPhotos: MutableSet<String> = linkedSetOf()

    override fun initData(bundle: Bundle?) {
        // Extras are only read when a bundle is supplied; without one the defaults stay and room
        // remains uninitialised. The !! throws if "ROOM_INFO" is absent, and toString on a missing
        // string gives the text "null".
        if (null != bundle) {
            room = bundle.getParcelable("ROOM_INFO")!!
            showType = bundle.getInt(showTypeTag)
            hotelLayoutName = bundle.getString(hotelLayoutNameTag).toString()
            roomType = bundle.getInt(roomTypeTag)
            roomDate = bundle.getString(roomDateTag).toString()
        }
        mActivity = this
    }
    override fun createPresenter(): RoomManagePresenter {
        return RoomManagePresenter(mActivity)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_room_manage
    }

    /**
     * Business date from UserCenter; in lock mode without a time-state room it is replaced by
     * roomDate, and it is the reference date handed to each date picker.
     */
    private var currentDATE = ""
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mBottomBtnTv = findViewById(R.id.tv_bottom_btn)
        mArriveTimeTv = findViewById(R.id.tv_arrive_time)
        mLeaveTimeTv = findViewById(R.id.tv_leave_time)
        mOperationDateTv = findViewById(R.id.tv_operation_date)
        mOperationReasonTv = findViewById(R.id.tv_operation_reason)
        mLockTipsTv = findViewById(R.id.lock_tips_tv)
        mFlowLayout = findViewById(R.id.flow_layout)
        mLayoutNameTv = findViewById(R.id.layoutName_tv)
        mOtherReasonLayout = findViewById(R.id.rl_other_reason)
        mOtherReasonEt = findViewById(R.id.et_reason)
        mContentEt = findViewById(R.id.content_et)
        mPhotoLayout = findViewById(R.id.ll_photo_layout)
        mPhotoRv = findViewById(R.id.rv_photo)

        // Registration lets removePhoto receive DeletePhotoBean events; onDestroy unregisters.
        EventBusUtils.register(this)

        initPhotoRecyclerView()

        // Lock mode keeps the start date editable; maintenance mode greys out and disables the
        // start field and swaps the labels to the repair wording.
        if (showType == lockRoom) { //锁房
            mCommonTitleBar.setCenterTextView(getString(R.string.lock_room))
            title = "锁房"
            mBottomBtnTv.text = getString(R.string.lock_room)

            mArriveTimeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_calendar_gray), null, null, null)
            mArriveTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff5d6572))

            mArriveTimeTv.setEnabled(true)
            mArriveTimeTv.setClickable(true)

        } else { //维修
            mArriveTimeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_calendar_disable), null, null, null);
            mArriveTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cC5CBCE))
            mArriveTimeTv.setEnabled(false)
            mArriveTimeTv.setClickable(false)

            mCommonTitleBar.setCenterTextView(getString(R.string.repair_room))
            title = "维修"

            mBottomBtnTv.text = getString(R.string.repair_room)
            mBottomBtnTv.text = getString(R.string.repair_room)

            mOperationDateTv.text = getString(R.string.repair_room_date)
            mOperationReasonTv.text = getString(R.string.repair_room_reason)
            mLockTipsTv.setVisible(true)
        }

        // The photo section exists only for maintenance records.
        mPhotoLayout.setVisible(showType == addmaintenance)

        mArriveTimeTv.setOnClickListener(this)
        mLeaveTimeTv.setOnClickListener(this)
        mBottomBtnTv.setOnClickListener(this)

        mFlowLayout.setHorizontalSpacing(mSpace)
        mFlowLayout.setVerticalSpacing(mSpace)

        currentDATE = UserCenter.getInstance(mActivity).jobBusinessDate

        // Three ways to seed the dates: a time-state room uses the business date for both;
        // maintenance puts the earlier of business date and roomDate first and the later second;
        // lock mode uses roomDate for both. The comparison is on strings, so it follows date order
        // only for zero-padded year-first formats.
        if (roomType == TimeStateRoomType) { //时间房态
            mArriveTimeTv.text = currentDATE
            mLeaveTimeTv.text=currentDATE
        } else if (showType == addmaintenance) {
            if (currentDATE > roomDate) {
                mArriveTimeTv.text = roomDate
                mLeaveTimeTv.text = currentDATE
            } else {
                mArriveTimeTv.text = currentDATE
                mLeaveTimeTv.text = roomDate
            }
        } else {
            currentDATE = roomDate
            mArriveTimeTv.text = currentDATE
            mLeaveTimeTv.text = currentDATE
        }

        mLayoutNameTv.setText(hotelLayoutName)
        //两个时间一样
        mSingleDatePickerView = SingleDatePickerView(mActivity, currentDATE, this as OnTimeSelectListener, currentDATE) //日期选择器

        // Reason labels come from the room_issue string array, one ReasonBean each, in array
        // order.
        val dataList = resources.getStringArray(R.array.room_issue)
        for (item in dataList) {
            filterList.add(ReasonBean(item))
        }
        setData(filterList)
    }

    private fun initPhotoRecyclerView() {
        // First callback opens the picker for adding photos; second opens the full-screen gallery
        // on the tapped photo.
        mPhotoAdapter = MaintenancePhotoAdapter(
            { openPhotoPicker() },
            { position, sharedView ->
                PhotoActivity.startActivityGallery(mActivity, mSelectPhotos, position, sharedView)
            }
        )
        mPhotoRv.layoutManager = GridLayoutManager(this, 3)
        mPhotoRv.adapter = mPhotoAdapter
        refreshPhotoList()
    }

    private fun openPhotoPicker() {
        // Without camera permission the request is made first, and onRequestPermissionsResult then
        // opens the chooser with or without the camera.
        if (hasCameraPermission()) {
            openImageChooserActivity(true)
        } else {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_PHOTO_PERMISSION)
        }
    }

    private fun refreshPhotoList() {
        mPhotoAdapter.submitList(mSelectPhotos)
    }

    /**
     * Replaces the selection with photoList and forgets URL and upload state for any path that is
     * no longer in it, so stale uploads cannot be submitted.
     */
    private fun syncSelectedPhotos(photoList: ArrayList<String>) {
        val removedPhotos = mSelectPhotos.filterNot { photoList.contains(it) }
        removedPhotos.forEach {
            mPhotoUrlMap.remove(it)
            mUploadingPhotos.remove(it)
        }
        mSelectPhotos = photoList
        refreshPhotoList()
    }

    /**
     * Each path is marked as uploading before its request starts, so a fast callback finds it in
     * the set; the HUD opened with code 2 is closed by the callbacks once the set is empty.
     */
    private fun uploadNewPhotos(photoList: List<String>) {
        if (photoList.isEmpty()) {
            return
        }
        showProgressHUD(2)
        photoList.forEach {
            mUploadingPhotos.add(it)
            presenter.uploadMaintenancePhoto(it)
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasCameraFeature(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    /**
     * Builds a chooser whose main target is a multi-select image picker, with a camera capture
     * offered as an extra option when a camera exists and a target file could be created. Results
     * come back to onActivityResult under request code 10007.
     */
    private fun openImageChooserActivity(includeCameraIntent: Boolean) {
        // Cleared first so a gallery result is never mistaken for an earlier camera shot.
        mCameraPhotoPath = null
        mCameraPhotoUri = null

        val extraIntents = arrayListOf<Intent>()
        if (includeCameraIntent && hasCameraFeature()) {
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val photoFile = try {
                createImageFile()
            } catch (e: IOException) {
                null
            }

            if (photoFile != null) {
                // The authority must match a FileProvider declared under packageName plus
                // ".fileProvider"; getUriForFile throws if it does not.
                val photoUri = FileProvider.getUriForFile(this, "$packageName.fileProvider", photoFile)
                cameraIntent.addFlags(
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // Each app that can handle the capture intent is granted read and write access to
                // the output URI, since the chooser starts it on our behalf.
                packageManager.queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    .forEach {
                        grantUriPermission(
                            it.activityInfo.packageName,
                            photoUri,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    }
                mCameraPhotoPath = photoFile.absolutePath
                mCameraPhotoUri = photoUri
                extraIntents.add(cameraIntent)
            } else {
                ToastUtils.showShort("创建拍照文件失败")
            }
        }

        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, galleryIntent)
            putExtra(Intent.EXTRA_TITLE, "选择图片")
            putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents.toTypedArray())
        }

        // If the chooser cannot be started, the plain gallery intent is tried; if that fails too,
        // only a toast is shown.
        try {
            startActivityForResult(chooserIntent, 10007)
        } catch (e: Exception) {
            try {
                startActivityForResult(galleryIntent, 10007)
            } catch (ignore: Exception) {
                ToastUtils.showShort("未找到可用的图片选择应用")
            }
        }
    }

    private fun createImageFile(): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "JPEG_${timeStamp}_"
        // Prefers the app's external pictures directory and falls back to cacheDir when external
        // storage is unavailable.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        return File(storageDir, "$imageFileName.jpg")
    }

    /**
     * Returns only paths that fit the cap of five: with three selected, remaining is 2, so a
     * multi-select of four images yields at most two paths. Multi-select results come from
     * clipData, a single pick from data, and an empty result falls back to the camera file.
     */
    private fun extractNewPhotoPaths(data: Intent?): List<String> {
        val remaining = 5 - mSelectPhotos.size
        if (remaining <= 0) {
            return emptyList()
        }

        val photoPaths = arrayListOf<String>()
        // Gallery results carry data or clipData; a camera capture written to EXTRA_OUTPUT usually
        // carries neither, which leads to the camera branch below.
        if (data != null && (data.data != null || data.clipData != null)) {
            val clipData = data.clipData
            if (clipData != null) {
                for (index in 0 until clipData.itemCount) {
                    // Stops copying once the cap is reached, so no extra temp files are written.
                    if (photoPaths.size >= remaining) {
                        break
                    }
                    val item = clipData.getItemAt(index)
                    // Items whose copy fails are skipped, as are paths already selected or already
                    // collected in this batch.
                    copyUriToTempFile(item.uri)?.takeIf {
                        !mSelectPhotos.contains(it) && !photoPaths.contains(it)
                    }?.let {
                        photoPaths.add(it)
                    }
                }
                return photoPaths
            }

            val singleUri = data.data ?: return emptyList()
            copyUriToTempFile(singleUri)?.takeIf {
                !mSelectPhotos.contains(it)
            }?.let {
                photoPaths.add(it)
            }
            return photoPaths
        }

        val cameraPath = mCameraPhotoPath
        // The camera file only counts if it now exists, meaning the capture app actually wrote to
        // it.
        if (!cameraPath.isNullOrEmpty()) {
            val file = File(cameraPath)
            if (file.exists() && !mSelectPhotos.contains(cameraPath)) {
                photoPaths.add(cameraPath)
            }
        }

        return photoPaths.take(remaining)
    }

    /**
     * Copies a content URI into an app-owned file and returns its absolute path, or null if
     * opening, file creation or copying fails.
     */
    private fun copyUriToTempFile(uri: Uri): String? {
        val inputStream = try {
            contentResolver.openInputStream(uri)
        } catch (e: Exception) {
            null
        } ?: return null

        // The extension comes from the URI's MIME type; createTempImageFile uses ".jpg" when none
        // is known.
        val extension = MimeTypeMap.getSingleton()
            .getExtensionFromMimeType(contentResolver.getType(uri))
        val outputFile = try {
            createTempImageFile(extension)
        } catch (e: IOException) {
            // The stream is closed here because the use block below, which would close it, is
            // never reached.
            inputStream.close()
            return null
        }

        return try {
            // use closes both streams whether or not the copy throws.
            inputStream.use { input ->
                outputFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            outputFile.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    private fun createTempImageFile(extension: String?): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val suffix = if (extension.isNullOrEmpty()) ".jpg" else ".$extension"
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: cacheDir
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        // createTempFile adds a unique part to the prefix, so picks made within the same second
        // still get separate files.
        return File.createTempFile("ALBUM_${timeStamp}_", suffix, storageDir)
    }

    /**
     * 添加布局元素
     */
    private fun setData(filterBeanList: List<ReasonBean>) {
        // Clears old tags so repeated calls do not add duplicates. Inside the loop, roomType is
        // the ReasonBean, not the field of the same name.
        mFlowLayout.removeAllViews()
        for (roomType in filterBeanList) { //定制每一个布局元素
            val view = TextView(this)
            view.gravity = Gravity.CENTER
            view.setBackground(ContextCompat.getDrawable(view.context, R.drawable.shape_f4f4f4_corner_4))
            view.setPadding(SizeUtils.dp2px(8f), SizeUtils.dp2px(7f), SizeUtils.dp2px(8f), SizeUtils.dp2px(7f))
            view.textSize = 12f
            view.text = roomType.typeName
            view.singleLine = true // Make sure text is on a single line
            view.ellipsize = TextUtils.TruncateAt.END // Ellipsize from the end
            // Each click flips that bean's isSelect and restyles only this view, then updates the
            // other-reason box and the bottom button.
            view.setOnClickListener {
                if (showType == lockRoom)
                    SensorsUtils.setViewNameProperties(it, "锁房原因")
                else{ //维修
                    SensorsUtils.setViewNameProperties(it, "维修原因")
                }
                roomType.isSelect = !roomType.isSelect
                if (roomType.isSelect) {
                    view.textColor = ContextCompat.getColor(view.context, R.color.white)
                    view.backgroundDrawable = ContextCompat.getDrawable(view.context, R.drawable.shape_f4f4f4_corner_4_noborder)
                } else {
                    view.textColor = ContextCompat.getColor(view.context, R.color.cff5d6572)
                    view.backgroundDrawable = ContextCompat.getDrawable(view.context, R.drawable.shape_f4f4f4_corner_4)
                }
                processVisible(view.text.toString(), roomType.isSelect)
                switchBackGround()
            }
            mFlowLayout.addView(view)
        }
    }

    /**
     * Shows the free-text reason box while the tag whose text equals other_reason is selected, and
     * hides it when deselected; other tags leave it unchanged.
     */
    fun processVisible(string: String, isShow: Boolean) {
        if (StringUtils.equals(string, getString(R.string.other_reason))) { //其他原因
            if (isShow) {
                mOtherReasonLayout.setVisibility(View.VISIBLE)
            } else {
                mOtherReasonLayout.setVisibility(View.GONE)
            }
        }
    }

    /**
     * 不管什么原因都需要改变背景色
     */
    fun switchBackGround() {
        // Any one selected reason gives the button its active background; with none selected the
        // grey background is set.
        for (bean in filterList) {
            if (bean.isSelect) {
                mBottomBtnTv.setBackground(ContextCompat.getDrawable(this@RoomManageActivity, R.drawable.shape_f4f4f4_corner_4_noborder))
                return
            }
        }
        mBottomBtnTv.setBackground(ContextCompat.getDrawable(this@RoomManageActivity, R.drawable.shape_d9dee8_corner_4))
    }

    /**
     * The picker is shared, so dateType records which field opened it for onTimeSelect.
     */
    override fun onWidgetClick(view: View) {
        when (view.id) {
            R.id.tv_arrive_time ->{
                SensorsUtils.setViewNameProperties(view, "开始时间")
                dateType=1
                showTimePicker()
            }
            R.id.tv_leave_time ->{
                SensorsUtils.setViewNameProperties(view, "结束时间")
                dateType=2
                showTimePicker()
            }
            R.id.tv_bottom_btn -> {// 锁房或维修
                SensorsUtils.setViewNameProperties(view, title.toString())
                doReq()
            }
        }
    }

    /**
     * Joins the selected reason names with commas, and appends ":" plus the trimmed free text only
     * to the last entry of filterList. With tags A, B, Other, selecting A and Other and typing "x"
     * gives "A,Other:x"; with nothing selected the result is an empty string.
     */
    private fun getReason(): String {
        val stringBuffer = StringBuilder()
        var i = 0
        for (filterBean in filterList) {
            if (filterBean.isSelect) {
                stringBuffer.append(filterBean.typeName)
                if (i == filterList.size - 1) {
                    if (!StringUtils.isEmpty(mOtherReasonEt.text.toString().trim())) {
                        stringBuffer.append(":" + mOtherReasonEt.text.toString().trim())
                    }
                }
                // A comma follows only when some later bean is also selected, so the result never
                // ends with a separator.
                if (filterList.drop(i + 1).any { it.isSelect })
                stringBuffer.append(",")
            }
            i++
        }
        return stringBuffer.toString()
    }

    /**
     * Highlights the tapped field in blue and opens a fresh picker initialised with that field's
     * current text; onDismiss restores the grey style.
     */
    private fun showTimePicker() {
        if (dateType==1){ //第一个按钮
            val startTime=mArriveTimeTv.text.toString()
            mArriveTimeTv.background=ContextCompat.getDrawable(mActivity, R.drawable.shape_f1f6ff_corner_4_border_1)
            mArriveTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF3A6DC4))
            mArriveTimeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_calendar_blue), null, null, null)
            mSingleDatePickerView = SingleDatePickerView(mActivity, startTime, this as OnTimeSelectListener, currentDATE) //日期选择器
            mSingleDatePickerView.setDismissListener(this)
        }else{
            val endTime=mLeaveTimeTv.text.toString()
            mLeaveTimeTv.background=ContextCompat.getDrawable(mActivity, R.drawable.shape_f1f6ff_corner_4_border_1)
            mLeaveTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cFF3A6DC4))
            mLeaveTimeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_calendar_blue), null, null, null)
            mSingleDatePickerView = SingleDatePickerView(mActivity, endTime, this as OnTimeSelectListener, currentDATE) //日期选择器
            mSingleDatePickerView.setDismissListener(this)
        }
        mSingleDatePickerView.showTimePicker()
    }

    /**
     * The start field is only restyled in lock mode, because in maintenance mode it keeps its
     * disabled look from initView.
     */
    override fun onDismiss(p0: Any?) {
        if (showType == lockRoom) {
            mArriveTimeTv.background=ContextCompat.getDrawable(mActivity, R.drawable.shape_f5f7fa_corner_4)
            mArriveTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff666666))
            mArriveTimeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_calendar_gray), null, null, null)
        }
        mLeaveTimeTv.background=ContextCompat.getDrawable(mActivity, R.drawable.shape_f5f7fa_corner_4)
        mLeaveTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.cff666666))
        mLeaveTimeTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mActivity, R.drawable.ic_calendar_gray), null, null, null)
    }

    /**
     * Dates before TimeUtils.getCurrentDay are raised to that day. All comparisons are on
     * formatted strings, so they follow date order only for zero-padded year-first formats.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        var pickerDate = TimeUtils.date2String(date, TimeUtils.YMR_FORMAT)
        var today = TimeUtils.getCurrentDay()
        if (pickerDate.compareTo(today) < 0) {
            pickerDate = today
        }
        // In lock mode a start date after the end date, or an end date before the start date, is
        // rejected with a toast and the field keeps its old value.
        if (showType == lockRoom) { //锁房
            if (dateType == 1) {
                var smallerTime = mLeaveTimeTv.getText().toString()
                if (smallerTime.compareTo(pickerDate) < 0) { //开始日期不能大于结束日期
                    ToastUtils.showShort(getString(R.string.start_time_can_not_big_than_end_time))
                    return
                }
                mArriveTimeTv.text=pickerDate
            } else if (dateType == 2) {
                //截止时间小于开始时间
                var bTime = mArriveTimeTv.getText().toString()
                if (bTime.compareTo(pickerDate) > 0) {
                    ToastUtils.showShort(getString(R.string.start_time_can_not_big_than_end_time))
                    return
                }
                mLeaveTimeTv.text=pickerDate
            }
        } else {
            // In maintenance mode the start branch writes today and the end branch writes the
            // clamped pick without comparing it to the start.
            if (dateType == 1) {
                mArriveTimeTv.text=today
            } else if (dateType == 2) {
                mLeaveTimeTv.text=pickerDate
            }
        }
    }

    override fun doBusiness() {}
    override fun onCompleted(type: Int) {}
    override fun onError(e: Throwable, type: Int) {}
    override fun showProgress(type: Int) {}

    /**
     * Both success callbacks post OperateRoomEvent, set RESULT_OK for the caller's REQ_CODE and
     * then close via onBackPressed.
     */
    override fun onGetLockRoomSuccess() {
        ToastUtils.showShort(getString(R.string.lockroom_success))
        EventBusUtils.postEvent(OperateRoomEvent())
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    override fun onGetLockRoomFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    override fun onAddMaintenanceSuccess() {
        ToastUtils.showShort(getString(R.string.setrepire_success))
        EventBusUtils.postEvent(OperateRoomEvent())
        setResult(Activity.RESULT_OK)
        onBackPressed()
    }

    override fun onAddMaintenanceFail(msg: String) {
        ToastUtils.showShort(msg)
    }

    /**
     * A photo removed while its upload was running gets no URL entry, so only photos still
     * selected keep an upload result.
     */
    override fun onUploadPhotoSuccess(localPath: String, url: String) {
        mUploadingPhotos.remove(localPath)
        if (mSelectPhotos.contains(localPath)) {
            mPhotoUrlMap[localPath] = url
        } else {
            mPhotoUrlMap.remove(localPath)
        }
        if (mUploadingPhotos.isEmpty()) {
            dismissProgressHUD(2)
        }
    }

    /**
     * A failed photo loses any URL, so doAddMainten will refuse to submit until it is removed and
     * picked again.
     */
    override fun onUploadPhotoFail(localPath: String, msg: String) {
        mUploadingPhotos.remove(localPath)
        mPhotoUrlMap.remove(localPath)
        if (mUploadingPhotos.isEmpty()) {
            dismissProgressHUD(2)
        }
        ToastUtils.showShort(msg.ifEmpty { getString(R.string.repair_scene_photo_upload_failed) })
    }

    /**
     * Blocks submission when the last entry of filterList is selected and the free-text box is
     * empty, then dispatches on showType.
     */
    fun doReq() {
        var i = 0
        for (filterBean in filterList) {
            if (i == filterList.size - 1) {
                if (filterList[i].isSelect) {
                    if (StringUtils.isEmpty(mOtherReasonEt.getText().toString().trim())) {
                        ToastUtils.showShort(getString(R.string.repair_lock_need_other_reason))
                        return
                    }
                }
            }
            i++
        }

        if (showType == lockRoom) { //锁房
            doLockReq()
        } else {
            doAddMainten()
        }
    }

    /**
     * Lock requests send the dates shown in the two fields, operationReasonType "1" and lockSource
     * "1". Room fields are only added when present or positive, and remark only when the note is
     * non-empty.
     */
    fun doLockReq() {
        val map: MutableMap<String, String> = HashMap()
        map["operateType"] = "1"
        map["startDate"] = mArriveTimeTv.getText().toString()
        map["endDate"] = mLeaveTimeTv.getText().toString()
        map["operationReasonType"] = "1"
        map["lockReason"] = getReason()
        map["lockSource"] = "1" //1锁房来源
        if (room.room != null) map["roomNo"] = room.room //房间号
        if (room.hotelId > 0) map["hotelId"] = room.hotelId.toString()
        if (room.layoutId > 0) map["layoutId"] = room.layoutId.toString()
        if (room.id > 0) map["roomId"] = room.id.toString()
        if (mContentEt.getText() != null && mContentEt.getText().length > 0) {
            map["remark"] = mContentEt.getText().toString()
        }
        presenter.getRealtimeUpdateLockSign(map)
    }

    /**
     * Submission waits until no upload is in flight and every selected photo has a URL; otherwise
     * a toast is shown and nothing is sent.
     */
    fun doAddMainten() {
        if (mUploadingPhotos.isNotEmpty()) {
            ToastUtils.showShort(getString(R.string.repair_scene_photo_uploading))
            return
        }
        if (mSelectPhotos.any { mPhotoUrlMap[it].isNullOrEmpty() }) {
            ToastUtils.showShort(getString(R.string.repair_scene_photo_upload_failed))
            return
        }
        val map: MutableMap<String, String> = HashMap()
        map["operateType"] = "1"
        map["startDate"] = mArriveTimeTv.getText().toString()
        // The start date is sent both as startDate and as maintenanceStartDate.
        map["operationReasonType"] = "2"
        map["reason"] = getReason()
        map["maintenanceStartDate"] = mArriveTimeTv.getText().toString()
        map["maintenanceEndDate"] = mLeaveTimeTv.getText().toString()
        // URLs keep the order of mSelectPhotos and are joined with commas; imageUrl is omitted
        // when there are no photos.
        val photoUrls = mSelectPhotos.mapNotNull { mPhotoUrlMap[it] }
        if (photoUrls.isNotEmpty()) {
            map["imageUrl"] = photoUrls.joinToString(",")
        }

        if (mContentEt.getText() != null && mContentEt.getText().length > 0) {
            map["remark"] = mContentEt.getText().toString()
        }
        if (room.room != null) map["roomNo"] = room.room //房间号
        if (room.hotelId > 0) map["hotelId"] = room.hotelId.toString()
        if (room.layoutId > 0) map["layoutId"] = room.layoutId.toString()
        if (room.id > 0) map["roomId"] = room.id.toString()
        presenter.addMaintenance(map)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles results from the chooser opened with request code 10007; cancelled results
        // are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10007) {
            val newPhotos = extractNewPhotoPaths(data)
            if (newPhotos.isEmpty()) {
                return
            }
            // A copy with the new paths appended is passed in, so syncSelectedPhotos keeps every
            // old path and only the new ones are uploaded.
            syncSelectedPhotos(ArrayList(mSelectPhotos).apply {
                addAll(newPhotos)
            })
            uploadNewPhotos(newPhotos)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission denial does not stop the picker; the chooser opens without the camera option.
        if (requestCode == REQUEST_PHOTO_PERMISSION) {
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                openImageChooserActivity(true)
            } else {
                ToastUtils.showShort("未授予相机权限，将仅支持从相册选择")
                openImageChooserActivity(false)
            }
        }
    }

    /**
     * Removes a photo sent through the event bus, trying the path first and falling back to the
     * index. State for the removed path is dropped, and if that empties the upload set the HUD is
     * dismissed.
     */
    @Subscribe
    fun removePhoto(deletePhoto: DeletePhotoBean) {
        val photoPath = deletePhoto.photoPath
        var deleted = false
        if (!photoPath.isNullOrEmpty()) {
            deleted = mSelectPhotos.remove(photoPath)
            if (deleted) {
                mPhotoUrlMap.remove(photoPath)
                mUploadingPhotos.remove(photoPath)
            }
        }
        // fall back to the index when the path is missing or not found
        if (!deleted && deletePhoto.index in 0 until mSelectPhotos.size) {
            val removedPhoto = mSelectPhotos.removeAt(deletePhoto.index)
            mPhotoUrlMap.remove(removedPhoto)
            mUploadingPhotos.remove(removedPhoto)
            deleted = true
        }

        if (deleted) {
            refreshPhotoList()
            if (mUploadingPhotos.isEmpty()) {
                dismissProgressHUD(2)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView, so the destroyed screen no longer receives
        // DeletePhotoBean events.
        EventBusUtils.unregister(this)
    }
}
