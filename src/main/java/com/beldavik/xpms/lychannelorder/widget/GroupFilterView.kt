/*
 * Shows a titled, collapsible set of FilterBean chips in a FlowLayout and keeps at most one chip
 * highlighted. setData builds one TextView per bean and stores the bean in its tag. Clicks,
 * updateFilter and setSelectFilter then move the selection by pairing mSelectFilterBean with the
 * highlighted mSelectTv, and updateView applies the selected or plain look. Clicks and
 * deselections are reported to the OperateFilterListener, and when isAllGroupSingle is set a
 * selecting click also posts the bean over EventBus so selectEvent can clear highlights whose
 * selection differs. Size setters must run before setData, because chip sizes are fixed when chips
 * are built.
 */
package com.beldavik.xpms.lychannelorder.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.customview.FlowLayout
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.lychannelorder.R
import com.beldavik.xpms.lychannelorder.bean.FilterBean
import org.greenrobot.eventbus.Subscribe

/**
 * desc: 分组筛选-输架流连动按钮
 */
class GroupFilterView:LinearLayout,View.OnClickListener {

    /**
     * Flipped on each arrow_ll click, which then shows or hides flow_parent_ll and swaps the arrow
     * icon and label.
     */
    private var isSpread = true//是否是展开状态
    /**
     * Pixel sizes are converted from dp once at construction; mMinWidth is used only while
     * mColumnWidth is 0, that is, before setColumn.
     */
    private var mMinWidth = SizeUtils.dp2px(84f)
    private var mHeight = SizeUtils.dp2px(40f)
    private var mSpace = SizeUtils.dp2px(12f)
    private var mSelectFilterBean:FilterBean? = null//当前选中FilterBean
    private var mSelectTv:TextView? = null
    private var mFilterList:List<FilterBean>? = null//筛选数据
    private var mColumnWidth = 0//设置每列View宽度
    private var mListener:OperateFilterListener? = null
    private var isAllGroupSingle = true//是否整个GroupFilterView只有一个选择项,默认为true
    private var isClickCancel = true//点击已选中，是否取消
    private lateinit var arrow_ll: LinearLayout
    private lateinit var see_all_tv: TextView
    private lateinit var flow_layout: FlowLayout
    private lateinit var flow_parent_ll: LinearLayout
    private lateinit var right_side_tv: TextView
    private lateinit var arrow_iv: ImageView
    private lateinit var name_tv:TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,-1)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // Registered in onAttachedToWindow and unregistered in onDetachedFromWindow.
        LayoutInflater.from(context).inflate(R.layout.channel_group_filter_view,this,true)
        arrow_ll = findViewById(R.id.arrow_ll)
        see_all_tv = findViewById(R.id.see_all_tv)
        flow_layout = findViewById(R.id.flow_layout)
        flow_parent_ll = findViewById(R.id.flow_parent_ll)
        right_side_tv = findViewById(R.id.right_side_tv)
        arrow_iv = findViewById(R.id.arrow_iv)
        name_tv = findViewById(R.id.name_tv)
        arrow_ll.setOnClickListener(this)
        see_all_tv.setOnClickListener(this)
        flow_layout.horizontalSpacing = mSpace
        flow_layout.verticalSpacing = mSpace
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.arrow_ll->{
                isSpread = !isSpread
                flow_parent_ll.visibility = if(isSpread) View.VISIBLE else View.GONE
                val icon = if(isSpread) R.drawable.data_report_spread else R.drawable.data_report_retract
                val tvResId = if(isSpread) R.string.all_spread else R.string.all_retract
                right_side_tv.text = resources.getText(tvResId)
                arrow_iv.setImageResource(icon)
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBusUtils.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBusUtils.unregister(this)
    }

    fun setClickCancel(clickCancel :Boolean){
        isClickCancel = clickCancel
    }

    fun setData(filterBeanList: List<FilterBean>){
        // Old chips are cleared, so repeated calls replace the chips rather than append to them.
        flow_layout.removeAllViews()
        mFilterList = filterBeanList

        for (bean in filterBeanList) {
            val textView = TextView(context)
            textView.gravity = Gravity.CENTER
            textView.setPadding(SizeUtils.dp2px(8f),SizeUtils.dp2px(12f),SizeUtils.dp2px(8f),SizeUtils.dp2px(12f))
            textView.textSize = 12f
            textView.text = bean.name
            // A positive column width from setColumn gives every chip the same fixed width;
            // otherwise chips size to their text but are never narrower than mMinWidth.
            if(mColumnWidth > 0){
                textView.width = mColumnWidth
            }else{
                textView.minWidth = mMinWidth
            }
            textView.isSingleLine = true
            textView.ellipsize = TextUtils.TruncateAt.END
            // The bean in the tag is how clicks and updateFilter map a view back to its data.
            textView.tag = bean
            textView.height = mHeight
            // Highlights a chip whose bean equals an already set selection, such as one passed to
            // setSelectFilter before setData; mSelectTv is not assigned here.
            updateView(textView,mSelectFilterBean == bean)//默认选中
            textView.setOnClickListener {
                // With isClickCancel true, clicking the selected chip clears the selection,
                // reports null and posts no event; with it false, the same chip is selected again
                // and the event is posted again.
                if(it.tag == mSelectFilterBean  && isClickCancel){
                    mSelectFilterBean = null
                    updateView(it as TextView,false)
                    mSelectTv = null
                }else{
                    mSelectFilterBean = it.tag as FilterBean
                    // The previous chip is plain-styled before the new one is highlighted, so when
                    // both are the same view it ends highlighted.
                    updateView(mSelectTv,false)
                    updateView(it as TextView,true)
                    mSelectTv = it
                    if(isAllGroupSingle){
                        EventBusUtils.postEvent(mSelectFilterBean)
                    }
                }
                // Runs after every click, with the new bean or with null after a cancel.
                mListener?.onOperate(mSelectFilterBean)
            }
            flow_layout.addView(textView)
        }
    }

    /**
     * Safe calls turn a null textView, such as an empty mSelectTv, into a no-op.
     */
    private fun updateView(textView: TextView?,isSelect:Boolean){
        if(isSelect){
            textView?.paint?.isFakeBoldText = true
            textView?.setTextColor(ContextCompat.getColor(context,R.color.cFF3A6DC4))
            textView?.background = ContextCompat.getDrawable(context,R.drawable.shape_fff1f6ff_corner_4)
        }else{
            textView?.paint?.isFakeBoldText = false
            textView?.setTextColor(ContextCompat.getColor(context,R.color.cFF5D6572))
            textView?.background = ContextCompat.getDrawable(context,R.drawable.shape_fff5f7fa_corner_4)
        }
    }

    fun setColumn(column:Int){
        // Splits the screen width into equal parts after column + 1 gaps of 12dp. For example, a
        // 1080px screen at density 3 (12dp = 36px) with 3 columns gives (1080 - 144) / 3 = 312px.
        // column must be positive, since 0 throws ArithmeticException in the integer division.
        mColumnWidth = (UIsUtils.getScreenWidth() - (column + 1) * SizeUtils.dp2px(12f)) / column
    }

    fun setShowMoreTv(visible:Int){
        right_side_tv.visibility = visible
    }

    fun setMinWidth(minWidth: Int){
        mMinWidth = minWidth
    }

    fun setHeight(height:Int){
        mHeight = height
    }

    /**
     * A null clears the highlight; a non-null bean only records the selection, so it shows only on
     * chips built by a later setData.
     */
    fun setSelectFilter(filterBean: FilterBean?){
        if(filterBean == null){
            updateView(mSelectTv,false)
            mSelectTv = null
        }
        mSelectFilterBean = filterBean
    }

    fun setTitle(title:String){
        name_tv.text = title
    }

    fun setAllGroupSingle(isSingle:Boolean){
        isAllGroupSingle = isSingle
    }

    @Subscribe
    fun selectEvent(event:FilterBean?){
        // The != check uses FilterBean equality, so a view whose own selection equals the posted
        // bean keeps its highlight, while any other view loses it but keeps its mSelectFilterBean.
        if(isAllGroupSingle && mSelectFilterBean != event){
            updateView(mSelectTv,false)
        }
    }

    interface OperateFilterListener{
        fun onOperate(filterBean:FilterBean?)
    }

    fun setFilterListener(listener: OperateFilterListener){
        this.mListener = listener
    }

    /**
     * Unlike a click, this moves the selection without calling mListener or posting an event; the
     * first child whose tag equals filterBean is highlighted, and if none matches, nothing is.
     */
    fun updateFilter(filterBean: FilterBean?){
        filterBean?.apply {
            mSelectFilterBean = this
            updateView(mSelectTv,false)
            val count = flow_layout.childCount
            for(i in 0 until count){
                val view = flow_layout.getChildAt(i)
                if(mSelectFilterBean == view.tag){
                    mSelectTv = view as TextView
                    updateView(mSelectTv,true)
                    break
                }
            }
        }?: kotlin.run {
            updateView(mSelectTv,false)
            mSelectFilterBean = null
        }
    }
}
