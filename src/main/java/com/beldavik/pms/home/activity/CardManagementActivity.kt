/*
 * Lets the user reorder the child cards of one menu entry and save the new order. The entry comes
 * in as an Intent extra, and initData copies its children into mItems. initView gives that same
 * list to the adapter and wires a long-press drag helper that reorders the list the adapter
 * exposes as data. Tapping save numbers the items in list order and sends them through the
 * presenter, and getResult closes the screen only when the server answers with code 0.
 */
package com.beldavik.pms.home.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.UserAppMenuSortBean
import com.ixdarex.common.mvp.MvpBaseActivity
import com.ixdarex.common.utils.SizeUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R
import com.beldavik.pms.home.adapter.CardManagementAdapter
import com.beldavik.pms.home.presenter.CardManagementPresenter
import com.beldavik.pms.home.view.ICardManagementView
import com.beldavik.pms.home.widget.SpacesItemDecoration
import java.util.Collections

class CardManagementActivity : MvpBaseActivity<ICardManagementView, CardManagementPresenter>(), ICardManagementView {

    private lateinit var rvCard: RecyclerView
    /**
     * The backing list shared by the adapter and saveAppBeanMenu, so the order shown on screen is
     * the order that is saved.
     */
    private val mItems = ArrayList<AppMenuBean>()
    private lateinit var mAdapter: CardManagementAdapter
    private var mAppMenuBean: AppMenuBean? = null

    companion object {
        /**
         * Stores the entry under the key "appMenuBean", which initData reads back with the same
         * key.
         */
        fun start(context: Context, appMenuBean: AppMenuBean) {
            val intent = Intent(context, CardManagementActivity::class.java)
            intent.putExtra("appMenuBean", appMenuBean)
            context.startActivity(intent)
        }
    }

    override fun getResult(code: Int, msg: String) {
        // Only code 0 counts as success and closes the screen. Any other code leaves the user on
        // the page, with the code shown in parentheses after the failure text.
        if (code == 0) {
            //save success
            ToastUtils.showShort(getString(R.string.save_success))
            finish()
        } else {
            ToastUtils.showShort(getString(R.string.save_failed) + "($code)")
        }
    }

    override fun showProgress(type: Int) {
        showProgressHUD(type)
    }

    override fun onCompleted(type: Int) {
        dismissProgressHUD(type)
    }

    override fun onError(e: Throwable?, type: Int) {
        dismissProgressHUD(type)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_card_management
    }

    override fun createPresenter(): CardManagementPresenter {
        return CardManagementPresenter(this)
    }

    override fun initData(bundle: Bundle?) {
        // A safe cast, so a missing extra or one of another type leaves mAppMenuBean null and
        // mItems untouched.
        mAppMenuBean = bundle?.getSerializable("appMenuBean") as? AppMenuBean
        mAppMenuBean?.let { menuBean ->
            menuBean.childList?.let { list ->
                if (list.isNotEmpty()) {

                    mItems.clear()

                    mItems.addAll(list)
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        rvCard = findViewById(R.id.rv_card)

        setWhiteBackGround()

        mCommonTitleBar.setCenterTextView(getString(R.string.card_management))
        mCommonTitleBar.setRightTextView(getString(R.string.save))
        mCommonTitleBar.setRightTextViewColor(getColor(R.color.c_FF366CD9))

        // action 1: left back button, action 3: right "save" text
        mCommonTitleBar.setListener { _, action, _ ->
            when (action) {
                1 -> {
                    onBackPressed()
                }
                3 -> {
                    // An empty list sends no request at all.
                    if (mItems.size > 0) {

                        saveAppBeanMenu()
                    }
                }
            }
        }

        rvCard.layoutManager = LinearLayoutManager(this)
        rvCard.setHasFixedSize(true)

        mAdapter = CardManagementAdapter(this, mItems)
        rvCard.adapter = mAdapter

        rvCard.addItemDecoration(SpacesItemDecoration(this, 1).apply {
            setParam(R.color.c0F000000, SizeUtils.dp2px(1F))
        })

        // The callback reorders whatever list the adapter returns as data, not mItems directly.
        val helper = ItemTouchHelper(MyItemTouchHelperCallback(mAdapter.data))
        helper.attachToRecyclerView(rvCard)
    }

    private fun saveAppBeanMenu() {

        val data: MutableList<UserAppMenuSortBean> = ArrayList()

        // The weight becomes the 1-based position as a string, so the top card gets "1" and the
        // third gets "3".
        mItems.forEachIndexed { index, appMenuBean -> appMenuBean.weight = (index+1).toString() }

        val bean = UserAppMenuSortBean()
        bean.pageCode = "q6AfEGmd"
        bean.type = 1
        // The live list is passed in, with the weights set just above.
        bean.resourceList = mItems

        data.add(bean)

        presenter?.userAppMenuSort(data)
    }

    override fun doBusiness() {

    }

    override fun onWidgetClick(view: View?) {

    }

    private class MyItemTouchHelperCallback(val items: List<AppMenuBean>) :
        ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {

            // A grid allows dragging in all four directions, while a linear list allows only up
            // and down.
            val dragFlags: Int =
                if (recyclerView.layoutManager is GridLayoutManager) {
                    //网格布局
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                } else {
                    //线性布局
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }

            // Zero swipe flags turn swiping off for every row.
            val swipeFlags = 0

            return makeMovementFlags(dragFlags, swipeFlags)
        }


        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {

            // Both positions are read before the list changes, so they describe the move as the
            // adapter knew it.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // The item is walked one step at a time, and each swap also swaps appWeight back, so
            // the weight values stay in their slots. For example, A(1),B(2),C(3) dragged from 0 to
            // 2 becomes B(1),C(2),A(3).
            if (from < to) {
                for (i in from until to) {
                    Collections.swap(items, i, i + 1)
                    var weight = items[i].appWeight
                    items[i].appWeight = items[i + 1].appWeight
                    items[i + 1].appWeight = weight
                }
            } else {
                for (i in from downTo to + 1) {
                    Collections.swap(items, i, i - 1)
                    var weight = items[i].appWeight
                    items[i].appWeight = items[i - 1].appWeight
                    items[i - 1].appWeight = weight
                }
            }

            // Notified only after the list itself has been reordered, so the adapter and list
            // agree. The payload lets each row keep its holder, so the drag goes on.
            recyclerView.adapter?.notifyItemMoved(from, to)
            // Every row between the two positions is refreshed. For example, from 4 to 1 the
            // refresh starts at 1 and covers 4 rows.
            recyclerView.adapter?.notifyItemRangeChanged(minOf(from, to), Math.abs(from - to) + 1, "appWeight")
            //返回false，设置不能移动
            return true
        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun isItemViewSwipeEnabled(): Boolean {
            return false
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {


        }
    }
}
