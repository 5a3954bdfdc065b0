/*
 * Appeals a quality score change. A picked image is copied to the cache, its path is appended to
 * mLocalPaths and sent to the presenter for upload. getPathUrl stores each returned URL by path,
 * and getComplete lowers the in-flight counter. A DeletePhotoBean event drops a path and its URL.
 * Submit needs a non-empty reason and no upload in flight, then sends the score id, the reason and
 * the URLs in photo order. finishActivity posts QualityUpdateBean and closes the screen.
 */
package com.beldavik.pms.home.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.activity.PhotoActivity
import com.ixdarex.common.bean.home.DeletePhotoBean
import com.ixdarex.common.bean.home.QualityFactoryScoreBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.RankAdapter
import com.beldavik.pms.home.presenter.RankScorePresenter
import com.beldavik.pms.home.view.IRankScoreView
import com.beldavik.pms.home.widget.QualityRankDetailView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Appeal against one quality score change: shows the change, takes a reason and up to nine
 * photos (each uploaded when picked) and submits the appeal; success closes the screen.
 */
class QualityRankActivity : MvpBaseActivity<IRankScoreView, RankScorePresenter>(), IRankScoreView {

    companion object {
        private const val KEY_SCORE_BEAN = "SCORE_BEAN"
        private const val REQUEST_PICK_PHOTO = 10008
        /**
         * A pick arriving when nine paths are already held is ignored without any message.
         */
        private const val MAX_PHOTOS = 9

        /**
         * The bean travels as a Parcelable extra; initData looks it up under the same key.
         */
        fun startActivity(context: Context, scoreBean: QualityFactoryScoreBean) {
            val intent = Intent(context, QualityRankActivity::class.java)
            intent.putExtra(KEY_SCORE_BEAN, scoreBean)
            context.startActivity(intent)
        }
    }

    private lateinit var rankDetailView: QualityRankDetailView
    private lateinit var reasonEt: EditText
    private lateinit var photoRv: RecyclerView
    private lateinit var submitTv: TextView
    private val mRankAdapter = RankAdapter()
    private var mScoreBean: QualityFactoryScoreBean? = null
    /**
     * Cached file paths in pick order. The adapter is given this same list, so its order is the
     * grid order and the order of the URLs on submit.
     */
    private val mLocalPaths = ArrayList<String>()
    /**
     * Upload URL by local path. A path with no entry, because its upload failed or has not
     * answered yet, is left out of the submitted list.
     */
    private val mUrls = HashMap<String, String>()
    /**
     * Uploads started minus completions reported through getComplete. Submit is refused while this
     * is above 0.
     */
    private var mUploading = 0

    override fun bindLayout(): Int {
        return R.layout.activity_quality_rank
    }

    override fun initData(bundle: Bundle?) {
        // Null when no bean was passed; submit then does nothing.
        mScoreBean = bundle?.getParcelable(KEY_SCORE_BEAN)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        EventBusUtils.register(this)
        mCommonTitleBar.setCenterTextView(getString(R.string.home_score_appeal))
        rankDetailView = findViewById(R.id.rank_detail_view)
        reasonEt = findViewById(R.id.reason_et)
        photoRv = findViewById(R.id.photo_rv)
        submitTv = findViewById(R.id.submit_tv)
        rankDetailView.setData(mScoreBean)
        photoRv.layoutManager = GridLayoutManager(this, 3)
        photoRv.adapter = mRankAdapter
        // The adapter holds the live list, so every later change to it is followed by another
        // setDataList to redraw.
        mRankAdapter.setDataList(mLocalPaths)
        mRankAdapter.setClickListener(object : RankAdapter.IPhotoClick {
            override fun selectPhoto() {
                // ACTION_GET_CONTENT answers with a content Uri, not a file path, which is why
                // onActivityResult copies it with copyToCache.
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "image/*"
                try {
                    startActivityForResult(intent, REQUEST_PICK_PHOTO)
                } catch (e: Exception) {
                    ToastUtils.showShort(getString(R.string.home_no_photo_app))
                }
            }

            override fun showPhoto(pos: Int, view: View) {
                // A copy of the list is passed. Removals made in the gallery come back as
                // DeletePhotoBean events handled by removePhoto.
                PhotoActivity.startActivityGallery(mActivity, ArrayList(mLocalPaths), pos, view)
            }
        })
        submitTv.setOnClickListener(this)
    }

    override fun doBusiness() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        // Checked before copying, so a tenth pick leaves no file in the cache.
        if (mLocalPaths.size >= MAX_PHOTOS) return
        val path = copyToCache(uri) ?: return
        mLocalPaths.add(path)
        mRankAdapter.setDataList(mLocalPaths)
        // Counted before the request starts, so a quick tap on submit already sees the upload in
        // flight. The index passed is the new photo's position, e.g. 0 for the first photo.
        mUploading++
        presenter.getPicUrl(path, mLocalPaths.size - 1)
    }

    private fun copyToCache(uri: Uri): String? {
        return try {
            // The copy lives in the app's cache directory, so the later steps work with a plain
            // file path instead of the content Uri.
            val file = File(cacheDir, "appeal_${System.currentTimeMillis()}.jpg")
            // A null stream makes the elvis return null, so no path is added. Any exception from
            // the resolver or the copy also gives null. Both streams are closed by use.
            contentResolver.openInputStream(uri)?.use { input ->
                file.outputStream().use { input.copyTo(it) }
            } ?: return null
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A photo removed in the gallery leaves the appeal too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removePhoto(deletePhoto: DeletePhotoBean) {
        val path = deletePhoto.photoPath ?: return
        // Only a path still held counts; an unknown path changes nothing. Its URL is dropped too,
        // so it cannot be submitted.
        if (mLocalPaths.remove(path)) {
            mUrls.remove(path)
            mRankAdapter.setDataList(mLocalPaths)
        }
    }

    override fun getPathUrl(localPath: String, url: String?) {
        // A URL that comes back for a photo removed in the meantime is not stored, so it cannot
        // reappear on submit.
        if (url != null && mLocalPaths.contains(localPath)) {
            mUrls[localPath] = url
        }
    }

    override fun getComplete(pos: Int) {
        // The guard keeps a stray or repeated completion from driving the counter below 0.
        if (mUploading > 0) mUploading--
    }

    override fun onWidgetClick(view: View?) {
        if (view?.id != R.id.submit_tv) return
        val bean = mScoreBean ?: return
        val reason = reasonEt.text.toString().trim()
        if (reason.isEmpty()) {
            ToastUtils.showShort(getString(R.string.home_appeal_reason_hint))
            return
        }
        // With an upload still running, its URL would be missing from appealPics.
        if (mUploading > 0) {
            ToastUtils.showShort(getString(R.string.home_photo_uploading))
            return
        }
        val map = HashMap<String, Any>()
        map["id"] = bean.id
        map["appealReason"] = reason
        // URLs follow photo order, comma joined: two uploaded photos give "urlA,urlB", photos
        // without a URL are skipped, and no photos give an empty string.
        map["appealPics"] = mLocalPaths.mapNotNull { mUrls[it] }.joinToString(",")
        presenter.getAppealInfo(map)
    }

    override fun finishActivity() {
        ToastUtils.showShort(getString(R.string.home_appeal_submitted))
        // HotelQualityActivity reloads its list on this event
        EventBusUtils.postEvent(com.ixdarex.common.bean.home.QualityUpdateBean())
        finish()
    }

    override fun createPresenter(): RankScorePresenter {
        return RankScorePresenter(this)
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    /**
     * A failed request only closes the HUD of its type; no message is shown here.
     */
    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in initView.
        EventBusUtils.unregister(this)
    }
}
