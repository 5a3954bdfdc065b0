/*
 * A bottom-anchored dialog that lets the user pick a hotel from a searchable list. Choosing one
 * saves the search text to history, dismisses the dialog, clears the stored job time and posts a
 * HotelChanneEvent. onCreate builds the views through initView and wires the listeners. customShow
 * stores fresh data and calls show. On the first call the views do not exist yet, so initView
 * loads the stored list. On later calls customShow refreshes the views itself. When no hotel is
 * logged in, the back key is blocked and the close button stays hidden, so the user must choose.
 */
package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.IBinder
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.home.ChooseHotel
import com.ixdarex.common.customview.ClearEditText
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.SystemBarHelper
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.UserChooseHotelAdapter
import com.beldavik.pms.home.adapter.UserChooseHotelAdapter.OnItemClickListener
import com.beldavik.pms.home.event.HotelChanneEvent
import com.beldavik.pms.home.widget.ChooseHotelHistoryWidget.IListener
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * @description 切换门店
 */
class UserChooseHotelDialog(private val mContext: Context) :
    Dialog(mContext, R.style.TransDialogStyle), DialogInterface.OnDismissListener {
    private lateinit var chooseTitle: TextView
    private lateinit var closeView: RelativeLayout
    private var recyclerView: RecyclerView? = null
    /**
     * Hotels handed in by customShow. On the first show, initView loads them into the adapter,
     * because the views are only created once show triggers onCreate.
     */
    private var list: List<ChooseHotel>? = null
    private var adapter: UserChooseHotelAdapter? = null
    private var search: ClearEditText? = null
    /**
     * True while the search box holds the key auto-filled from history. The first focus then
     * empties the box and resets the filter. Picking a history entry sets it false so that the
     * chosen key is kept.
     */
    private var isClear = false
    private var mLoading: ImageView? = null
    private var searchRl: RelativeLayout? = null
    private var mHistoryWidget: ChooseHotelHistoryWidget? = null
    private lateinit var currentHotelView: LinearLayout
    private lateinit var hotelAllName: TextView
    /**
     * Re-read from UserCenter in initView and customShow. When non-null, the title, close button
     * and current-hotel line are shown.
     */
    private var currentHotel: ChooseHotel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateWindow()
        setContentView(R.layout.activity_user_choose_hotel)
        // Outside taps cannot dismiss the dialog. Together with the back-key handler, this forces
        // a choice when no hotel is logged in.
        setCanceledOnTouchOutside(false)
        initView()
        // Registers this dialog so that onDismiss releases the loading view.
        setOnDismissListener(this)
        // 搜索输入框的响应
        search?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit re-filters the adapter with the whole current text, not just the
                // changed part.
                adapter?.setKey(s.toString())
            }
        })

        // Back is consumed, with only a toast, when no login hotel exists. Returning false
        // otherwise leaves the normal back handling in place.
        setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 屏蔽返回按钮
                if (UserCenter.getInstance(mContext).loginHotelBean == null) {
                    ToastUtils.showShort(R.string.home_page_select_hotel)
                    return@setOnKeyListener true
                }
            }
            false
        }
        search?.setOnTextChangedListener(object : ClearEditText.OnTextChangedListener {
            override fun onTextChanged(str: String?) {}
            override fun onFocusChange(hasFocus: Boolean) {
                // Only the first focus after an auto-fill clears the box. Clearing isClear first
                // keeps later focus changes from wiping text the user typed.
                if (hasFocus && isClear) {
                    isClear = false
                    search?.setText("")
                    adapter?.setKey("")
                }
            }
        })
    }

    /**
     * 状态栏的颜色
     */
    private fun updateWindow() {
        val statusBarColor = mContext.resources.getColor(R.color.colorWhite)
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window?.statusBarColor = statusBarColor
        // Anchors the dialog to the bottom of the screen.
        window?.setGravity(Gravity.BOTTOM)
        SystemBarHelper.updateStatusColor(statusBarColor)
        SystemBarHelper.immersiveStatusBar(window)
        SystemBarHelper.setStatusBarDarkMode(window, true)
        window?.setGravity(Gravity.BOTTOM)
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recyclerview)
        mLoading = findViewById(R.id.loading)
        search = findViewById(R.id.hotel_search)
        setTitle("切换门店")
        searchRl = findViewById(R.id.search_rl)
        mHistoryWidget = findViewById(R.id.chhw_history)
        chooseTitle = findViewById(R.id.choose_title)
        closeView = findViewById(R.id.close)
        currentHotelView = findViewById(R.id.current_hotel)
        hotelAllName = findViewById(R.id.hotel_all_name)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)
        adapter = UserChooseHotelAdapter(mContext)
        adapter?.setItemClickListener(object : OnItemClickListener {
            override fun onClick(bean: ChooseHotel) {
                // Records the text currently in the search box, not the chosen hotel, as the
                // history entry.
                mHistoryWidget?.addHistoryItem(search?.text.toString())
                dismiss()

                // The stored job time is reset before the change event is posted.
                UserCenter.getInstance(mContext).jobTime = ""

                //切换门店
                EventBusUtils.postEvent(
                    HotelChanneEvent(
                        bean,
                        true
                    )
                )
            }
        })
        recyclerView?.adapter = adapter
        currentHotel = UserCenter.getInstance(mContext).loginHotelBean
        // Without a logged-in hotel, the title, close button and current-hotel line keep whatever
        // state the layout gives them.
        if (currentHotel != null) {
            chooseTitle.text = mContext.getString(R.string.home_page_change_hotel)
            closeView.visibility = View.VISIBLE
            closeView.setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            currentHotelView.visibility = View.VISIBLE
            val currentHotelName =
                String.format("%s-%s", currentHotel?.groupHotelNo, currentHotel?.name)
            hotelAllName.text = currentHotelName
        }
        // The spinner is hidden straight away if customShow already stored a list. With no list it
        // keeps running.
        showProgressHUD()
        if (search != null && adapter != null && list != null) {
            adapter?.setDatas(list!!)
            dismissProgressHUD()
        }

        //显示搜索历史
        mHistoryWidget?.setList()

        //输入框显示搜索历史中的最后一条
        search?.setText(mHistoryWidget?.getFirstKey())
        //输入框有内容时定位光标并按该内容过滤
        if (!TextUtils.isEmpty(search?.text)) {
            search?.setSelection(search?.text!!.length)
            adapter?.setKey(java.lang.String.valueOf(search?.text ?: null))
            isClear = true
        }
        mHistoryWidget?.setClickListener(object : IListener {
            // Tapping a history entry replaces the search text, moves the cursor to its end and
            // filters by that key.
            override fun onPosition(key: String) {
                isClear = false
                search?.setText(key)
                //埋点上报
                SensorsUtils.setViewNameProperties(mHistoryWidget, "切换门店")
                if (!TextUtils.isEmpty(search?.text)) {
                    search?.setSelection(search?.text!!.length)
                }
                adapter?.setKey(key)
            }
        })
    }

    /**
     * 显示loading状态
     */
    fun showProgressHUD() {
        // Skips the call if the spinner is already visible, so the animation is not restarted. The
        // background is set first so that the cast to AnimationDrawable applies to the new
        // drawable.
        if (mLoading != null && mLoading?.visibility != View.VISIBLE) {
            mLoading?.visibility = View.VISIBLE
            mLoading?.setBackgroundResource(R.drawable.anim_loading_detail)
            val animationDrawable = mLoading?.background as AnimationDrawable
            animationDrawable.start()
        }
    }

    /**
     * 隐藏loading状态
     */
    fun dismissProgressHUD() {
        // Stops the animation only if the background really is an AnimationDrawable.
        if (mLoading != null && mLoading?.visibility == View.VISIBLE) {
            mLoading?.visibility = View.GONE
            val animationDrawable = mLoading?.background
            if (animationDrawable != null && animationDrawable is AnimationDrawable) {
                animationDrawable.stop()
            }
        }
    }

    /**
     * 关闭弹窗时销毁loading状态
     */
    private fun destroyProgressHUD() {
        if (mLoading != null && mLoading?.visibility == View.VISIBLE) {
            mLoading?.visibility = View.GONE
        }
        // After dismissal the loading view is dropped. Later showProgressHUD and
        // dismissProgressHUD calls then do nothing, because both check for null.
        mLoading = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        destroyProgressHUD()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only the initial press is checked, so a drag that starts inside the field does not hide
        // the keyboard midway.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v!!.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断是否要隐藏键盘
     *
     * @param v
     * 当前焦点View
     * @param event
     * 分发事件
     * @return
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Uses window coordinates on both sides, with strict bounds. For a field at left 20
            // and width 100, x = 20 or x = 120 counts as outside and hides the keyboard.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        // When focus is not on an EditText, the keyboard is never hidden here.
        return false
    }

    /**
     * 隐藏软键盘
     *
     * @param token
     * 当前应用任意view的token(应该为EditText获取焦点的View)
     */
    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val mInputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            mInputMethodManager.hideSoftInputFromWindow(
                token,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    //刷新门店数据并显示弹窗
    fun customShow(list: List<ChooseHotel>) {
        // Re-reads the login hotel on each call, so a hotel chosen since the last show switches
        // the dialog into change mode.
        currentHotel = UserCenter.getInstance(mContext).loginHotelBean
        this.list = list
        // Making the container focusable and clearing the search box's focus means a later tap on
        // the box fires onFocusChange again.
        searchRl?.isFocusableInTouchMode = true
        searchRl?.isFocusable = true
        search?.clearFocus()
        // search is still null before the first show, so this branch only runs on later calls. On
        // the first call initView does the same work.
        if (currentHotel != null && search != null) {
            showProgressHUD()
            chooseTitle.text = mContext.getString(R.string.home_page_change_hotel)
            closeView.visibility = View.VISIBLE
            closeView.setOnClickListener {
                dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            currentHotelView.visibility = View.VISIBLE
            val currentHotelName =
                String.format("%s-%s", currentHotel?.groupHotelNo, currentHotel?.name)
            hotelAllName.text = currentHotelName
        }
        if (search != null && adapter != null && this.list != null) {
            adapter?.setDatas(this.list!!)
            dismissProgressHUD()
        }
        //显示搜索历史
        mHistoryWidget?.setList()
        //输入框显示搜索历史中的最后一条
        search?.setText(mHistoryWidget?.getFirstKey())
        if (!TextUtils.isEmpty(search?.text)) {
            search?.setSelection(search?.text!!.length)
            adapter?.setKey(java.lang.String.valueOf(search?.text ?: null))
            isClear = true
        }
        // On the first call, show triggers onCreate and with it initView.
        super.show()
    }
}
