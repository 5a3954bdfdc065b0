/*
 * Draws one horizontal row of room-state cells, one cell per date column, and turns taps on it
 * into toggles of each cell's checked flag. setDatas stores the list, onMeasure sizes the view
 * from the list size, and onDraw goes through drawItemBg. drawItemBg draws the grid lines and a
 * red line after yesterday's column. It then makes a first pass in which drawItem sends each cell,
 * or each run of cells sharing one stay, to a type-specific painter, and a second pass in which
 * drawHalfItem paints the right half of a column from the previous record's hour-room state. The
 * passes share two fields: currentColumn is advanced while a multi-column run is measured so the
 * run's columns are skipped, and mCurrentPos tells drawMidShortLine which column is being drawn.
 * On finger-up a tap is mapped to a column, walked back to the start of its run and filtered by
 * date rules, and then the adapter listener is called around the toggle.
 */
package com.beldavik.xpms.forwardroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.forwardroom.ForwardRoomCell
import com.ixdarex.common.bean.forwardroom.RoomTypeBean.ForwardRoomStayInfo
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.forwardroom.activity.ForwardRoomStateActivity
import com.beldavik.xpms.forwardroom.adapter.RoomStateContentAdapter

/**
 * Both measured width and height come from the cell count and fixed dp sizes; the measure specs
 * from the parent are not read.
 */
class ForwardRoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * mBgPaint is shared by the grid lines and by every fill, stroke and bitmap helper; each
     * helper sets what it needs and resets the paint afterwards, so a new helper must set every
     * property it relies on.
     */
    private lateinit var mBgPaint: Paint// 轮廓画笔
    /**
     * Used only by drawMidShortLine; its 2dp stroke and color are set at the start of each
     * drawItemBg.
     */
    private lateinit var mBgShortPaint: Paint// 轮廓画笔
    /**
     * Configured per call inside drawItemText and reset after each line of text.
     */
    private lateinit var mFontPaint: Paint// 字体画笔
    /**
     * A single Path reused by drawFillRec and drawStrikeRec; it is reset after each draw, because
     * otherwise the rounded rectangles added earlier would accumulate and be drawn again.
     */
    private lateinit var mBgPath: Path// 背景轮廓
    /**
     * Configured at the start of each drawItemBg and never reset, so its settings carry over
     * between frames.
     */
    private lateinit var mRedLinePaint: Paint// 画最新入住时间画笔

    private lateinit var mPicSelectMark: BitmapDrawable  //可选图标
    private lateinit var mPicSelectMark_lockRoom: BitmapDrawable  //加锁不可选图标
    private lateinit var mPicSelectMark_temp_lockRoom: BitmapDrawable  //临时加锁不可选图标
    private lateinit var mPicSelectMark_checklockroom: BitmapDrawable  //待审核不可选图标
    private lateinit var mPicSelectMark_hourroom_stayin: BitmapDrawable  //时租预排入住标志
    private lateinit var mPicSelectMark_hourroom_stayinout: BitmapDrawable  //时租预排入住离店标志
    private lateinit var mPicSelectMark_hourroom_leave: BitmapDrawable  //时租预排离店标志
    private lateinit var mPicSelectContent: BitmapDrawable //选中右下角icon

    private lateinit var mPicTip: BitmapDrawable  //留言
    private lateinit var mPicTuan: BitmapDrawable  //团队
    private lateinit var mPicBuPing: BitmapDrawable  //补平
    private lateinit var mPicUnionMaster: BitmapDrawable  //联住
    private lateinit var mPicUnionChild: BitmapDrawable  //子联住

    //region ======================================细节／大小调整=======================================
    private val mBgDividerWidth = UIsUtils.dipToPx(1).toFloat()
    /**
     * The mid-column divider uses this 2dp stroke, twice the width of the 1dp grid line.
     */
    private val mBgDividerShortWidth = UIsUtils.dipToPx(2).toFloat()
    /**
     * Stroke width of the yellow selection frame; strokes are centered on the outline, so 2dp of
     * it falls outside the inset rectangle and 2dp inside.
     */
    private val mSelectedDividerWidth = UIsUtils.dipToPx(4).toFloat()
    /**
     * Stroke width of the outline drawn around stays whose linkRoomFlag is 1.
     */
    private val mUnionDiverWidth = UIsUtils.dipToPx(2).toFloat()
    //endregion


    //region =======================================字体颜色颜色=========================================
    private val mBgDividerColor = ContextCompat.getColor(context, R.color.cFFF1F3F5)
    private val mBgOneStrikeColor = ContextCompat.getColor(context, R.color.cFFC3D9FF)//蓝色框框_空房
    private val mBgOneFillColor = ContextCompat.getColor(context, R.color.cFF3A6DC4)//蓝色背景
    private val mBgFourStrikeColor = ContextCompat.getColor(context, R.color.cFFFFB839)//黄色框框
    private val mEmptyFillColor = ContextCompat.getColor(context, R.color.cA3FFE98B)//黄色背景
    private val mFontColor = ContextCompat.getColor(context, R.color.colorWhite)
    /**
     * Color of the bottom (name) line on blue and grey fills; the top (channel) line uses
     * mFontColor.
     */
    private val mA3FontColor = ContextCompat.getColor(context, R.color.cA3FFFFFF)
    /**
     * Used only for the linked-stay outline.
     */
    private val mUnionColor = ContextCompat.getColor(context, R.color.cFFFFC715)
    /**
     * Fill of leaveRoomType cells, and the default fill of hour-room right halves whose state is
     * neither 4 nor 2.
     */
    private val m9FA7AF = ContextCompat.getColor(context, R.color.cFF9FA7AF)
    private val m949DA1 = ContextCompat.getColor(context, R.color.cFF949DA1)
    /**
     * Fill of dStayInType cells, and of hour-room right halves whose state is 2.
     */
    private val mFFE98B = ContextCompat.getColor(context, R.color.c99FFE98B)
    private val mFFB51F = ContextCompat.getColor(context, R.color.cFFFFB51F)
    /**
     * Top-line text color on mFFE98B fills, and the fill of lock cells.
     */
    private val m666666 = ContextCompat.getColor(context, R.color.cff666666)
    /**
     * Bottom-line text color on mFFE98B fills.
     */
    private val mA3666666 = ContextCompat.getColor(context, R.color.cA3666666)
    private val mC3D9FF = ContextCompat.getColor(context, R.color.cFFC3D9FF)
    private val m144487FA = ContextCompat.getColor(context, R.color.c144487FA)
    /**
     * Fill of the container that checked half cells and default cells paint over the whole column
     * before the left half is colored.
     */
    private val mColorWhite = ContextCompat.getColor(context, R.color.colorWhite)
    //endregion

    //region ===========================================字体属性==========================================
    private val mFontTopSize = UIsUtils.spToPx(12f)
    /**
     * The top line is drawn bold at mFontTopSize and the bottom line regular at this size;
     * drawItemText's isBold flag selects the typeface.
     */
    private val mFontBottomSize = UIsUtils.spToPx(10f)
    //endregion

    //region =====================================相关尺寸Dimens=========================================
    private val mBgPaddingDividerWidth = UIsUtils.dipToPx(3).toFloat()// 业务模块内部间距
    /**
     * Applied to all eight radii passed to addRoundRect, so every corner of the fills and frames
     * is rounded equally.
     */
    private val mBgAngle = UIsUtils.dipToPx(4).toFloat()// 圆角弧度
    /**
     * Both text rows start this far below the 3dp inset: the top row at 11dp and the bottom row
     * drawLineW (32dp) lower, at 43dp.
     */
    private val mFontVPaddingDis = UIsUtils.dipToPx(8).toFloat()// 文字垂直间距
    private val mFontHPaddingDis = UIsUtils.dipToPx(4).toFloat()// 文字水平左侧padding
    private val mFontDividerDis = UIsUtils.dipToPx(3).toFloat()// 一行内文字间距
    /**
     * Every x coordinate, the measured width and the tap hit test derive from this value; a tap at
     * x maps to column (x / columnWidth) truncated.
     */
    private val columnWidth = UIsUtils.dipToPx(82).toFloat()  //每列宽度
    /**
     * Also the measured height, so the view measures exactly one row tall.
     */
    private val rowHeight = UIsUtils.dipToPx(62).toFloat()  //每列行高
    /**
     * Inset of the mid-column divider from the top and the bottom: in a 62dp row it runs from 19dp
     * to 43dp, 24dp long.
     */
    private val padHeight = UIsUtils.dipToPx(19).toFloat()  //垫付到最后多少距离
    /**
     * Divisor for half a column; the left-half fills end at (columnWidth / 2) truncated to whole
     * pixels, minus the insets.
     */
    private val middle_size = 2f
    /**
     * Kept as a dp Int because it goes through dipToPx; it is the vertical gap between the top and
     * bottom text rows.
     */
    private val drawLineW = 32
    private val commonPicWH = UIsUtils.dipToPx(12).toFloat()  //普通图标12dp x 12dp
    private val commonPicWHLock = UIsUtils.dipToPx(16).toFloat()  //半天加锁图标16dp x 16dp
    private val allLockPicWH = UIsUtils.dipToPx(20).toFloat()  //整天加锁图标20dp x 20dp
    private val mSelectContentPicWh = UIsUtils.dipToPx(18).toFloat()  //选中的√
    /**
     * Gap kept between the small icons and the inset edge of a cell.
     */
    private val mSmallDis = UIsUtils.dipToPx(4).toFloat()  //小图标边距
    //endregion

    var mRoomContents: MutableList<ForwardRoomCell> = arrayListOf()

    /**
     * Loop cursor of both passes in drawItemBg; getItemContentWidth increments it once for each
     * extra column a multi-column stay covers, so the first-pass loop skips columns already drawn
     * as part of a run.
     */
    private var currentColumn = 0 //当前所在的列数(包括之前某项跳过的)
    /**
     * 1-based column of the cell drawItem is drawing; drawMidShortLine reads it to place the
     * divider, so it holds the right column only after drawItem has set it for the current cell.
     */
    private var mCurrentPos = 0;
    /**
     * Called before and after a tapped cell's cellChecked is toggled; when it is null, taps still
     * toggle the cell.
     */
    var onRoomStateContentAdapter : RoomStateContentAdapter.OnRowCellClickLisener? = null

    /**
     * Kotlin runs initializer blocks and property initializers in source order, so this block runs
     * after the dimension and color vals above; every paint and drawable is lateinit and must be
     * set here before the first onDraw.
     */
    init {
        initPage()
    }

    /**
     * Each drawable is cast to BitmapDrawable because drawPic draws its bitmap directly; a
     * resource that inflates to another Drawable type fails the cast when the view is constructed.
     */
    private fun initPage() {
        mBgPaint = Paint()
        mBgShortPaint = Paint()
        mFontPaint = Paint()
        mBgPath = Path()
        mRedLinePaint = Paint()

        mPicSelectMark = ContextCompat.getDrawable(context, R.drawable.ic_forward_room_select) as BitmapDrawable  // 可选图标
        mPicSelectMark_lockRoom = ContextCompat.getDrawable(context, R.drawable.ic_forward_lock_room) as BitmapDrawable
        mPicSelectMark_temp_lockRoom = ContextCompat.getDrawable(context, R.drawable.ic_temp_lock_white) as BitmapDrawable
        mPicSelectMark_checklockroom = ContextCompat.getDrawable(context, R.drawable.ic_forward_checklockroom) as BitmapDrawable
        mPicSelectMark_hourroom_stayin = ContextCompat.getDrawable(context, R.drawable.ic_forward_hour_stayin) as BitmapDrawable
        mPicSelectMark_hourroom_stayinout = ContextCompat.getDrawable(context, R.drawable.ic_forward_hour_stayinout) as BitmapDrawable
        mPicSelectMark_hourroom_leave = ContextCompat.getDrawable(context, R.drawable.ic_forward_hour_leave) as BitmapDrawable
        mPicSelectContent = ContextCompat.getDrawable(context, R.drawable.ic_select_content) as BitmapDrawable  //选中右下icon

        mPicTip = ContextCompat.getDrawable(context, R.drawable.ic_forward_tip) as BitmapDrawable
        mPicTuan = ContextCompat.getDrawable(context, R.drawable.ic_forward_tuan) as BitmapDrawable
        mPicBuPing = ContextCompat.getDrawable(context, R.drawable.ic_forward_buping) as BitmapDrawable
        mPicUnionMaster = ContextCompat.getDrawable(context, R.drawable.ic_lian_zhu) as BitmapDrawable
        mPicUnionChild = ContextCompat.getDrawable(context, R.drawable.ic_lian_zi) as BitmapDrawable
    }

    /**
     * 设置数据并刷新页面
     */
    fun setDatas(mRoomContents: MutableList<ForwardRoomCell>) {
        // The list is stored by reference, so later changes the caller makes to it show on the
        // next draw, and onCellClick writes cellChecked back into these same objects.
        this.mRoomContents = mRoomContents
        // invalidate only schedules a redraw; the measured width follows a new list size only
        // after a new measure pass, which this method does not request.
        invalidate()
    }

    //region ===========================================绘制==========================================
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // One column per cell: for example, 5 cells at 82dp give 410dp in pixels, and an empty
        // list measures to width 0.
        val width = (columnWidth * mRoomContents.size).toInt()
        val height = rowHeight.toInt()
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // All content is painted by drawItemBg.
        drawItemBg(canvas)
    }

    /**
     * 绘制纵向背景轮廓
     */
    private fun drawItemBg(canvas: Canvas) {
        // The paints are reconfigured on every frame because the drawing helpers reset mBgPaint
        // after each use.
        mBgPaint.reset()
        mBgPaint.isAntiAlias = true
        mBgPaint.style = Paint.Style.STROKE
        mBgPaint.strokeWidth = mBgDividerWidth
        mBgPaint.color = mBgDividerColor

        mBgShortPaint.reset()
        mBgShortPaint.isAntiAlias = true
        mBgShortPaint.style = Paint.Style.STROKE
        mBgShortPaint.strokeWidth = mBgDividerShortWidth
        mBgShortPaint.color = mBgDividerColor

        mRedLinePaint.isAntiAlias = true
        mRedLinePaint.style = Paint.Style.STROKE
        mRedLinePaint.strokeWidth = mBgDividerWidth
        mRedLinePaint.color = ContextCompat.getColor(context, R.color.cFFFF6543)  //红色图标颜色

        //分割线
        for (i in 1..mRoomContents.size) {
            // Vertical divider on the right edge of column i, pulled in by half the stroke width
            // so the 1dp line stays inside that column; i starts at 1, so the left edge of the
            // first column gets no line.
            val x = columnWidth * i - mBgDividerWidth / 2
            val y = rowHeight
            canvas.drawLine(x, 0f, x, y, mBgPaint)
        }
        //底部分割线
        canvas.drawLine(
                0f,
                rowHeight.toFloat() - mBgDividerWidth / 2.toFloat(),
                columnWidth * mRoomContents.size,
                rowHeight.toFloat() - mBgDividerWidth / 2.toFloat(),
                mBgPaint
        )

        //绘制最新入住日期前面的红色分割线
        for (i in 1..mRoomContents.size) {
            // Finds the first cell whose columnDate compares equal to its yesterdayDate and draws
            // a red line on that column's right edge, between it and the next column; break leaves
            // at most one red line. Every cell scanned needs a non-null columnDate and
            // yesterdayDate, because a null fails the !! or the Int cast.
            if ((mRoomContents[i - 1].columnDate?.compareTo(mRoomContents[i - 1].yesterdayDate!!) as Int) == 0) {
                val x = columnWidth * i - mBgDividerWidth / 2
                val y = rowHeight
                canvas.drawLine(x, 0f, x, y, mRedLinePaint)
                break
            }
        }

        //再绘制选中、阴影；连续多列的项绘制时会推进currentColumn以跳过后续列
        currentColumn = 0
        // First pass: drawItem draws the run that starts at currentColumn. For a run of three
        // columns, getItemContentWidth advances currentColumn by two, the ++ below adds one, and
        // the loop resumes at the column after the run.
        while (currentColumn < mRoomContents.size) {
            drawItem(canvas, currentColumn, currentColumn * columnWidth)
            currentColumn++
        }

        // The second pass starts only after the whole first pass, so the hour-room right halves
        // are painted over whatever drawItem left there; currentColumn is reset because
        // drawHalfItem visits every column.
        currentColumn = 0
        while (currentColumn < mRoomContents.size) {
            drawHalfItem(canvas, currentColumn, currentColumn * columnWidth)
            currentColumn++
        }
    }



    /**保留 按照顺序往下先绘制 再绘制选中的框、各种阴影
     */
    private fun drawItem(canvas: Canvas, position: Int, left: Float) {
        // Draws one cell, or a run of cells for the three stay types, by dispatching on cell.type;
        // a type not listed here draws nothing in this pass.
        val cell = mRoomContents[position]
        // Stored 1-based for drawMidShortLine; for a multi-column run it keeps the run's first
        // column.
        mCurrentPos = position + 1

        when(cell.type){
            ForwardRoomStateActivity.stayInType ->{
                // The width passed in is this column plus every following column of the same stay;
                // it is computed before the painter runs, and computing it is also what advances
                // currentColumn.
                cellStayInTypeCheck(canvas, left, cell, columnWidth + getItemContentWidth(position, cell.type, cell.cellChecked))
            }
            ForwardRoomStateActivity.dStayInType ->{
                celldStayInTypeCheck(canvas, left, cell, columnWidth + getItemContentWidth(position, cell.type, cell.cellChecked))
            }
            ForwardRoomStateActivity.leaveRoomType ->{
                celldLeaveRoomTypeCheck(canvas, left, cell, columnWidth + getItemContentWidth(position, cell.type, cell.cellChecked))
            }
            ForwardRoomStateActivity.lockRoomType ->{
                // Lock and default cells are always one column wide, so they pass columnWidth and
                // do not advance currentColumn.
                celldlockRoomTypeCheck(canvas, left, cell,columnWidth)
            }
            ForwardRoomStateActivity.defaultType ->{
                celldhandInTypeCheck(canvas, left, cell,columnWidth)
            }
        }
    }

    /*
     * 绘制停留类型
     * */
    private fun cellStayInTypeCheck(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        // Chooses between full-width and left-half painting. A run wider than one column is always
        // painted full. A single column is painted full only when stayInCellData has a positive
        // hotelId and stayInCellDataPre has none; otherwise only the left half is painted and
        // drawHalfItem can use the right half. For example, hotelId 7 with a null previous hotelId
        // paints full, hotelId 7 with a previous hotelId 7 paints half, and a null hotelId paints
        // half.
        val stayInCellDataPre = cell.stayInCellDataPre
        val stayInCellData = cell.stayInCellData
        // The checked and unchecked branches apply the same width rule; the checked painters add
        // the yellow frame and the check icon.
        if (cell.cellChecked) {
            if (itemContentWidth > columnWidth) { //连续几列
                checkedDrawstayInTypeCell(canvas, left, cell,  itemContentWidth)
            } else {
                if (stayInCellData.hotelId != null ) {
                    if (stayInCellData.hotelId!! > 0 && stayInCellDataPre.hotelId == null) {
                        checkedDrawstayInTypeCell(canvas, left, cell,itemContentWidth)
                    } else {
                        checkedDrawstayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                    }
                } else {
                    checkedDrawstayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        } else {
            if (itemContentWidth > columnWidth) { //连续几列
                normalDrawstayInTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                if (stayInCellData.hotelId != null) {
                    if (stayInCellData.hotelId!! > 0 && stayInCellDataPre.hotelId == null) {
                        normalDrawstayInTypeCell(canvas, left, cell, itemContentWidth)
                    } else {
                        normalDrawstayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                    }
                } else {
                    normalDrawstayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        }
    }

    /*
     * 绘制在店
     * */
    private fun normalDrawstayInTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //蓝色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor)

        //top字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis,
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                cell.stayInCellData?.channel, true, mFontColor, mFontTopSize,  itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //bottom字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //绘制小icon
        drawSmallPic(canvas, left, cell, itemContentWidth)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, itemContentWidth)
    }

    /*
     * 绘制半天在店
     * */
    private fun normalDrawstayInTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //蓝色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor)

        //分割线
        drawMidShortLine(canvas)
        //top字体
        if (getTopSmallCount(cell.stayInCellData) == 0) {
            // The channel text is drawn only when no top-right icon is shown, since a half cell
            // has no room for both; the text is limited to columnWidth / 2 - 1dp - 3dp - 4dp,
            // which is 33dp for an 82dp column.
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis,
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    cell.stayInCellData?.channel, true, mFontColor, mFontTopSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }
        //bottom字体
        if (getBottomSmallCount(cell.stayInCellData) == 0) {
            // In the same way, the name is left out when the team icon takes the bottom-right
            // corner.
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        // The decorations receive half a column as their width, so the icons and the linked
        // outline sit inside the left half.
        drawUnionStrikeRec(canvas, left, cell, columnWidth / middle_size)
        //绘制小icon
        drawSmallPic(canvas, left, cell, columnWidth / middle_size)
    }

    /*
     * 绘制选中在店
     * */
    private fun checkedDrawstayInTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //蓝色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor)

        //top字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis,
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                cell.stayInCellData.channel, true, mFontColor, mFontTopSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))
        //bottom字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //绘制小icon
        drawSmallPic(canvas, left, cell, itemContentWidth)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, itemContentWidth)

        //第四色
        drawStrikeRec(
                canvas,
                left + mBgPaddingDividerWidth,
                mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                mBgFourStrikeColor,
                mSelectedDividerWidth
        )
        //绘制选中勾
        drawSelectContentPic(canvas, cell, left, itemContentWidth)
    }

    /*
    * 绘制在店半天
    * */
    private fun checkedDrawstayInTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //白色容器
        drawFillRec(canvas,
                left + mBgPaddingDividerWidth,
                mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mColorWhite
        )
        // The container covers the whole column first, then the divider is drawn, then the blue
        // left half, so the right half stays plain with the divider visible until drawHalfItem
        // paints it.
        drawMidShortLine(canvas)
        //蓝色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor)

        // Same rule as the unchecked half cell: the text appears only when getTopSmallCount
        // returns 0.
        if (getTopSmallCount(cell.stayInCellData) == 0) {
            //top字体
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis,
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    cell.stayInCellData.channel, true, mFontColor, mFontTopSize,columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        if (getBottomSmallCount(cell.stayInCellData) == 0) {
            //bottom字体
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        // The icons use half the column, but the selection frame and check icon below use the full
        // itemContentWidth and so frame the whole column.
        drawSmallPic(canvas, left, cell, columnWidth / middle_size)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, columnWidth / middle_size)
        //第四色
        drawStrikeRec(
                canvas,
                left + mBgPaddingDividerWidth,
                mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                mBgFourStrikeColor,
                mSelectedDividerWidth
        )
        //绘制选中勾
        drawSelectContentPic(canvas, cell, left, itemContentWidth)
    }

    /*
    * 绘制选中icon
    * */
    private fun drawSelectContentPic(canvas: Canvas, cell: ForwardRoomCell, left: Float, itemContentWidth: Float) {
        // Places the 18dp check icon in the bottom-right corner inside the 1dp divider and the 3dp
        // inset; for a single 82dp column its box runs from left + 60dp to left + 78dp across and
        // from 40dp to 58dp down.
        drawPic(
                canvas,
                mPicSelectContent,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth - mSelectContentPicWh,
                rowHeight - mBgDividerWidth - mBgPaddingDividerWidth - mSelectContentPicWh,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgDividerWidth - mBgPaddingDividerWidth
        )
    }

    /**
     * 绘制联住两侧分割线
     */
    private fun drawUnionStrikeRec(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        // Passes the cell's stayInCellData to the overload below.
        drawUnionStrikeRec(canvas, left, cell.stayInCellData, itemContentWidth)
    }

    private fun drawUnionStrikeRec(canvas: Canvas, left: Float, stayInCellData: ForwardRoomStayInfo, itemContentWidth: Float) {
        // The outline is drawn only when linkRoomFlag is exactly 1; null or any other value draws
        // nothing. It uses the same inset rectangle as the fill, 2dp wide, in mUnionColor.
        if (stayInCellData.linkRoomFlag != null && stayInCellData.linkRoomFlag == 1) {
            drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                    left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mUnionColor, mUnionDiverWidth)
        }
    }

    /*
     * 绘制右上角、右下角的小icon
     * */
    private fun drawSmallPic(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        // drawHalfItem calls the overload below directly with stayInCellDataPre, so the icons can
        // come from either record.
        drawSmallPic(canvas, left, cell.stayInCellData, itemContentWidth)
    }


    /**
     * Top-right icons are laid out from right to left in 12dp slots, with num as the slot index.
     * In an 82dp column, slot 1 spans left + 62dp to left + 74dp and slot 2 spans left + 50dp to
     * left + 62dp, both from 8dp to 20dp down.
     */
    private fun drawSmallPic(canvas: Canvas, left: Float, stayInCellData: ForwardRoomStayInfo, itemContentWidth: Float) {
        var num = 1
        // The buPing icon is shown unless orderRoomRest is exactly 0, and a null value also shows
        // it; it takes slot 1 and pushes the message icon into slot 2.
        if (stayInCellData.orderRoomRest == null || stayInCellData.orderRoomRest != 0L) { //补平
            drawPic(canvas,
                    mPicBuPing,
                    left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth - mSmallDis - commonPicWH * num,
                    mBgDividerWidth + mBgPaddingDividerWidth + mSmallDis,
                    left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth - mSmallDis - commonPicWH * (num - 1),
                    mBgDividerWidth + mBgPaddingDividerWidth + mSmallDis + commonPicWH
            )
            num += 1
        }

        // The message icon needs remindFlag 1, no hourRoomFlag or leaveAheadFlag equal to 1, and
        // different come and leave date strings; it lands in slot 1 when no buPing icon was drawn.
        if ((stayInCellData.hourRoomFlag == null || stayInCellData.hourRoomFlag != 1) &&//时租房
                (stayInCellData.leaveAheadFlag == null || stayInCellData.leaveAheadFlag != 1) && //提前离店
                stayInCellData.comeDateStr != stayInCellData.leaveDateStr &&
                (stayInCellData.remindFlag != null && stayInCellData.remindFlag == 1)) {  //留言
            //tip
            drawPic(canvas,
                    mPicTip,
                    left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth - mSmallDis - commonPicWH * num,
                    mBgDividerWidth + mBgPaddingDividerWidth + mSmallDis,
                    left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth - mSmallDis - commonPicWH * (num - 1),
                    mBgDividerWidth + mBgPaddingDividerWidth + mSmallDis + commonPicWH
            )
        }

        // The team icon has its own fixed bottom-right slot, from rowHeight - 9dp - 12dp to
        // rowHeight - 9dp down, which is 41dp to 53dp in a 62dp row.
        if (stayInCellData.teamOrderId > 0) {
            drawPic(canvas,
                    mPicTuan,
                    left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth - mSmallDis - commonPicWH,
                    rowHeight - 3 * mBgPaddingDividerWidth - commonPicWH,
                    left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth - mSmallDis,
                    rowHeight - 3 * mBgPaddingDividerWidth
            )
        }
    }

    /*
    * 获取有几个右上角小图标
    * */
    private fun getTopSmallCount(stayInCellData: ForwardRoomStayInfo): Int {
        // Counts the top-right icons with the same conditions drawSmallPic uses to draw them, so
        // half cells can hide their text whenever the count is nonzero. The count starts at 1 for
        // the buPing icon and drops to 0 only when orderRoomRest is exactly 0.
        var num = 1
        if (stayInCellData.orderRoomRest != null && stayInCellData.orderRoomRest == 0L) { //补平
            num = 0
        }
        // An hourRoomFlag of 1 rules out the message icon, so only the buPing count is returned.
        if (stayInCellData.hourRoomFlag == null || stayInCellData.hourRoomFlag != 1) {//时租房
        } else {
            return num + 0
        }

        // A leaveAheadFlag of 1 likewise returns only the buPing count.
        if (stayInCellData.leaveAheadFlag == null || stayInCellData.leaveAheadFlag != 1) {  //提前离店Pre
        } else {
            return num + 0
        }

        // Example: orderRoomRest 0, remindFlag 1, different come and leave strings and no other
        // flags give num 0 and then 1, so the half cell hides its channel text.
        if (stayInCellData.comeDateStr != stayInCellData.leaveDateStr//离店当天
                && stayInCellData.remindFlag != null && stayInCellData.remindFlag == 1) {  //留言

            num += 1
        }
        return num
    }

    /*
    * 获取有几个下面小图标
    * */
    private fun getBottomSmallCount(stayInCellData: ForwardRoomStayInfo): Int {
        // Returns 1 when teamOrderId is positive, matching the team icon drawSmallPic draws at the
        // bottom right; zero or a negative value gives 0.
        return if (stayInCellData.teamOrderId > 0) {
            1
        } else {
            0
        }
    }


    /*
    * 绘制中间分割线
    * */
    private fun drawMidShortLine(canvas: Canvas) {
        // Finds the center of the current column from mCurrentPos rather than from a left
        // argument: x = mCurrentPos * columnWidth - 0.5dp - columnWidth / 2, so position 0 gives
        // mCurrentPos 1 and x = 41dp - 0.5dp. It must therefore be called while drawItem is
        // drawing the cell, after mCurrentPos has been set.
        val columnWidthI = mCurrentPos * columnWidth
        canvas.drawLine(columnWidthI - mBgDividerWidth / 2 - columnWidth / 2,
                padHeight,
                columnWidthI - mBgDividerWidth / 2 - columnWidth / 2,
                rowHeight - padHeight,
                mBgShortPaint)
    }

    /*
    * 绘制离店类型
    * */
    private fun celldLeaveRoomTypeCheck(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        // Logs the checked flag, then applies the same full-or-half rule as cellStayInTypeCheck to
        // the leave-room painters, which fill with m9FA7AF.
        LogUtils.d("cellCheck= " + cell.cellChecked)
        val stayInCellDataPre = cell.stayInCellDataPre
        val stayInCellData = cell.stayInCellData
        if (cell.cellChecked) {
            if (itemContentWidth > columnWidth) { //连续几列
                checkedDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                if (stayInCellData.hotelId != null) {
                    if (stayInCellData.hotelId!! > 0 && stayInCellDataPre.hotelId == null) {
                        checkedDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
                    } else {
                        checkedDrawLeaveRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
                    }
                } else {
                    checkedDrawLeaveRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        } else {
            if (itemContentWidth > columnWidth) { //连续几列
                normalDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                if (stayInCellData.hotelId != null) {
                    if (stayInCellData.hotelId!! > 0 && stayInCellDataPre.hotelId == null) {
                        normalDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
                    } else {
                        normalDrawLeaveRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
                    }
                } else {
                    normalDrawLeaveRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        }
    }


    /*
    * 绘制离店整天
    * */
    private fun normalDrawLeaveRoomTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //灰色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m9FA7AF)

        // The unchecked full cell also strokes the fill with a 1dp outline in the same color; the
        // checked full variant leaves this outline out.
        drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth, left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m9FA7AF, mBgDividerWidth)

        //top字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis,
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                cell.stayInCellData?.channel, true, mFontColor, mFontTopSize,  itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //bottom字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //绘制小icon
        drawSmallPic(canvas, left, cell, itemContentWidth)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, itemContentWidth)
    }


    /*
   * 绘制半天离店
   * */
    private fun normalDrawLeaveRoomTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //前半天灰色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m9FA7AF)


        //分割线
        drawMidShortLine(canvas)

        //前半天描边
        drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth, (columnWidth / middle_size).toInt() + left - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m9FA7AF, mBgDividerWidth)


        //top字体
        if (getTopSmallCount(cell.stayInCellData) == 0) {
            // Text is hidden according to getTopSmallCount and getBottomSmallCount, as in the
            // stay-in half cells.
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis,
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    cell.stayInCellData?.channel, true, mFontColor, mFontTopSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        if (getBottomSmallCount(cell.stayInCellData) == 0) {
            //bottom字体
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }


        //绘制小icon
        drawSmallPic(canvas, left, cell, columnWidth / middle_size)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, columnWidth / middle_size)
    }


    /*
    * 绘制选中离店
    * */
    private fun checkedDrawLeaveRoomTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //灰色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m9FA7AF)

        //top字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis,
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                cell.stayInCellData?.channel, true, mFontColor, mFontTopSize,  itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //bottom字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //绘制小icon
        drawSmallPic(canvas, left, cell, itemContentWidth)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, itemContentWidth)
        //第四层
        drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth, left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth)

        //绘制选中勾
        drawSelectContentPic(canvas, cell, left, itemContentWidth)
    }

    /*
    * 绘制选中离店半天
    * */
    private fun checkedDrawLeaveRoomTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //白色容器
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mColorWhite
        )
        // Order of drawing: the container over the whole column, then the divider, then the grey
        // left half, which leaves the divider and a plain right half visible.
        drawMidShortLine(canvas)

        //灰色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m9FA7AF)

        if (getTopSmallCount(cell.stayInCellData) == 0) {
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis,
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    cell.stayInCellData.channel, true, mFontColor, mFontTopSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        if (getBottomSmallCount(cell.stayInCellData) == 0) {
            //bottom字体
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    initNameText(cell.stayInCellData), false, mA3FontColor, mFontBottomSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }


        //绘制小icon
        drawSmallPic(canvas, left, cell, columnWidth / middle_size)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, columnWidth / middle_size)
        //第四层
        drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth, left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth)

        //绘制选中勾
        drawSelectContentPic(canvas, cell, left, itemContentWidth)
    }

    /*
* 绘制加锁Type
* */
    private fun celldlockRoomTypeCheck(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        // A lock takes the whole column unless stayInCellDataPre is one of the three hour-room
        // types; in that case only the left half is locked and drawHalfItem paints the hour-room
        // right half. The itemContentWidth passed in here is always columnWidth.
        if (cell.cellChecked) {
            if (cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInType &&
                    cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayOutType &&
                    cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInOutType) {
                // The full variant centers a 20dp lock icon chosen by getRealLockBitmap: x = left
                // + (82 - 1 - 20) / 2 = left + 30.5dp and y = (62 - 1 - 20) / 2 = 20.5dp.
                checkedDrawlockRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                // The half variant centers a 16dp icon in the left half: x = left + 3dp + (41 - 1
                // - 6 - 16) / 2 dp = left + 12dp, and y = 22.5dp.
                checkedDrawlockRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
            }
        } else {
            if (cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInType &&
                    cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayOutType &&
                    cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInOutType) {
                // The unchecked variants use the same geometry without the frame and the check
                // icon.
                normalDrawlockRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                normalDrawlockRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
            }
        }
    }

    /*
 * 绘制加锁全天
 * */
    private fun normalDrawlockRoomTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //当天灰色锁容器
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m666666
        )
        //加锁图标
        drawPic(canvas,
                getRealLockBitmap(cell),
                left + (columnWidth - mBgDividerWidth - allLockPicWH) / 2,
                (rowHeight - mBgDividerWidth - allLockPicWH) / 2,
                left + (columnWidth - mBgDividerWidth - allLockPicWH) / 2 + allLockPicWH,
                (rowHeight - mBgDividerWidth - allLockPicWH) / 2 + allLockPicWH
        )

    }


    /*
    * 绘制半天加锁
    * */
    private fun normalDrawlockRoomTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {

        //半天灰色锁容器
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgPaddingDividerWidth - mBgDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m666666
        )
        //分割线
        drawMidShortLine(canvas)

        //加锁图标
        drawPic(canvas,
                getRealLockBitmap(cell),
                left + mBgPaddingDividerWidth + (columnWidth / middle_size - mBgDividerWidth - 2 * mBgPaddingDividerWidth - commonPicWHLock) / 2,
                (rowHeight - mBgDividerWidth - commonPicWHLock) / 2,
                left + mBgPaddingDividerWidth + (columnWidth / middle_size - mBgDividerWidth - 2 * mBgPaddingDividerWidth - commonPicWHLock) / 2 + commonPicWHLock,
                (rowHeight - mBgDividerWidth - commonPicWHLock) / 2 + commonPicWHLock
        )

    }


    /*
 * 绘制选中加锁
 * */
    private fun checkedDrawlockRoomTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //当天灰色锁容器
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m666666
        )


        //加锁图标
        drawPic(canvas,
                getRealLockBitmap(cell),
                left + (columnWidth - mBgDividerWidth - allLockPicWH) / 2,
                (rowHeight - mBgDividerWidth - allLockPicWH) / 2,
                left + (columnWidth - mBgDividerWidth - allLockPicWH) / 2 + allLockPicWH,
                (rowHeight - mBgDividerWidth - allLockPicWH) / 2 + allLockPicWH
        )

        //第四色
        drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth
        )

        //绘制选中勾
        drawSelectContentPic(canvas, cell, left, itemContentWidth)
    }


    /*
    * 绘制选中加锁半天
    * */
    private fun checkedDrawlockRoomTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //白色容器
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mColorWhite
        )
        // Container, divider, then the m666666 left half; unlike the checked full lock, this
        // variant draws no frame or check icon itself, and the frame comes from drawHalfSelect in
        // the second pass.
        drawMidShortLine(canvas)
        //灰色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, m666666)

        //加锁图标
        drawPic(canvas,
                getRealLockBitmap(cell),
                left + mBgPaddingDividerWidth + (columnWidth / middle_size - mBgDividerWidth - 2 * mBgPaddingDividerWidth - commonPicWHLock) / 2,
                (rowHeight - mBgDividerWidth - commonPicWHLock) / 2,
                left + mBgPaddingDividerWidth + (columnWidth / middle_size - mBgDividerWidth - 2 * mBgPaddingDividerWidth - commonPicWHLock) / 2 + commonPicWHLock,
                (rowHeight - mBgDividerWidth - commonPicWHLock) / 2 + commonPicWHLock
        )
    }

    /*
    * 绘制待入住类型
    * */
    private fun celldStayInTypeCheck(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        // Logs, then applies the same full-or-half rule to the dStayInType painters, which fill
        // with mFFE98B and use m666666 and mA3666666 text.
        LogUtils.d("cellCheck= " + cell.cellChecked)
        val stayInCellDataPre = cell.stayInCellDataPre
        val stayInCellData = cell.stayInCellData
        if (cell.cellChecked) {
            if (itemContentWidth > columnWidth) { //连续几列
                checkedDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                if (stayInCellData.hotelId != null) {
                    if (stayInCellData.hotelId!! > 0 && stayInCellDataPre.hotelId == null) {
                        checkedDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
                    } else {
                        checkedDrawdStayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                    }
                } else {
                    checkedDrawdStayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        } else {
            if (itemContentWidth > columnWidth) { //连续几列
                normalDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                if (stayInCellData.hotelId != null) {
                    if (stayInCellData.hotelId!! > 0 && stayInCellDataPre.hotelId == null) {
                        normalDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
                    } else {
                        normalDrawdStayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                    }
                } else {
                    normalDrawdStayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        }
    }

    /*
    * 绘制待入住整天
    * */
    private fun normalDrawdStayInTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //黄色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mFFE98B)

        //top字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis,
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                cell.stayInCellData?.channel, true, m666666, mFontTopSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //bottom字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                initNameText(cell.stayInCellData), false, mA3666666, mFontBottomSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //绘制小icon
        drawSmallPic(canvas, left, cell, itemContentWidth)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, itemContentWidth)
    }

    /*
    * 绘制待入住半天
    * */
    private fun normalDrawdStayInTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //前半天黄色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgPaddingDividerWidth - mBgDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mFFE98B)

        //分割线
        drawMidShortLine(canvas)

        //top字体
        if (getTopSmallCount(cell.stayInCellData) == 0) {
            // The top line uses m666666, not the white used on blue fills, and appears only when
            // getTopSmallCount returns 0.
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis,
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    cell.stayInCellData?.channel, true, m666666, mFontTopSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        if (getBottomSmallCount(cell.stayInCellData) == 0) {
            //bottom字体
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    initNameText(cell.stayInCellData), false, mA3666666, mFontBottomSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        //绘制小icon
        drawSmallPic(canvas, left, cell, columnWidth / middle_size)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, columnWidth / middle_size)
    }

    /*
    * 绘制选中待入住
    * */
    private fun checkedDrawdStayInTypeCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //黄色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mFFE98B)

        //top字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis,
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                cell.stayInCellData?.channel, true, m666666, mFontTopSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //bottom字体
        drawItemText(canvas,
                mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                mBgPaddingDividerWidth + left + mFontHPaddingDis,
                initNameText(cell.stayInCellData), false, mA3666666, mFontBottomSize, itemContentWidth - mBgDividerWidth - 2 * (mBgPaddingDividerWidth + mFontHPaddingDis))

        //绘制小icon
        drawSmallPic(canvas, left, cell, itemContentWidth)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, itemContentWidth)
        //第四层
        drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth, left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth)

        //绘制选中勾
        drawSelectContentPic(canvas, cell, left, itemContentWidth)
    }

    /*
    * 绘制选中待入住半天
    * */
    private fun checkedDrawdStayInTypeHalfCell(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        //白色容器
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mColorWhite
        )
        // Container over the whole column, then the divider, then the mFFE98B left half.
        drawMidShortLine(canvas)

        //黄色的
        drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                (columnWidth / middle_size).toInt() + left - mBgPaddingDividerWidth - mBgDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mFFE98B)
        drawMidShortLine(canvas)

        // The text appears only when no top-right icon takes the space, as in the other half
        // cells.
        if (getTopSmallCount(cell.stayInCellData) == 0) {
            //top字体
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis,
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    cell.stayInCellData?.channel, true, m666666, mFontTopSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        if (getBottomSmallCount(cell.stayInCellData) == 0) {
            //bottom字体
            drawItemText(canvas,
                    mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(drawLineW),
                    mBgPaddingDividerWidth + left + mFontHPaddingDis,
                    initNameText(cell.stayInCellData), false, mA3666666, mFontBottomSize, columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis)
        }

        //绘制小icon
        drawSmallPic(canvas, left, cell, columnWidth / middle_size)
        //绘制联住标志
        drawUnionStrikeRec(canvas, left, cell, columnWidth / middle_size)
        //第四层
        drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth, left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth)

        //绘制选中勾
        drawSelectContentPic(canvas, cell, left, itemContentWidth)
    }

    /*
 * 绘制默认Type
 * */
    private fun celldhandInTypeCheck(canvas: Canvas, left: Float, cell: ForwardRoomCell, itemContentWidth: Float) {
        // Default cells come in three forms. A checked cell without an hour-room previous record
        // gets a yellow fill, a centered 24dp select mark and the yellow frame. A checked cell
        // with one gets a container, the divider, icons from stayInCellData, the frame and the
        // check icon. An unchecked cell gets only the container and the divider.
        if (cell.cellChecked) {
            // The 24dp mark is centered in the column: x = left + (82 - 1 - 24) / 2 = left +
            // 28.5dp and y = (62 - 1 - 24) / 2 = 18.5dp.
            if (cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInType && cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayOutType && cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInOutType) {
                //黄色背景
                drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                        left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mEmptyFillColor)

                //可选图标
                drawPic(canvas, mPicSelectMark, left + (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(24)) / 2,
                        ((rowHeight - mBgDividerWidth - UIsUtils.dipToPx(24)) / 2).toFloat(),
                        left + (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(24)) / 2 + UIsUtils.dipToPx(24),
                        (rowHeight - mBgDividerWidth - UIsUtils.dipToPx(24)) / 2 + UIsUtils.dipToPx(24)
                )

                //第四色
                drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                        left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                        rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth
                )
            } else {
                //白色容器
                drawFillRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                        left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                        rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mColorWhite
                )
                // The right half is left plain here so that drawHalfItem can fill it from the
                // hour-room previous record.
                drawMidShortLine(canvas)
                //小icon
                drawSmallPic(canvas, left, cell, itemContentWidth)
                //第四层
                drawStrikeRec(canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth, left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth, rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth)

                //绘制选中勾
                drawSelectContentPic(canvas, cell, left, itemContentWidth)
            }
        } else {
            //白色容器
            drawFillRec(canvas,
                    left + mBgPaddingDividerWidth,
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mColorWhite
            )
            // Every unchecked default cell gets the short center divider.
            drawMidShortLine(canvas)
        }
    }

    //endregion

    /**
     * 半天处理
     */
    private fun drawHalfItem(canvas: Canvas, position: Int, left: Float) {
        // Paints the right half of a column from stayInCellDataPre when its type is one of the
        // three hour-room types; any other type draws nothing. Each branch fills the right half,
        // places a type icon at the bottom right, draws the previous record's small icons across
        // the whole column, outlines the right half for linked stays and then redraws the
        // selection frame.
        val cell = mRoomContents[position]
        val stayInCellDataPre = cell.stayInCellDataPre
        // num is the bottom-right slot for the hour-room icon: 2 when the previous record has a
        // team order, so the icon sits 12dp left of the team icon drawSmallPic draws, and 1
        // otherwise.
        val num = if (stayInCellDataPre.teamOrderId > 0) {
            2
        } else {
            1
        }
        when (stayInCellDataPre.type) {
            ForwardRoomStateActivity.hourRoomStayInType -> {
                // The right half starts at left + columnWidth / 2 (truncated) + 3dp and ends at
                // the same right inset as full cells; the hour-room-in half is always
                // mBgOneFillColor.
                drawFillRec(canvas, left + mBgPaddingDividerWidth + (columnWidth / middle_size).toInt(), mBgPaddingDividerWidth,
                        left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                        rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor)


                // With num 1 the icon spans left + 62dp to left + 74dp across and 41dp to 53dp
                // down in an 82 x 62dp column; num 2 moves it 12dp left.
                drawPic(canvas, mPicSelectMark_hourroom_stayin, left + columnWidth - mBgPaddingDividerWidth - mBgDividerWidth - commonPicWH * num - mSmallDis,
                        rowHeight - 3 * mBgPaddingDividerWidth - commonPicWH,
                        left + columnWidth - mBgPaddingDividerWidth - mBgDividerWidth - commonPicWH * (num - 1) - mSmallDis,
                        (rowHeight - 3 * mBgPaddingDividerWidth)
                )

                //小icon
                drawSmallPic(canvas, left, stayInCellDataPre, columnWidth)
                //联住
                if (stayInCellDataPre.linkRoomFlag != null && stayInCellDataPre.linkRoomFlag == 1) {
                    // This outline covers only the right half, whereas drawUnionStrikeRec outlines
                    // whatever width it is given.
                    drawStrikeRec(canvas, left + mBgPaddingDividerWidth + (columnWidth / middle_size).toInt(), mBgPaddingDividerWidth,
                            left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mUnionColor, mUnionDiverWidth)
                }

                //如果被选择的要画上去
                drawHalfSelect(cell, position, canvas, left)
            }

            ForwardRoomStateActivity.hourRoomStayOutType -> {
                // The color depends on the previous record's state: 4 gives mBgOneFillColor, 2
                // gives mFFE98B, and any other value, null included, keeps m9FA7AF.
                var color = m9FA7AF
                if (stayInCellDataPre.state != null && stayInCellDataPre.state == 4) { //到店
                    color = mBgOneFillColor
                } else if (stayInCellDataPre.state != null && stayInCellDataPre.state == 2) {
                    color = mFFE98B
                }

                drawFillRec(canvas, (columnWidth / middle_size).toInt() + left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                        left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                        rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, color)

                drawPic(canvas, mPicSelectMark_hourroom_leave,
                        left + columnWidth - mBgPaddingDividerWidth - mBgDividerWidth - commonPicWH * num - mSmallDis,
                        rowHeight - 3 * mBgPaddingDividerWidth - commonPicWH,
                        left + columnWidth - mBgPaddingDividerWidth - mBgDividerWidth - commonPicWH * (num - 1) - mSmallDis,
                        (rowHeight - 3 * mBgPaddingDividerWidth)
                )
                //小icon
                drawSmallPic(canvas, left, stayInCellDataPre, columnWidth)
                //联住
                if (stayInCellDataPre.linkRoomFlag != null && stayInCellDataPre.linkRoomFlag == 1) {
                    drawStrikeRec(canvas, left + mBgPaddingDividerWidth + (columnWidth / middle_size).toInt(), mBgPaddingDividerWidth,
                            left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mUnionColor, mUnionDiverWidth)
                }

                //如果被选择的要画上去
                drawHalfSelect(cell, position, canvas, left)
            }

            // Same state-to-color rule as the hour-room-out branch, with the in-and-out icon.
            ForwardRoomStateActivity.hourRoomStayInOutType -> {
                var color = m9FA7AF
                if (stayInCellDataPre.state != null && stayInCellDataPre.state == 4) { //到店
                    color = mBgOneFillColor
                } else if (stayInCellDataPre.state != null && stayInCellDataPre.state == 2) {
                    color = mFFE98B
                }
                drawFillRec(canvas, (columnWidth / middle_size).toInt() + left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                        left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                        rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, color
                )
                drawPic(canvas, mPicSelectMark_hourroom_stayinout,
                        left + columnWidth - mBgPaddingDividerWidth - mBgDividerWidth - commonPicWH * num - mSmallDis,
                        rowHeight - 3 * mBgPaddingDividerWidth - commonPicWH,
                        left + columnWidth - mBgPaddingDividerWidth - mBgDividerWidth - commonPicWH * (num - 1) - mSmallDis,
                        (rowHeight - 3 * mBgPaddingDividerWidth)
                )
                //小icon
                drawSmallPic(canvas, left, stayInCellDataPre, columnWidth)
                //联住
                if (stayInCellDataPre.linkRoomFlag != null && stayInCellDataPre.linkRoomFlag == 1) {
                    drawStrikeRec(canvas, left + mBgPaddingDividerWidth + (columnWidth / middle_size).toInt(), mBgPaddingDividerWidth,
                            left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mUnionColor, mUnionDiverWidth)
                }

                //如果被选择的要画上去
                drawHalfSelect(cell, position, canvas, left)
            }
        }

    }

    /**
     * 半天选中的绘制
     */
    private fun drawHalfSelect(roomTypeContentBean: ForwardRoomCell, position: Int, canvas: Canvas, left: Float) {
        // Redraws the yellow frame and check icon over the full column after the right half is
        // painted, because drawHalfItem runs after drawItem and its fill covers the inner half of
        // the frame's stroke on that side. getCanSelect prevents this for stay cells that were
        // already framed at full width.
        if (roomTypeContentBean.cellChecked && getCanSelect(roomTypeContentBean, position)) {
            drawStrikeRec(canvas,
                    left + mBgPaddingDividerWidth,
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    mBgFourStrikeColor,
                    mSelectedDividerWidth)
            drawSelectContentPic(canvas, roomTypeContentBean, left, columnWidth.toFloat())
        }
    }

    /**
     * 是否允许画
     */
    private fun getCanSelect(roomTypeContentBean: ForwardRoomCell, position: Int): Boolean {
        // Returns false only for a checked stayInType, dStayInType or leaveRoomType cell that
        // drawItem painted at full width: a run of several columns, or a single column with a
        // positive hotelId and no previous hotelId. Every other case returns true, including
        // unchecked cells and lock or default cells. The infix and evaluates both operands; both
        // are plain reads, so the result is the same as with &&.
        if (roomTypeContentBean.cellChecked and ((roomTypeContentBean.type == ForwardRoomStateActivity.stayInType || roomTypeContentBean.type == ForwardRoomStateActivity.dStayInType || roomTypeContentBean.type == ForwardRoomStateActivity.leaveRoomType))) {
            // Measured the same way drawItem measures the cell, so both methods agree on whether
            // it is multi-column.
            val itemContentWidth = columnWidth + getItemContentWidth(position, roomTypeContentBean.type, roomTypeContentBean.cellChecked)
            val stayInCellDataPre = roomTypeContentBean.stayInCellDataPre
            val stayInCellData = roomTypeContentBean.stayInCellData

            if (itemContentWidth > columnWidth) { //连续几列
                return false
            } else {
                if (stayInCellData.hotelId != null) {
                    if (stayInCellData.hotelId!! > 0 && stayInCellDataPre.hotelId == null) {
                        return false
                    } else {
                        return true
                    }
                } else {
                    return true
                }
            }
        } else {
            return true
        }
    }

    /**
     * Scales the whole bitmap into the given rectangle: the source Rect covers the full bitmap, so
     * an icon of any pixel size is stretched to the target, such as a 12dp slot.
     */
    private fun drawPic(canvas: Canvas, bitmapDrawable: BitmapDrawable, leftFillRec: Float, topFillRec: Float, rightFillRec: Float, bottomFillRec: Float) {
        mBgPaint.isAntiAlias = true
        canvas.drawBitmap(bitmapDrawable.bitmap, Rect(0, 0, bitmapDrawable.bitmap.width, bitmapDrawable.bitmap.height), RectF(leftFillRec, topFillRec, rightFillRec, bottomFillRec), mBgPaint)
        // Reset so that the next fill or stroke helper starts from default paint settings.
        mBgPaint.reset()
    }

    /** 背景 */
    private fun drawFillRec(canvas: Canvas, leftFillRec: Float, topFillRec: Float, rightFillRec: Float, bottomFillRec: Float, color: Int) {
        // Fills a rounded rectangle with radius mBgAngle at every corner; callers pass edges
        // already inset by 3dp from the column and by 1dp from its divider.
        mBgPaint.isAntiAlias = true
        mBgPaint.style = Paint.Style.FILL
        mBgPaint.color = color;

        val rectF = RectF(leftFillRec, topFillRec, rightFillRec, bottomFillRec)
        // Eight radii, an x and y pair for each corner in the order top-left, top-right,
        // bottom-right, bottom-left.
        mBgPath.addRoundRect(rectF, floatArrayOf(mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle), Path.Direction.CW)
        canvas.drawPath(mBgPath, mBgPaint)
        // The Path is shared, and without this reset the next call would draw this rectangle again
        // together with its own.
        mBgPath.reset()
        mBgPaint.reset()
    }


    /** 描边 */
    private fun drawStrikeRec(canvas: Canvas, leftFillRec: Float, topFillRec: Float, rightFillRec: Float, bottomFillRec: Float, color: Int, width: Float) {
        // Strokes the same rounded shape drawFillRec fills; the stroke is centered on the outline,
        // so a 4dp selection frame reaches 2dp outside the fill and 2dp inside it.
        mBgPaint.isAntiAlias = true
        mBgPaint.style = Paint.Style.STROKE
        mBgPaint.color = color
        mBgPaint.strokeWidth = width

        val rectF = RectF(leftFillRec, topFillRec, rightFillRec, bottomFillRec)
        mBgPath.addRoundRect(rectF, floatArrayOf(mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle, mBgAngle), Path.Direction.CW)

        canvas.drawPath(mBgPath, mBgPaint)
        mBgPath.reset()
        mBgPaint.reset()
    }


    /** 绘制居中字符串
     * @param isBold 是否加粗
     */
    private fun drawItemText(canvas: Canvas, top: Float, left: Float, params: String?, isBold: Boolean, mSelectItemColor: Int, mDateTextSize: Float, maxContentWidth: Float) {
        // Draws one line of text starting at x = left with the paint's default left alignment; top
        // is the y of the text box, and a null string is drawn as empty text.
        var stayInCellDataName = params
        if (stayInCellDataName == null) {
            stayInCellDataName = ""
        }
        mFontPaint.isAntiAlias = true
        mFontPaint.color = mSelectItemColor
        mFontPaint.textSize = mDateTextSize
        if (isBold) {
            mFontPaint.typeface = Typeface.DEFAULT_BOLD
        } else {
            mFontPaint.typeface = Typeface.DEFAULT
        }

        // When the measured bounds are wider than maxContentWidth, the text is cut at the end with
        // an ellipsis to fit, for example a long channel name in a 33dp half cell.
        if (maxContentWidth < getFontLength(mFontPaint, stayInCellDataName)) {
            stayInCellDataName = TextUtils.ellipsize(stayInCellDataName, TextPaint(mFontPaint), maxContentWidth, TextUtils.TruncateAt.END).toString()
        }
        // The baseline is top plus getBaselineY, which returns h / 2 + ((bottom - top) / 2 -
        // bottom) from the integer font metrics, where h is this string's own bound height. For
        // example, h 20, top -30 and bottom 8 give 10 + (19 - 8) = 21 px below top, so the
        // position varies slightly with the glyphs.
        canvas.drawText(stayInCellDataName, left, top + getBaselineY(mFontPaint, getFontHeight(mFontPaint, stayInCellDataName)), mFontPaint)
        // Reset so that color, size and typeface do not carry over to the next call.
        mFontPaint.reset()
    }


    /**
     * 获取连续多列的长度和
     */
    private fun getItemContentWidth(position: Int, type: Int, checked: Boolean): Float {
        // Adds one columnWidth for each following column that isNext accepts, recursing one column
        // at a time, and increments currentColumn once per added column; this is how drawItemBg
        // skips the columns of a run. Example: columns 2, 3 and 4 share type and comeDateStr and
        // column 5 does not, so from position 2 it returns 2 * columnWidth and leaves
        // currentColumn two higher.
        var width = 0f
        if (isNext(type, position, mRoomContents)) {
            currentColumn++
            width += columnWidth + getItemContentWidth(position + 1, type, checked)
        }
        return width
    }

    /**
     * 是否是上一项
     */
    private fun isLast(type: Int, position: Int, contentList: List<ForwardRoomCell>): Boolean {
        // True when the previous column has the same type and an equal comeDateStr, compared
        // case-sensitively; position 0 has no previous column and returns false.
        return if (position != 0 && contentList[position - 1].type == type) {
            contentList[position - 1].stayInCellData?.comeDateStr.equals(contentList[position].stayInCellData?.comeDateStr, false)
        } else false
    }

    /**
     * 是否是下一项
     */
    private fun isNext(type: Int, position: Int, contentList: List<ForwardRoomCell>): Boolean {
        // Looks one column ahead, the mirror of isLast; the last column returns false, which ends
        // the recursion in getItemContentWidth. Two cells belong to one run only if both type and
        // comeDateStr match.
        return (position != contentList.size - 1
                && contentList[position + 1].type == type
                && contentList[position + 1].stayInCellData.comeDateStr.equals(contentList[position].stayInCellData.comeDateStr, false))
    }

    //region ============================================Ext Utility=====================================
    private fun getFontHeight(paint: Paint, text: String): Int {
        // Height of the tight glyph bounds of this exact string, not the font's line height.
        val rect = Rect()
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.height()
    }

    private fun getFontLength(mPaint: Paint, mContent: String): Int {
        val rect = Rect()
        // Width of the glyph bounds; drawItemText compares it with the allowed width before
        // deciding to ellipsize.
        mPaint.getTextBounds(mContent, 0, mContent.length, rect)
        return rect.width()
    }

    /**
     * 求取文字baseLine的y坐标
     */
    private fun getBaselineY(mPaint: Paint, mBgHeight: Int): Float {
        // 测量行高
        val fm = mPaint.fontMetricsInt
        // 坐标原点在baseline，baseline以上fm.top < 0; baseline以下，fm.bottom > 0
        return (mBgHeight * 1.0 / 2 + ((fm.bottom - fm.top) / 2 - fm.bottom)).toFloat()
    }
    //endregion

    //region ===================================== 包含绘制图片、事件等重要资源 =========================

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 获取touch的xy坐标
        val x = event.x
        //手指抬起
        when (event.action) {
            // Only finger-up is acted on; every other action falls through to return true, which
            // keeps the gesture's later events, including ACTION_UP, coming to this view.
            MotionEvent.ACTION_UP -> {
                // x is truncated to a column index; a tap past the last column gives an index
                // equal to or beyond the list size, which the range check below rejects.
                var selectCurrentColumn = getSelectCurrentColumn(x)
                // Walks back to the first column of a multi-column stay, so the tap toggles the
                // same cell drawItem drew for the whole run.
                val clickItemIndex = getClickItemIndex(selectCurrentColumn)
                // Out-of-range taps are consumed without any change.
                if (clickItemIndex <= -1 || clickItemIndex >= mRoomContents.size) {
                    return true
                }
                val type = mRoomContents[clickItemIndex].type
                val ptype = mRoomContents[clickItemIndex].stayInCellDataPre.type
                LogUtils.d("type= $type  ,pType= $ptype")

                //历史日期还在店时 可选
                val currentDate = mRoomContents[clickItemIndex].currentDate//当前日期
                val columnDate = mRoomContents[clickItemIndex].columnDate//列日期
                // isUpDate is true when the column date is the current date or later; both
                // currentDate and columnDate must be non-null for this comparison.
                val isUpDate = ((columnDate?.compareTo(currentDate!!) as Int) >= 0)

                //点击 空房层
                if (type == ForwardRoomStateActivity.defaultType && ptype == ForwardRoomStateActivity.defaultType) { //点击空前和 空后 不能选择
                    // A default cell whose previous record is also default cannot be picked for a
                    // past date; the tap returns false without toggling.
                    if (!isUpDate){
                        return false
                    }
                }
                // A lock cell without an hour-room previous record also cannot be picked for a
                // past date; with an hour-room previous record it can be tapped on any date.
                if (type == ForwardRoomStateActivity.lockRoomType && //点击加锁 只能是选中时租在住、在租离店和在租在离
                        ptype != ForwardRoomStateActivity.hourRoomStayInType &&
                        ptype != ForwardRoomStateActivity.hourRoomStayOutType &&
                        ptype != ForwardRoomStateActivity.hourRoomStayInOutType) { //点击 锁定层
                    if (!isUpDate){
                        return false
                    }
                }

                // The toggle and the listener calls happen before invalidate, so the redraw sees
                // the new cellChecked.
                onCellClick(type, clickItemIndex)
                invalidate()
            }
        }
        return true
    }

    /**
     * 单个cell的点击事件
     */
    private fun onCellClick(type: Int, column: Int) {
        // onBefCellClick sees the cell before the toggle and onAfterCellClick sees it after;
        // preRowIndex and preColumIndex must be non-null for the Int casts.
        if (onRoomStateContentAdapter != null) {
            onRoomStateContentAdapter!!.onBefCellClick(mRoomContents[column].preRowIndex as Int, mRoomContents[column].preColumIndex as Int, mRoomContents[column])
        }

        LogUtils.d("cellCheck= " + mRoomContents[column].cellChecked + "   ,layoutId2222: " + mRoomContents[column].stayInCellData?.layoutId)
        // The flag is flipped on the list's own object, the one passed to setDatas.
        mRoomContents[column].cellChecked = !mRoomContents[column].cellChecked

        if (onRoomStateContentAdapter != null) {

            // The count is read from ForwardRoomStateActivity.cellCheckedCount at this moment;
            // this method does not change it.
            onRoomStateContentAdapter!!.onAfterCellClick(mRoomContents[column], ForwardRoomStateActivity.cellCheckedCount)
        }

    }

    /**
     * 是否不能被点击的项
     */
    private fun isItemClick(item: Int): Boolean {
        return mRoomContents[item].type < 1
    }


    /**
     * Returns customerName when it is non-empty, otherwise contactorName, which must then be
     * non-null to pass the !! assertion.
     */
    private fun initNameText(stayInfo: ForwardRoomStayInfo): String {
        var nameText = ""
        if (TextUtils.isEmpty(stayInfo.customerName)) {
            nameText = stayInfo.contactorName!!
        } else {
            nameText = stayInfo.customerName!!
        }
        return nameText
    }

    /**
     * 根据index获取点击的项
     */
    private fun getClickItemIndex(index: Int): Int {
        //边缘区域不能被点击
        if (!isAvailablePosition(index)) {
            // An out-of-range index is returned unchanged so that onTouchEvent can reject it.
            return index
        }
        // Lock and default cells are single-day and stop the walk; a stay cell steps back while
        // isLast holds. Example: a stay covering columns 2 to 4, tapped at column 4, goes 4, 3, 2
        // and returns 2, because column 1 differs in type or comeDateStr.
        if (!isSingleItem(index) && isLast(mRoomContents[index].type, index, mRoomContents)) {
            return getClickItemIndex(index - 1)
        }
        return index
    }

    /**
     * 是否是单天项
     */
    private fun isSingleItem(position: Int): Boolean {
        // An index past the end does not count as single-day; only the default and lock types do.
        return if (position >= mRoomContents.size) {
            false
        } else mRoomContents[position].type == ForwardRoomStateActivity.defaultType || mRoomContents[position].type == ForwardRoomStateActivity.lockRoomType
    }

    /**
     * 是否是可用的项
     */
    private fun isAvailablePosition(position: Int): Boolean {
        return position >= 0 && position < mRoomContents.size
    }

    /**
     * 当前选中的坐标(横坐标)
     */
    private fun getSelectCurrentColumn(x: Float): Int {
        // Truncation is toward zero, so a negative x between -columnWidth and 0, as when a gesture
        // ends just left of the view, also maps to column 0.
        return (x / columnWidth).toInt()
    }

    /**
     * 当前选中的坐标(纵坐标)
     */
    private fun getSelectCurrentRow(y: Float): Int {
        return (y / rowHeight).toInt()
    }

    /**
     * 获取绘制用的bitmap对象
     */
    private fun getRealLockBitmap(cell: ForwardRoomCell): BitmapDrawable {
        // A lockType of exactly 1 selects mPicSelectMark_lockRoom; any other value selects
        // mPicSelectMark_temp_lockRoom.
        val bitmap: BitmapDrawable = if (cell.lockRoomCellData.lockType == 1) { //固定锁
            mPicSelectMark_lockRoom
        } else { //临时锁
            mPicSelectMark_temp_lockRoom
        }
        return bitmap
    }

    //endregion
}
