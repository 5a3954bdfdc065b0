/*
 * Builds a home-page card that inflates its own layout and shows three areas: a two-column,
 * non-scrolling grid of keyword counters, a flipping strip of pending to-do items, and a
 * two-column staggered grid of child menu entries. Construction wires up every view and adapter,
 * and the counter grid starts with two cells reading "0" before any data arrives. Callers then
 * push data through setKeyWordData, setTodoList, setResInfo and setRedPoint in any order, and each
 * call updates only its own area. Each counter bean carries its click action as a lambda that
 * either opens a screen or shows a no-permission toast.
 */
package com.beldavik.pms.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.ViewFlipper

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.ixdarex.common.activity.LyFlutterActivity
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.KeyWordActionBean
import com.ixdarex.common.bean.home.KeyWordActionDataBean
import com.ixdarex.common.bean.home.RedPointBean
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.extensions.getDp
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.GlideUtils
import com.ixdarex.common.utils.GsonUtil
import com.ixdarex.common.utils.NavigatorUtils
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.KeyWordActionAdapter
import com.beldavik.pms.home.adapter.OwnerOperationTwoAdapter
import com.beldavik.pms.home.utils.FlippingUtils

/**
 * PMS首页关键词卡片
 */
class KeyWordActionWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var keyWordRlv: RecyclerView
    private lateinit var operateRlv: RecyclerView
    private lateinit var needDealRl: RelativeLayout
    private lateinit var needDealVf: ViewFlipper
    /**
     * Backing list for the keyword adapter. It is replaced by initDefaultAdapter and cleared and
     * refilled by setKeyWordData.
     */
    private var mKeyWordList: MutableList<KeyWordActionBean> = ArrayList()
    private var mAdapter: KeyWordActionAdapter? = null
    private var mOperateAdapter: OwnerOperationTwoAdapter? = null
    private lateinit var nameTv: TextView
    private lateinit var nameIv: ImageView
    private lateinit var bottomLineTv: TextView

    init {
        initView()
        mKeyWordList = ArrayList()
    }

    private fun initView() {
        // Inflating with this widget as the root attaches the layout's children to it, so the
        // findViewById lookups below can find them.
        inflate(context, R.layout.key_word_action_layout, this)
        keyWordRlv = findViewById(R.id.key_word_rlv)
        operateRlv = findViewById(R.id.operate_rlv)
        needDealRl = findViewById(R.id.need_deal_rl)
        needDealVf = findViewById(R.id.need_deal_vf)
        nameTv = findViewById(R.id.name_tv)
        nameIv = findViewById(R.id.name_iv)
        bottomLineTv = findViewById(R.id.bottom_line_tv)
        //关键词rlv
        val spacing = SizeUtils.dp2px(1f)
        val decoration = GridSpaceItemDecoration(spacing, false, true)
        decoration.setNoShowSpace(0, 0)
        decoration.setOffset(getDp(12f), getDp(4f), getDp(12f), getDp(8f))
        keyWordRlv.addItemDecoration(decoration)
        mAdapter = KeyWordActionAdapter()
        // Returning false from canScrollVertically stops the grid from scrolling by itself, so all
        // of its rows take their full height inside the surrounding page.
        var mLayoutManager = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        keyWordRlv.layoutManager = mLayoutManager
        keyWordRlv.adapter = mAdapter
        //运营数据rlv
        var operateLayoutManager = object : StaggeredGridLayoutManager(2, VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        operateRlv.layoutManager = operateLayoutManager
        // Nested scrolling and focus are turned off so this inner list does not take scroll
        // gestures or focus from the enclosing layout.
        operateRlv.isNestedScrollingEnabled = false
        operateRlv.setHasFixedSize(true)
        operateRlv.isFocusable = false
        mOperateAdapter = OwnerOperationTwoAdapter(context)
        operateRlv.adapter = mOperateAdapter
        // Filling the defaults here means the card already shows comment-reply and bad-review
        // cells of "0" before setKeyWordData is called.
        initDefaultAdapter()
    }

    private fun initDefaultAdapter() {
        mKeyWordList = java.util.ArrayList()
        val commentReplyKeyWord = getCommentReplyKeyWord("0")
        val badReviewKeyWord = getBadReviewKeyWord("0")
        mKeyWordList.add(commentReplyKeyWord)
        mKeyWordList.add(badReviewKeyWord)
        if (mAdapter != null) {
            mAdapter!!.setDataList(mKeyWordList)
        }
    }

    /**
     * Null data falls back to the two zero cells. Otherwise the list is refilled in a fixed order:
     * daily work only when its count is present, the store-task cell only when both of its counts
     * are present, then comment reply and bad review every time. For example, dailyTasksUnReplyNum
     * 3, sopUnSubmitNum 4, sopTotalNum 10, unReplyNum 5 and negativeNum 2 give four cells: "3";
     * left "4" with right "10"; "5"; and "2".
     */
    fun setKeyWordData(data: KeyWordActionDataBean?) {
        if (data == null) {
            initDefaultAdapter()
        } else {
            mKeyWordList.clear()
            if (data.dailyTasksUnReplyNum != null) {
                val dailyWorkKeyWord = getDailyWorkKeyWord(data.dailyTasksUnReplyNum.toString())
                mKeyWordList.add(dailyWorkKeyWord)
            }
            if (data.sopTotalNum != null && data.sopUnSubmitNum != null) {
                val bean = KeyWordActionBean()
                // The bean is added before its fields are set. This works because the list holds
                // the same object that is filled in below.
                mKeyWordList.add(bean)
                bean.isOnlyOne = false
                bean.name = context.getString(R.string.home_see_store_task)
                bean.left = data.sopUnSubmitNum.toString()
                bean.right = data.sopTotalNum.toString()
                // On click, the menu entry is looked up by three resource codes. A null result
                // shows the no-permission toast; otherwise the workbench detail for that entry
                // opens.
                bean.callBack = {
                    var mAppMenuBean = AppMenuRepository.findAppMenuBeanByAppResCode(
                        "q6AfEGmd",
                        "q6AfEGmdykYGBhyF",
                        "q6AfEGmdykYGBhyFu40s8Ewq"
                    )
                    if (mAppMenuBean == null) {
                        ToastUtils.showLong(context.getString(com.ixdarex.common.R.string.no_permission))
                    } else {
                        NavigatorUtils.gotoWorkBenchDetail(context, mAppMenuBean)
                    }
                }
            }
            val commentReplyKeyWord = getCommentReplyKeyWord(data.unReplyNum.toString())
            mKeyWordList.add(commentReplyKeyWord)
            val badReviewKeyWord = getBadReviewKeyWord(data.negativeNum.toString())
            mKeyWordList.add(badReviewKeyWord)
            if (mAdapter != null) {
                mAdapter!!.setDataList(mKeyWordList)
            }
        }
    }

    /**
     * 每日工作
     */
    private fun getDailyWorkKeyWord(data: String): KeyWordActionBean {
        // isOnlyOne is true and only left is set here. The store-task cell, by contrast, sets
        // isOnlyOne to false and fills both left and right.
        val bean = KeyWordActionBean()
        bean.isOnlyOne = true
        bean.left = data
        bean.name = context.getString(R.string.home_daily_work)
        // Uses the same lookup-then-navigate pattern as the store-task cell, with its own three
        // codes. A missing entry again gives the no-permission toast.
        bean.callBack = {
            var mAppMenuBean = AppMenuRepository.findAppMenuBeanByAppResCode(
                "JhWE9F1a",
                "JhWE9F1a1g2zLO60",
                "JhWE9F1a1g2zLO60Nh4aHlTQ"
            )
            if (mAppMenuBean == null) {
                ToastUtils.showLong(context.getString(R.string.no_permission))
            } else {
                NavigatorUtils.gotoWorkBenchDetail(context, mAppMenuBean)
            }
        }
        return bean
    }

    /**
     * The count arrives already as text and is shown as given, for example "0" in the default
     * list. Clicking opens the comments route in the Flutter activity with no extra argument.
     */
    fun getCommentReplyKeyWord(data: String): KeyWordActionBean {
        val bean = KeyWordActionBean()
        bean.isOnlyOne = true
        bean.left = data
        bean.name = context.getString(R.string.home_comment_reply)
        bean.callBack = {
            //跳转评论列表
            LyFlutterActivity.startActivity(context, "/LYUserCommentsPage")
        }
        return bean
    }

    /**
     * Differs from the comment-reply cell only in its label and in its click. The click passes
     * GsonUtil's string form of a map with segmentTabStr set to BAD_COMMENT as a third argument.
     */
    fun getBadReviewKeyWord(data: String): KeyWordActionBean {
        val bean = KeyWordActionBean()
        bean.isOnlyOne = true
        bean.left = data
        bean.name = context.getString(R.string.home_cha_tou)
        bean.callBack = {
            //跳转评论列表，查询差评
            val map = HashMap<String, String>()
            map["segmentTabStr"] = "BAD_COMMENT"
            LyFlutterActivity.startActivity(
                context,
                "/LYUserCommentsPage",
                GsonUtil.transMapToString(map)
            )
        }
        return bean
    }

    /**
     * 设置待处理数据
     */
    fun setTodoList(todoList: List<ToDoBean>?) {
        // isNullOrEmpty treats null and an empty list alike, and either one hides the whole
        // pending strip. A non-empty list shows the strip and hands the items to FlippingUtils to
        // fill the flipper.
        if (!todoList.isNullOrEmpty()) {
            needDealRl.visibility = View.VISIBLE
            FlippingUtils.setNeedDealFlipping(
                context,
                needDealVf,
                todoList,
                "PMS主页"
            )
        } else {
            needDealRl.visibility = View.GONE
        }
    }

    /**
     * 设置资源名称、图标及子菜单
     */
    fun setResInfo(childAppMenuBean: AppMenuBean?) {
        // A null bean sets a null title and passes a null URL to GlideUtils along with
        // ic_title_left.
        nameTv.text = childAppMenuBean?.appResName
        GlideUtils.load(childAppMenuBean?.appIconUrl, nameIv, R.drawable.ic_title_left)
        // The safe calls make a null bean or a null childList count as empty, which hides the
        // divider and the menu grid. In the visible branch, this check guarantees childList is
        // non-null, and the !! relies on that.
        if (!childAppMenuBean?.childList.isNullOrEmpty()) {
            bottomLineTv.visibility = View.VISIBLE
            operateRlv.visibility = View.VISIBLE
            dealChildView(childAppMenuBean?.childList!!)
        } else {
            bottomLineTv.visibility = View.GONE
            operateRlv.visibility = View.GONE
        }
    }

    private fun dealChildView(list: List<AppMenuBean>) {
        // Passes the child menu entries to the staggered-grid adapter that initView created.
        if (mOperateAdapter != null) mOperateAdapter!!.setDatas(list)
    }

    fun setRedPoint(redPointList: MutableList<RedPointBean>?) {
        // Forwards the red-point list, null included, to the child-menu adapter without checking
        // it here.
        if (mOperateAdapter != null) mOperateAdapter!!.updateRedPoint(redPointList)
    }
}
