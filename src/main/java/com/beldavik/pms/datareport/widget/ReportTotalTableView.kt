/*
 * Shows a titled table built on CustomTableView, whose top, left and content lists each get their
 * own adapter. Inflation, view lookup and adapter wiring all happen from the init block, so every
 * public setter works as soon as the view is built. Callers set widths, styles and data through
 * the setters, and the width setters keep matching parts of the table in step. The table data and
 * the empty message are handled separately, so the caller chooses which one to show.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixdarex.common.customview.CustomTableView
import com.ixdarex.common.utils.SizeUtils
import com.beldavik.pms.datareport.R
import com.beldavik.pms.datareport.adapter.TableContentAdapter
import com.beldavik.pms.datareport.adapter.TableLeftAdapter
import com.beldavik.pms.datareport.adapter.TableTopAdapter
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

class ReportTotalTableView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var customTableView: CustomTableView
    private lateinit var totalTableNameTv: TextView
    private lateinit var emptyTv: TextView
    private lateinit var mContentAdapter: TableContentAdapter
    private lateinit var mLeftAdapter: TableLeftAdapter
    private lateinit var mTopAdapter: TableTopAdapter

    constructor(context: Context): this(context, null)

    constructor(context: Context, attrs: AttributeSet?):this(context, attrs, -1)

    /**
     * Runs after the primary constructor, so all three constructors end up inflating and wiring
     * the same layout.
     */
    init {
        initView()
    }

    private fun initView() {
        // With attachToRoot set to true, the inflated children are added to this LinearLayout,
        // which is why the findViewById calls that follow can find them.
        LayoutInflater.from(context).inflate(R.layout.report_total_table_layout,this, true)
        initData()
    }

    private fun initData() {
        customTableView = findViewById(R.id.custom_table_view)
        totalTableNameTv = findViewById(R.id.total_table_name_tv)
        emptyTv = findViewById(R.id.empty_tv)

        // The title cell gets 12sp text, and its background comes from a color resource loaded as
        // a drawable.
        customTableView.mTitleTv.textSize = 12F
        customTableView.mTitleTv.textColor = ContextCompat.getColor(customTableView.mTitleTv.context, R.color.cFF949DA1)
        customTableView.mTitleTv.background = ContextCompat.getDrawable(customTableView.mTitleTv.context, R.color.cFFFBFDFF)


       // Each adapter is built once and attached to its list below; later setters change these
       // same instances.
       mContentAdapter = TableContentAdapter(context)

        mLeftAdapter = TableLeftAdapter(context)

       mTopAdapter = TableTopAdapter(context)

        customTableView.mLeftRlv.adapter = mLeftAdapter
        customTableView.mTopRlv.adapter = mTopAdapter
        customTableView.mContentRlv.adapter = mContentAdapter
    }

    fun setTitle(title: String) {
        totalTableNameTv.text = title
    }

    /**
     * The same width goes to the title cell and to the left adapter, so the title cell and the
     * left column share a width; the title height is fixed at 40dp, converted to pixels.
     */
    fun setTableTitle(title: String, width: Int) {
        customTableView.mTitleTv.text = title
        customTableView.setTitleSize(width, SizeUtils.dp2px(40f))
        mLeftAdapter.mWidth = width
    }

    /**
     * The content cells and the top header get one width so their columns line up; this only
     * stores the value, and nothing here triggers a redraw.
     */
    fun setContentItemWidth(width: Int) {
        mContentAdapter.mWidth = width
        mTopAdapter.mWidth = width
    }

    fun setShowWhite() {
        mContentAdapter.setNotNeedGray()
        mLeftAdapter.setShowWhite()
    }

    fun setTopLine() {
        mTopAdapter.setHorizonLine()
    }

    fun setContentLine() {
        mContentAdapter.setHorizonLine()
    }

    /**
     * Hides the empty message and then passes each list to its own adapter; nothing here checks
     * that the three lists agree in size.
     */
    fun setTableData(top: List<String>, left: List<String>, content: List<List<String>>) {
        emptyTv.visibility = View.GONE
        mTopAdapter.setDataList(top)
        mLeftAdapter.setDataList(left)
        mContentAdapter.setDataList(content)
    }

    /**
     * Only shows the empty message; it neither clears the adapters nor hides the table.
     */
    fun setEmpty() {
        emptyTv.visibility = View.VISIBLE
    }

    /**
     * Makes the shadow view 1dp wide and gives it a solid color background.
     */
    fun setShadowView() {
        val layoutParams: ViewGroup.LayoutParams =
            customTableView.mShadowTv.layoutParams
        layoutParams.width = context.dip(1)
        customTableView.mShadowTv.layoutParams = layoutParams
        customTableView.mShadowTv.background =
            ContextCompat.getDrawable(context, R.color.cFFF1F3F5)
    }
}
