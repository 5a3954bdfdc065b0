/*
 * Shows a swipeable full-screen gallery of the image paths passed in the launch Intent, optionally
 * entered through a shared-element transition from the tapped view. startActivityGallery packs the
 * list, start position and flags into extras, and onCreate reads them in initData before initView
 * builds the pages. mPhotosList, mViews and mCurrentItem are shared state: initContentView
 * inflates one page per path, the pager listener keeps mCurrentItem on the visible page, and
 * delete removes that path, posts an event describing it and rebuilds the pages. The enter
 * callback maps the shared element name to whichever page view is current.
 */
package com.ixdarex.common.activity

import android.app.Activity
import android.app.SharedElementCallback
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.transition.Transition
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.viewpager.widget.ViewPager
import com.github.chrisbanes.photoview.PhotoView
import com.ixdarex.common.R
import com.ixdarex.common.adapter.ImgAdapter
import com.ixdarex.common.bean.home.DeletePhotoBean
import com.ixdarex.common.customview.ViewPagerFixed
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.GlideUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

/**
 * 类的简述:  图片查看
 */
class PhotoActivity : Activity() {

    /**
     * 获取界面图片的位置
     */
    private var mCurrentItem = 0
    /**
     * Replaced by a new adapter on every initContentView call and null until the first one.
     */
    private var mImgPageAdapter: ImgAdapter? = null
    /**
     * Read from the extras in initData; startActivityGallery always puts true, and it defaults to
     * false when the extra is absent.
     */
    private var isTransition = false
    private val viewPage: ViewPagerFixed by lazy {
        findViewById(R.id.viewpage)
    }

    /**
     * 是否显示删除按钮
     */
    private var isShowDelete = true
    private val backView: ImageView by lazy {
        findViewById(R.id.back)
    }
    private val deleteIv: ImageView by lazy {
        findViewById(R.id.delete_iv)
    }

    /**
     * 数据源
     */
    private var mPhotosList: MutableList<String> = ArrayList()
    /**
     * Holds one inflated page per entry of mPhotosList in the same order, so an index into one is
     * an index into the other; the shared element is picked from here.
     */
    private val mViews: MutableList<View> = ArrayList()

    companion object {
        // context must be an Activity, because both branches cast it and the cast throws
        // otherwise. With a null view the transition has no shared element; otherwise the view is
        // paired with the name that the enter callback later maps.
        fun startActivityGallery(context: Context, photoList: ArrayList<String>, pos: Int, view: View?,showDelete:Boolean=true
        ) {
            val intent = Intent(context, PhotoActivity::class.java)
            val bundle = Bundle()
            bundle.putStringArrayList("IMG_SOURCE", photoList)
            bundle.putInt("IMG_POS", pos)
            bundle.putBoolean("IMG_TANSITION", true)
            bundle.putBoolean("IMG_SHOW_DELETE", showDelete)
            val optionsCompat = if (null == view) {
                ActivityOptionsCompat.makeSceneTransitionAnimation(context as Activity)
            } else {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    context as Activity,
                    view,
                    "tansition_view"
                )
            }
            intent.putExtras(bundle)
            ActivityCompat.startActivity(context, intent, optionsCompat.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_gallery)
        // Must run before initView, which reads the list, isShowDelete and isTransition that
        // initData sets.
        initData()
        initView()
    }

    private fun addSharedElementListener() {
        // Forces a 190 ms duration when the enter transition starts, and once it ends lets the
        // adapter paint the pages black before making the pager background transparent.
        window.sharedElementEnterTransition.addListener(object : Transition.TransitionListener {
            override fun onTransitionResume(transition: Transition) {}
            override fun onTransitionPause(transition: Transition) {}
            override fun onTransitionCancel(transition: Transition) {}
            override fun onTransitionStart(transition: Transition) {
                transition.duration = 190
            }

            override fun onTransitionEnd(transition: Transition) {
                mImgPageAdapter?.updateBgBlack()
                viewPage.setBackgroundColor(resources.getColor(R.color.transparent))
            }
        })
    }

    private fun initView() {
        deleteIv.visibility= if(isShowDelete)View.VISIBLE else View.GONE
        backView.setOnClickListener{
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        deleteIv.setOnClickListener {
            // An empty list or an index outside the list closes the screen without posting a
            // delete event.
            if (mPhotosList.isEmpty() || mPhotosList.size<=mCurrentItem || mCurrentItem<0){
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            //删除下标的时候 传出去 让详情做删除操作
            val deletePhotoBean=DeletePhotoBean()
            deletePhotoBean.index=mCurrentItem
            deletePhotoBean.photoPath= mPhotosList[mCurrentItem]
            // Posted before the removal, so index and path describe the entry as it still stands
            // in the caller's list.
            EventBusUtils.postEvent(deletePhotoBean)
            //删除集合对应的元素
            mPhotosList.removeAt(mCurrentItem)
            // Deleting the last page moves the selection back one, e.g. size 3 with item 2 deleted
            // gives size 2 and item 1; otherwise the same index now shows the following photo.
            if(mCurrentItem==mPhotosList.size){
                mCurrentItem=mPhotosList.size-1
            }
            if (mPhotosList.isEmpty()){
                finish()
            }else{
                // Detaches the old adapter before initContentView inflates fresh pages for the
                // shortened list.
                viewPage.adapter=null
                initContentView()
                mImgPageAdapter?.updateBgBlack()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // With a transition the pager starts black and the pages get no background of their own;
        // the end listener later clears the pager background.
        if (isTransition) {
            viewPage.setBackgroundColor(resources.getColor(R.color.colorBlack))
        } else {
            viewPage.setBackgroundColor(resources.getColor(R.color.transparent))
        }
        initContentView()
        setEnterSharedElementCallback(object : SharedElementCallback() {
            override fun onMapSharedElements(
                names: List<String>,
                sharedElements: MutableMap<String, View>
            ) {

                // With no pages the map is emptied, so no view takes part in the transition.
                if (mViews.isEmpty()) {
                    sharedElements.clear()
                    return
                }
                // Clamped into the bounds of mViews, e.g. currentItem 5 with 3 views becomes 2.
                var currentIndex = viewPage.currentItem
                if (currentIndex < 0) {
                    currentIndex = 0
                }
                if (currentIndex >= mViews.size) {
                    currentIndex = mViews.size - 1
                }
                val currentView = mViews[currentIndex]
                sharedElements.clear()
                sharedElements["tansition_view"] = currentView
            }
        })
        addSharedElementListener()
    }

    //初始化内容界面
    private fun initContentView() {
        mViews.clear()
        if (mPhotosList.isEmpty()){
            viewPage.adapter=null
            return
        }
        // Clamps the start or post-delete position into the list, e.g. 7 with 4 photos becomes 3.
        mCurrentItem = mCurrentItem.coerceIn(0, mPhotosList.size - 1)
        for (photoPath in mPhotosList) {
            val view = LayoutInflater.from(this).inflate(R.layout.item_img, null, false)
            val photoView = view.findViewById<PhotoView>(R.id.ima_banner)
            val linearLayout = view.findViewById<LinearLayout>(R.id.pic_ll)
            // Without a transition the pager stays transparent, so each page paints its own black
            // background.
            if (!isTransition) {
                linearLayout.setBackgroundColor(resources.getColor(R.color.colorBlack))
            }
            photoView.setOnClickListener {
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            GlideUtils.loadLocalRes(photoPath, photoView, R.drawable.ic_im_default_img)
            mViews.add(view)
        }
        mImgPageAdapter = ImgAdapter(mViews, this)
        viewPage.adapter = mImgPageAdapter
        viewPage.currentItem = mCurrentItem
        // Keeps mCurrentItem equal to the pager selection so the delete button acts on the visible
        // photo.
        viewPage.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mCurrentItem = position
            }
        })
    }

    /**
     * Every exit path (back, tapping a photo, deleting the last one) closes with the fade
     * animations.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    private fun initData() {
        val extras = intent.extras
        // The !! throws when the Intent carries no extras; a negative position is raised to 0
        // below.
        mCurrentItem = extras!!.getInt("IMG_POS")
        isTransition = extras.getBoolean("IMG_TANSITION", false)
        isShowDelete= extras.getBoolean("IMG_SHOW_DELETE", true)
        if (mCurrentItem < 0) {
            mCurrentItem = 0
        }
        // Cast to a mutable list so the delete handler can remove entries from it.
        mPhotosList = extras.getStringArrayList("IMG_SOURCE") as MutableList<String>
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 处理神策推送service发来的intent
        PushAutoTrackHelper.onNewIntent(this, intent)
    }
}
