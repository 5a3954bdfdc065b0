/*
 * Draws a single row of room-state cells on a Canvas, one fixed-width column per ForwardRoomCell,
 * and turns taps on that row into selection toggles that are reported to an adapter listener.
 * setDatas stores the list and invalidates. onMeasure sizes the view to columnWidth times the cell
 * count by rowHeight. onDraw paints four layers in order: grid lines, a full-day pass that merges
 * runs of matching cells into one wide block, a pass that paints hour-room overlays on the right
 * half of each column, and finally one red line after the column whose date equals its yesterday
 * date. A tap is mapped to a column, walked back to the first cell of its merged run, toggled
 * there and redrawn. The shared currentColumn cursor, paints and path are mutated by the drawing
 * helpers, so helpers must run in the order drawItemBg calls them.
 */
package com.beldavik.xpms.forwardroom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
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
import com.ixdarex.common.bean.forwardroom.ForwardRoomCell
import com.ixdarex.common.bean.forwardroom.RoomTypeBean
import com.ixdarex.common.utils.LogUtils
import com.ixdarex.common.utils.UIsUtils
import com.beldavik.xpms.forwardroom.R
import com.beldavik.xpms.forwardroom.activity.ForwardRoomStateActivity
import com.beldavik.xpms.forwardroom.adapter.RoomStateContentAdapter

/**
 * Description: 订房列表
 */
class CustomForwardRoomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Shared paint for grid lines, every rounded rectangle and every bitmap. drawPic, drawFillRec
     * and drawStrikeRec reset it after each shape, so every caller must set all the properties it
     * needs again before drawing.
     */
    private lateinit var mBgPaint: Paint

    /**
     * Used only for the line after the today column; drawItemBg sets its properties on every draw
     * and nothing resets it.
     */
    private lateinit var mBgPaint_Red: Paint

    /**
     * Reused for every string; drawItemText sets color, size and typeface before drawing and
     * resets the paint afterwards.
     */
    private lateinit var mFontPaint: Paint

    /**
     * Width of the grid lines and of unselected borders; it is also subtracted from the right and
     * bottom edge of every cell rectangle so cell content stays clear of the grid line on that
     * side.
     */
    private val mBgDividerWidth = UIsUtils.dipToPx(1).toFloat()//1dp

    /**
     * Border width for selected cells in the variants that keep their fill, namely checked
     * default, checked lock and checked multi-cell stay-in.
     */
    private val mSelectedDividerWidth = UIsUtils.dipToPx(2).toFloat()//2dp

    /**
     * Border width of the right-half hour-room overlays drawn by drawHalfItem.
     */
    private val mSelectedDividerWidth_1dp = UIsUtils.dipToPx(1).toFloat()//1dp

    private val mBgDividerColor = resources.getColor(R.color.c0A000000)//分割线颜色

    /**
     * Border color of unselected stayInType blocks, and of hourRoomStayInOutType overlays whose
     * pre state equals 4.
     */
    private val mBgOneStrikeColor = resources.getColor(R.color.cFFC3D9FF)//单次边条

    /**
     * Fill color of stayInType blocks in both selected and unselected state, and of
     * hourRoomStayInOutType overlays whose pre state equals 4.
     */
    private val mBgOneFillColor = resources.getColor(R.color.c144487FA)//单次填充

    /**
     * Border color used by every selected-cell variant.
     */
    private val mBgFourStrikeColor = resources.getColor(R.color.cFF3A6DC4)//4次边条

    /**
     * Text color of both text lines in stayInType blocks.
     */
    private val mFontColor = resources.getColor(R.color.cFF1471EC)//字体颜色

    private val mFontSize = UIsUtils.spToPx(12f)//12sp

    /**
     * Inset applied to the left and top of every cell rectangle, and applied again on the right
     * and bottom beyond the divider width, so a full cell spans left + inset to left + width −
     * divider − inset.
     */
    private val mBgPaddingDividerWidth = UIsUtils.dipToPx(2).toFloat()//2dp

    /**
     * Corner radius used for all eight radii of every rounded rectangle in drawFillRec and
     * drawStrikeRec.
     */
    private val mBgAngle = UIsUtils.dipToPx(4).toFloat()//4dp

    /**
     * Offset of the first text line's top below the cell inset; the second line sits drawLineW dp
     * lower still.
     */
    private val mFontVPaddingDis = UIsUtils.dipToPx(8).toFloat()//8dp

    /**
     * Horizontal gap between the cell inset and the text start; full-width blocks subtract it on
     * both sides when computing the maximum text width.
     */
    private val mFontHPaddingDis = UIsUtils.dipToPx(4).toFloat()//4dp

    private val mFontDividerDis = UIsUtils.dipToPx(3).toFloat()//3dp

    /**
     * Every column has this width: a cell's left edge is its index times columnWidth, and a tap's
     * column is its x divided by columnWidth.
     */
    private val columnWidth = UIsUtils.dipToPx(64).toFloat()

    /**
     * Height of the view and of every cell; the view has exactly one row.
     */
    private val rowHeight = UIsUtils.dipToPx(70).toFloat()

    /**
     * Cursor shared by drawItemBg and getItemContentWidth. getItemContentWidth advances it once
     * for each neighbour merged into the current block, so the full-day loop skips those cells.
     * drawItemBg resets it to 0 before each pass.
     */
    private var currentColumn = 0

    /**
     * Icon centred in a selected default cell whose pre type is not an hour-room type.
     */
    private lateinit var mPicSelectMark: BitmapDrawable

    /**
     * Lock icon drawn in unselected lock cells and in the left half of selected lock cells whose
     * pre type is an hour-room type.
     */
    private lateinit var mPicSelectMark_lockRoom: BitmapDrawable
    /**
     * Icon centred in a selected lock cell whose pre type is not an hour-room type.
     */
    private lateinit var mPicSelectMark_checklockroom: BitmapDrawable
    /**
     * This icon and the next two are drawn only by drawHalfItem, one per hour-room pre type, in
     * the right half of a column.
     */
    private lateinit var mPicSelectMark_hourroom_stayin: BitmapDrawable
    private lateinit var mPicSelectMark_hourroom_stayinout: BitmapDrawable
    private lateinit var mPicSelectMark_hourroom_leave: BitmapDrawable

    /**
     * Nullable but created in initPage before any draw; drawFillRec and drawStrikeRec add one
     * rounded rectangle to it, draw it and reset it, so it never holds more than one shape between
     * calls.
     */
    private var mBgPath: Path? = null

    /**
     * One cell per column from left to right, so a list index is also a column index. The list is
     * held by reference, and onCellClick writes cellChecked directly into its elements.
     */
    var mRoomContents: List<ForwardRoomCell> = ArrayList()

    /**
     * Optional; when it is null, taps still toggle cellChecked and redraw, but no callback runs.
     */
    var onRoomStateContentAdapter: RoomStateContentAdapter.OnRowCellClickLisener? = null


    /**
     * Init blocks and property initializers run in declaration order, so fields declared below
     * this block, such as middle_size, drawLineW and commonPicWH, are still unset while initPage
     * runs; initPage must not read them.
     */
    init {
        initPage()
    }

    /**
     * Creates the paints and the path and loads six drawables. Each drawable resource must be a
     * bitmap drawable, because the `as BitmapDrawable` cast throws ClassCastException for any
     * other drawable type.
     */
    private fun initPage() {
        mBgPaint = Paint()
        mFontPaint = Paint()
        mBgPath = Path()
        mBgPaint_Red = Paint()
        mPicSelectMark = resources.getDrawable(R.drawable.ic_forward_room_selected) as BitmapDrawable
        mPicSelectMark_lockRoom = resources
            .getDrawable(R.drawable.ic_forward_lockroom) as BitmapDrawable
        mPicSelectMark_checklockroom = resources
            .getDrawable(R.drawable.ic_forward_checklockroom) as BitmapDrawable
        mPicSelectMark_hourroom_stayin = resources
            .getDrawable(R.drawable.ic_forward_hourroom_stayin) as BitmapDrawable
        mPicSelectMark_hourroom_stayinout = resources
            .getDrawable(R.drawable.ic_forward_hourroom_stayinout) as BitmapDrawable
        mPicSelectMark_hourroom_leave = resources
            .getDrawable(R.drawable.ic_forward_hourroom_leave) as BitmapDrawable

    }

    /**
     * Stores the caller's list object itself, so later edits to its cells appear on the next draw.
     * Only invalidate is called, so a change in cell count changes the measured width only after
     * some other layout pass runs onMeasure again.
     */
    fun setDatas(mRoomContents: List<ForwardRoomCell>) {
        this.mRoomContents = mRoomContents
        mRoomContents?.let {
            invalidate()
        }

    }

    fun reInithandInTypeState() {
    }

    /**
     * Ignores both measure specs. For example, seven cells give a width of 7 × columnWidth and a
     * height of one rowHeight; an empty list gives width 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = 0f
        mRoomContents?.let {
            width = columnWidth * mRoomContents.size
        }
        setMeasuredDimension(width.toInt(), rowHeight.toInt())
    }

    /**
     * All painting goes through drawItemBg; the view draws nothing else.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawItemBg(canvas)
    }

    /**
     * Layers are painted in a fixed order: grid, full-day blocks, right-half overlays, then the
     * today line. Each later layer paints over the earlier ones, so the overlays cover the right
     * half of anything drawItem put in that column.
     */
    private fun drawItemBg(canvas: Canvas) {

        mRoomContents?.let {
            // The grid must be drawn before the first drawItem call, because the rectangle helpers
            // reset mBgPaint and the grid lines depend on the stroke settings made here.
            mBgPaint.reset()
            mBgPaint.isAntiAlias = true
            mBgPaint.style = Paint.Style.STROKE
            mBgPaint.strokeWidth = mBgDividerWidth
            mBgPaint.color = mBgDividerColor

            // A separate paint keeps the today line's settings from being lost when the rectangle
            // helpers reset mBgPaint.
            mBgPaint_Red.isAntiAlias = true
            mBgPaint_Red.style = Paint.Style.STROKE
            mBgPaint_Red.strokeWidth = mBgDividerWidth
            mBgPaint_Red.color = Color.parseColor("#FF6543")

            //竖线
            for (i in 1..mRoomContents.size) {
                // Line i sits on the right edge of column i − 1, shifted left by half its width so
                // the whole stroke falls inside that column. For example, i = 1 gives x =
                // columnWidth − divider / 2.
                canvas.drawLine(
                    i * columnWidth - mBgDividerWidth / 2f,
                    0f,
                    i * columnWidth - mBgDividerWidth / 2f,
                    rowHeight.toFloat(),
                    mBgPaint
                )

            }

            //横线
            canvas.drawLine(
                0f,
                rowHeight.toFloat() - mBgDividerWidth / 2f,
                columnWidth * mRoomContents.size.toFloat(),
                rowHeight.toFloat() - mBgDividerWidth / 2f,
                mBgPaint
            )
            //全天房间（合并的连续格会在 getItemContentWidth 中跳过）
            currentColumn = 0
            // Each iteration draws one block and moves on by one column plus however many
            // neighbours getItemContentWidth merged into that block.
            while (currentColumn < mRoomContents.size) {
                // The left edge is read before drawItem runs, because drawItem advances
                // currentColumn while it computes the block width.
                drawItem(canvas, currentColumn, columnWidth * currentColumn)
                currentColumn++
            }
            //间夜房间
            currentColumn = 0
            // This pass moves one column at a time and never touches the cursor through
            // getItemContentWidth, so columns inside merged blocks also get their right-half
            // overlays.
            while (currentColumn < mRoomContents.size) {
                drawHalfItem(canvas, currentColumn, columnWidth * currentColumn)
                currentColumn++
            }

            //今日
            for (i in 1..mRoomContents.size) {
                // This local currentColumn shadows the field and leaves the field's value
                // unchanged.
                val yesterdayColumn = i - 1
                val yesterdayDate = mRoomContents[yesterdayColumn].yesterdayDate
                val currentColumn = i - 1
                val columnDate = mRoomContents[currentColumn].columnDate

                // Both dates come from the same cell, and `!!` throws NullPointerException if
                // either is null. The first column whose columnDate equals its yesterdayDate gets
                // the red line on its right edge, which is the boundary with the following column.
                if (columnDate!!.compareTo(yesterdayDate!!) == 0) {
                    canvas.drawLine(
                        i * columnWidth - mBgDividerWidth / 2f,
                        0f,
                        i * columnWidth - mBgDividerWidth / 2f,
                        rowHeight.toFloat(),
                        mBgPaint_Red
                    )
                    // Only the first matching column is marked.
                    break
                }
            }

            return
        }
    }

    /**
     * Chooses a drawer by cell type. Stay-in, reservation and leave types get a block width of
     * columnWidth plus the merged neighbours; lock and default cells get 0F, and their drawers use
     * columnWidth directly. For example, if cells 0–2 share a type and comeDateStr and cell 3
     * differs, the width for cell 0 is 2 × columnWidth + columnWidth, the cursor ends at 2, and
     * the loop resumes at column 3.
     */
    private fun drawItem(canvas: Canvas, position: Int, left: Float) {
        val roomContent = mRoomContents[position]
        // getItemContentWidth runs inside the argument list and moves the cursor as a side effect,
        // so it must be evaluated exactly once per block.
        if (roomContent.type == ForwardRoomStateActivity.stayInType) {
            //入住

            cellStayInTypeCheck(
                canvas,
                left,
                roomContent,
                getItemContentWidth(position, roomContent.type, roomContent.cellChecked)
                        + columnWidth
            )
        } else if (roomContent.type == ForwardRoomStateActivity.dStayInType) {
            //订房
            celldStayInTypeCheck(
                canvas,
                left,
                roomContent,
                getItemContentWidth(position, roomContent.type, roomContent.cellChecked)
                        + columnWidth
            )
        } else if (roomContent.type == ForwardRoomStateActivity.leaveRoomType) {
            //离店
            celldLeaveRoomTypeCheck(
                canvas,
                left,
                roomContent,
                getItemContentWidth(position, roomContent.type, roomContent.cellChecked)
                        + columnWidth
            )
        } else if (roomContent.type == ForwardRoomStateActivity.lockRoomType) {
            //锁房
            celldlockRoomTypeCheck(canvas, left, roomContent, 0F)
        } else if (roomContent.type == ForwardRoomStateActivity.defaultType) {
            //空
            celldhandInTypeCheck(canvas, left, roomContent, 0F)
        }
    }

    /**
     * ---全天房 入住
     * ---Pre-未改变之前的
     */
    fun cellStayInTypeCheck(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        LogUtils.d("cellCheck= " + cell.cellChecked + "   ,layoutId: " + cell.stayInCellData.layoutId)
        // Decision rule: a width above columnWidth means the block spans several merged columns
        // and always uses the full-width drawer. A single column also uses the full-width drawer
        // when stayInCellData.hotelId is positive and stayInCellDataPre.hotelId is null. Otherwise
        // it uses the half drawer, which covers only the left half and leaves the right half to
        // drawHalfItem. cellChecked chooses between the selected and unselected variant of each
        // drawer.
        val stayInCellDataPre = cell.stayInCellDataPre
        val stayInCellData = cell.stayInCellData
        if (cell.cellChecked) {
            //选中
            if (itemContentWidth > columnWidth) {
                //普通 入住 多格
                checkedDrawstayInTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                // 入住 单格
                /**
                 * hotelid > 0    选中-间夜入住   原先-全天入住
                 * 将左格
                 * hotelid == null 选中-间夜入住   原先-间夜入住
                 * 各格
                 */

                if ((stayInCellData.hotelId != null && stayInCellData.hotelId!! > 0L)
                    && stayInCellDataPre.hotelId == null
                ) {
                    //原-将左格半格入住
                    checkedDrawstayInTypeCell(canvas, left, cell, itemContentWidth)
                } else {
                    //原-间夜入住
                    checkedDrawstayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        } else {
            //未选中
            if (itemContentWidth > columnWidth) {
                //普通 入住 多格
                normalDrawstayInTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                //普通状态 入住 单格
                /**
                 * hotelid > 0    选中-间夜入住   原先-全天入住
                 * 将左格
                 * hotelid == null 选中-间夜入住   原先-间夜入住
                 * 各格
                 */

                if ((stayInCellData.hotelId != null && stayInCellData.hotelId!! > 0L)
                    && stayInCellDataPre.hotelId == null
                ) {
                    //原-将左格半格入住
                    normalDrawstayInTypeCell(canvas, left, cell, itemContentWidth)
                } else {
                    //原-间夜入住
                    normalDrawstayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        }
    }

    /**
     * ---全天房 入住 --正常状态--
     */
    fun normalDrawstayInTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor
        )
        //绘制边条
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneStrikeColor, mBgDividerWidth
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            false,
            mFontColor,
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            false,
            mFontColor,
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )

    }

    /**
     * ---全天房 入住 --单格并且在右边入住--
     */
    fun normalDrawstayInTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {

        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor
        )

        // The border uses the same left-half rectangle as the fill. Its right edge is left +
        // (columnWidth / 2) truncated to an integer, minus the divider, with no extra inset; for a
        // 129 px column that gives left + 64 − divider.
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneStrikeColor, mBgDividerWidth
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            false,
            mFontColor,
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            false,
            mFontColor,
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )

    }

    /**
     * ---全天房 入住 --选中状态--
     */
    fun checkedDrawstayInTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //边框
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor,
            mSelectedDividerWidth
        )

        //填充色
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgOneFillColor
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            true,
            mFontColor,
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            true,
            mFontColor,
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
    }

    /**
     * 选中半格，右格入住
     */
    fun checkedDrawstayInTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //边框
        drawStrikeRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            mBgFourStrikeColor,
            16f
        )
        //标记
        drawFillRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            Color.parseColor("#ffffff")
        )

        //填充背景
        drawFillRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            mBgOneFillColor
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            true,
            mFontColor,
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )

        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            mBgPaddingDividerWidth + left + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            true,
            mFontColor,
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )
    }

    /**
     * ----- 离店房间
     * Pre-为改变前的
     */
    fun celldLeaveRoomTypeCheck(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        LogUtils.d("cellCheck= " + cell.cellChecked)
        val stayInCellDataPre = cell.stayInCellDataPre
        // Applies the same merged, hotelId and cellChecked decision as cellStayInTypeCheck, but
        // calls the leave drawers, which use a fixed fill, border and text color in place of the
        // stay-in resource colors.
        val stayInCellData = cell.stayInCellData
        if (cell.cellChecked) {
            //选中
            if (itemContentWidth > columnWidth) {
                //普通 离店 多格
                checkedDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                // 离店 单格
                /**
                 * hotelid > 0    选中-间夜入住   原先-全天入住 -- 将左格
                 * hotelid == null 选中-间夜入住   原先-间夜入住 -- 各格
                 */

                if ((stayInCellData.hotelId != null && stayInCellData.hotelId!! > 0L)
                    && stayInCellDataPre.hotelId == null
                ) {
                    //原-将左格半格离店
                    checkedDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
                } else {
                    //原-间夜离店
                    checkedDrawLeaveRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        } else {
            //未选中
            if (itemContentWidth > columnWidth) {
                //普通 离店 多格
                normalDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                //普通状态 离店 单格
                /**
                 * hotelid > 0    选中-间夜离店   原先-全天离店
                 * 将左格
                 * hotelid == null 选中-间夜离店   原先-间夜离店
                 * 各格
                 */

                if ((stayInCellData.hotelId != null && stayInCellData.hotelId!! > 0L)
                    && stayInCellDataPre.hotelId == null
                ) {
                    //原-将左格半格离店
                    normalDrawLeaveRoomTypeCell(canvas, left, cell, itemContentWidth)
                } else {
                    //原-间夜离店
                    normalDrawLeaveRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        }
    }

    /**
     * ---离店房 --正常状态--
     */
    fun normalDrawLeaveRoomTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            Color.parseColor("#F5F7FA")
        )
        //绘制边条
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#F5F7FA"),
            mBgDividerWidth
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            false,
            Color.parseColor("#949DA1"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            false,
            Color.parseColor("#949DA1"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )

    }

    /**
     * ---离店房 --单格并且在右边离店--
     */
    fun normalDrawLeaveRoomTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {

        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#F5F7FA")
        )

        // The unselected leave half cell uses the same color for border and fill, so the block has
        // no visible outline of a different color.
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#F5F7FA"),
            mBgDividerWidth
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            false,
            Color.parseColor("#949DA1"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            false,
            Color.parseColor("#949DA1"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )

    }

    /**
     * 选中，离店--左格
     */
    fun checkedDrawLeaveRoomTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //边框
        drawStrikeRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            mBgFourStrikeColor,
            16f
        )

        //填充色
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#F5F7FA")
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            true,
            Color.parseColor("#949DA1"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            true,
            Color.parseColor("#949DA1"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
    }

    /**
     * 选中半格，右格离店
     */
    fun checkedDrawLeaveRoomTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //边框
        drawStrikeRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            mBgFourStrikeColor,
            16f
        )
        //标记
        drawFillRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            Color.parseColor("#ffffff")
        )

        //填充背景
        drawFillRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            Color.parseColor("#F5F7FA")
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            true,
            Color.parseColor("#949DA1"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )

        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            true,
            Color.parseColor("#949DA1"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )
    }

    /**
     * 空状态
     */
    fun celldhandInTypeCheck(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        LogUtils.d("cellCheck= " + cell.cellChecked)

        // Three outcomes are possible. A checked cell whose pre type is not an hour-room type gets
        // a selected border and the centred mark. A checked cell whose pre type is an hour-room
        // type gets a wide border covered by a white fill. An unchecked cell gets only a white
        // fill.
        if (cell.cellChecked) {
            // A pre type in the hour-room set means drawHalfItem will paint this column's right
            // half later.
            if (cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInType &&
                cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayOutType &&
                cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInOutType
            ) {

                //绘制边条
                drawStrikeRec(
                    canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor, mSelectedDividerWidth
                )

                // The 28 dp icon is centred in the cell minus the divider. For example, with a 128
                // px column, a 2 px divider and a 56 px icon, the icon starts (128 − 2 − 56) / 2 =
                // 35 px into the column.
                drawPic(
                    canvas,
                    mPicSelectMark,
                    left + (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2,
                    (rowHeight - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2f,
                    (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2 + left + UIsUtils.dipToPx(
                        28
                    ),
                    (rowHeight - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2f + UIsUtils.dipToPx(28)
                )
            } else {
                // 16f is in raw pixels, not converted from dp. The stroke is centred on the
                // rectangle's edge, so about 8 px of it lies outside the rectangle.
                drawStrikeRec(
                    canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    mBgFourStrikeColor, 16f
                )
                // Drawn after the border, this fill covers the inner half of the 16-pixel stroke,
                // so only the band outside the rectangle stays visible; swapping the two calls
                // would show the full stroke.
                drawFillRec(
                    canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#ffffff")
                )
            }

        } else {
            // An unselected empty cell is only filled; it has no border or icon.
            drawFillRec(
                canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
                left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#ffffff")
            )
        }

    }


    /**
     * 入住
     */
    fun celldStayInTypeCheck(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        LogUtils.d("cellCheck= " + cell.cellChecked)
        // Applies the same merged, hotelId and cellChecked decision as cellStayInTypeCheck, but
        // calls the reservation drawers, which use fixed fill, border and text colors.
        val stayInCellDataPre = cell.stayInCellDataPre
        val stayInCellData = cell.stayInCellData
        if (cell.cellChecked) {
            //选中
            if (itemContentWidth > columnWidth) {
                //普通 入住 多格
                checkedDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                // 入住 单格
                /**
                 * hotelid > 0    选中-间夜入住   原先-全天入住
                 * 将左格
                 * hotelid == null 选中-间夜入住   原先-间夜入住
                 * 各格
                 */

                if ((stayInCellData.hotelId != null && stayInCellData.hotelId!! > 0L)
                    && stayInCellDataPre.hotelId == null
                ) {
                    //原-将左格半格入住
                    checkedDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
                } else {
                    //原-间夜入住
                    checkedDrawdStayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        } else {
            //未选中
            if (itemContentWidth > columnWidth) {
                //普通 入住 多格
                normalDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                //普通状态 入住 单格
                /**
                 * hotelid > 0    选中-间夜入住   原先-全天入住
                 * 将左格
                 * hotelid == null 选中-间夜入住   原先-间夜入住
                 * 各格
                 */

                if ((stayInCellData.hotelId != null && stayInCellData.hotelId!! > 0L)
                    && stayInCellDataPre.hotelId == null
                ) {
                    //原-将左格半格入住
                    normalDrawdStayInTypeCell(canvas, left, cell, itemContentWidth)
                } else {
                    //原-间夜入住
                    normalDrawdStayInTypeHalfCell(canvas, left, cell, itemContentWidth)
                }
            }
        }
    }

    /**
     * ---全天房 入住 --正常状态--
     */
    fun normalDrawdStayInTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {

        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#FFE1A5")
        )
        //绘制边条
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#FFB51F"),
            mBgDividerWidth
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            false,
            Color.parseColor("#D37100"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            false,
            Color.parseColor("#D37100"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )

    }

    /**
     * ---全天房 入住 --单格并且在右边入住--
     */
    fun normalDrawdStayInTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {

        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#FFE1A5")
        )

        // The border matches the left-half fill rectangle exactly, so the right half of the column
        // stays free for drawHalfItem.
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#FFB51F"),
            mBgDividerWidth
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            false,
            Color.parseColor("#D37100"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            false,
            Color.parseColor("#D37100"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )
    }

    /**
     * 选中，左边
     */
    fun checkedDrawdStayInTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //边框
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            mBgFourStrikeColor, 16f
        )
        //填充色
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#FFE1A5")
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            true,
            Color.parseColor("#D37100"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            true,
            Color.parseColor("#D37100"),
            mFontSize,
            itemContentWidth - mBgDividerWidth - (mBgPaddingDividerWidth + mFontHPaddingDis) * 2
        )
    }

    /**
     * 选中半格，右格入住
     */
    fun checkedDrawdStayInTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //边框
        drawStrikeRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            mBgFourStrikeColor,
            16f
        )
        //标记
        drawFillRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + itemContentWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            Color.parseColor("#ffffff")
        )

        //填充背景
        drawFillRec(
            canvas,
            left + mBgPaddingDividerWidth,
            mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
            Color.parseColor("#FFE1A5")
        )

        //字1
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis,
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            cell.stayInCellData?.channel,
            true,
            Color.parseColor("#D37100"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )

        //字2
        drawItemText(
            canvas,
            mBgPaddingDividerWidth + mFontVPaddingDis + UIsUtils.dipToPx(
                drawLineW
            ),
            left + mBgPaddingDividerWidth + mFontHPaddingDis,
            initNameText(cell.stayInCellData),
            true,
            Color.parseColor("#D37100"),
            mFontSize,
            columnWidth / 2 - mBgDividerWidth - mBgPaddingDividerWidth - mFontHPaddingDis
        )
    }


    /**
     * 锁房
     * Pre-为改变前的
     */
    fun celldlockRoomTypeCheck(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        LogUtils.d("cellCheck= " + cell.cellChecked)

        // A lock cell is always one column wide: drawItem passes 0F, and every lock drawer sizes
        // itself from columnWidth. The pre type decides between the whole-cell variant and the
        // left-half variant.
        if (cell.cellChecked) {
            if (cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInType
                && cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayOutType
                && cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInOutType
            ) {
                // The selected whole-cell variant draws a border and the checked-lock icon with no
                // fill, so whatever lies underneath shows through.
                checkedDrawlockRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                // The left-half variant leaves the right half of the column for the hour-room
                // overlay.
                checkedDrawlockRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
            }
        } else {
            //未选中

            if (cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInType
                && cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayOutType
                && cell.stayInCellDataPre.type != ForwardRoomStateActivity.hourRoomStayInOutType
            ) {
                // The unselected whole-cell variant draws a fill plus the lock icon centred in the
                // cell.
                normalDrawlockRoomTypeCell(canvas, left, cell, itemContentWidth)
            } else {
                // The unselected half variant fills only the left half and places the lock icon
                // there.
                normalDrawlockRoomTypeHalfCell(canvas, left, cell, itemContentWidth)
            }
        }
    }

    /**
     * ---锁房 --正常状态--
     */
    fun normalDrawlockRoomTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#F5F7FA")
        )

        // The icon uses the same 28 dp centring arithmetic as the selection mark in
        // celldhandInTypeCheck.
        drawPic(
            canvas,
            mPicSelectMark_lockRoom,
            left + (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2,
            (rowHeight - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2f,
            (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2 + left + UIsUtils.dipToPx(28),
            (rowHeight - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2f + UIsUtils.dipToPx(28)
        )
    }

    /**
     * Fills the left half and places the lock icon near its left edge. The icon box starts
     * commonPicWHLock / 4 − divider from the cell's left and is commonPicWHLock + 2 × divider
     * wide. It is centred vertically within rowHeight minus the divider.
     */
    fun normalDrawlockRoomTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {

        //绘制填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#F5F7FA")
        )
        //锁房图标
        drawPic(
            canvas,
            mPicSelectMark_lockRoom,
            left + commonPicWHLock / 4 - mBgDividerWidth,
            (rowHeight - mBgDividerWidth - commonPicWHLock) / 2f,
            left + commonPicWHLock + (commonPicWHLock / 4) + mBgDividerWidth,
            (rowHeight - mBgDividerWidth - commonPicWHLock) / 2f + commonPicWHLock
        )

    }

    /**
     * ---锁房 --选中状态--
     */
    fun checkedDrawlockRoomTypeCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {
        //边框
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor,
            mSelectedDividerWidth
        )

        //标注
        drawPic(
            canvas,
            mPicSelectMark_checklockroom,
            left + (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2,
            (rowHeight - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2f,
            (columnWidth - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2 + left + UIsUtils.dipToPx(28),
            (rowHeight - mBgDividerWidth - UIsUtils.dipToPx(28)) / 2f + UIsUtils.dipToPx(28)
        )
    }

    /**
     * ---锁房 --选中半格，左格锁房--
     */
    fun checkedDrawlockRoomTypeHalfCell(
        canvas: Canvas,
        left: Float,
        cell: ForwardRoomCell,
        itemContentWidth: Float
    ) {

        // Follows the same sequence as the other selected half cells: a 16-pixel border, a white
        // fill over the whole cell that hides the stroke's inner half, then the left-half fill and
        // the lock icon on top.
        drawStrikeRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, mBgFourStrikeColor,
            16f
        )

        //填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#ffffff")
        )

        //填充背景
        drawFillRec(
            canvas, left + mBgPaddingDividerWidth, mBgPaddingDividerWidth,
            left + (columnWidth / middle_size).toInt() - mBgDividerWidth,
            rowHeight - mBgPaddingDividerWidth - mBgDividerWidth, Color.parseColor("#F5F7FA")
        )

        //锁房图标
        drawPic(
            canvas,
            mPicSelectMark_lockRoom,
            left + commonPicWHLock / 4 - mBgDividerWidth,
            (rowHeight - mBgDividerWidth - commonPicWHLock) / 2f,
            left + commonPicWHLock + (commonPicWHLock / 4) + mBgDividerWidth,
            (rowHeight - mBgDividerWidth - commonPicWHLock) / 2f + commonPicWHLock
        )

    }


    /**
     * Divisor for the half-column split. Every use truncates columnWidth / middle_size to an
     * integer, so an odd pixel width puts the extra pixel in the right half; for example, 129 px
     * splits as 64 and 65.
     */
    val middle_size = 2f


    /*间夜房间*/
    fun drawHalfItem(canvas: Canvas, position: Int, left: Float) {
        // Paints an hour-room overlay over the right half of one column, based on the pre type
        // only. It ignores cellChecked and merging, and runs after all full-day blocks so it
        // appears on top of them.
        val roomContent = mRoomContents[position]
        val it: Int? = roomContent.stayInCellDataPre?.type
        // Cells without a pre type get no overlay.
        if (it == null) {
            return
        }
        // Any pre type other than the three hour-room types draws nothing.
        when (it) {
            ForwardRoomStateActivity.hourRoomStayInType -> {
                // The right-half rectangle runs from left + inset + truncated half width to the
                // column's right edge minus the divider and inset, mirroring the left-half
                // rectangle used by the half-cell drawers.
                drawStrikeRec(
                    canvas,
                    left + mBgPaddingDividerWidth + (columnWidth / middle_size).toInt(),
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    Color.parseColor("#C3D9FF"),
                    mSelectedDividerWidth_1dp
                )
                drawFillRec(
                    canvas,
                    left + mBgPaddingDividerWidth + (columnWidth / middle_size).toInt(),
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    Color.parseColor("#144487FA")
                )
                // The icon is commonPicWH square. Its left edge sits a quarter of the icon width
                // past the column midpoint, and it is centred vertically within rowHeight minus
                // the divider.
                drawPic(
                    canvas,
                    mPicSelectMark_hourroom_stayin,
                    left + commonPicWH / 4 + columnWidth / 2,
                    (rowHeight - mBgDividerWidth - commonPicWH) / 2f,
                    left + commonPicWH + (commonPicWH / 4) + columnWidth / 2,
                    (rowHeight - mBgDividerWidth - commonPicWH) / 2f + commonPicWH
                )
            }

            // Uses the same geometry as the stay-in overlay, with fixed colors and the leave icon.
            ForwardRoomStateActivity.hourRoomStayOutType -> {
                //离店
                drawStrikeRec(
                    canvas,
                    left + (columnWidth / middle_size).toInt() + mBgPaddingDividerWidth,
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    Color.parseColor("#949DA1"),
                    mSelectedDividerWidth_1dp
                )
                drawFillRec(
                    canvas,
                    left + (columnWidth / middle_size).toInt() + mBgPaddingDividerWidth,
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    Color.parseColor("#F5F7FA")
                )
                drawPic(
                    canvas,
                    mPicSelectMark_hourroom_leave,
                    left + commonPicWH / 4 + columnWidth / 2,
                    (rowHeight - mBgDividerWidth - commonPicWH) / 2f,
                    left + commonPicWH + (commonPicWH / 4) + columnWidth / 2,
                    (rowHeight - mBgDividerWidth - commonPicWH) / 2f + commonPicWH
                )
            }

            ForwardRoomStateActivity.hourRoomStayInOutType -> {
                // Starts with the same fixed border and fill as the leave overlay, and switches to
                // the stay-in resource colors when the pre state equals 4.
                var strikeColor = Color.parseColor("#949DA1")
                var fillColor = Color.parseColor("#F5F7FA")
                //当天入住，当天离店
                if (roomContent.stayInCellDataPre.state == 4) {
                    //退房
                    strikeColor = mBgOneStrikeColor
                    fillColor = mBgOneFillColor
                }

                drawStrikeRec(
                    canvas,
                    left + (columnWidth / middle_size).toInt() + mBgPaddingDividerWidth,
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    strikeColor,
                    mSelectedDividerWidth_1dp
                )
                drawFillRec(
                    canvas,
                    left + (columnWidth / middle_size).toInt() + mBgPaddingDividerWidth,
                    mBgPaddingDividerWidth,
                    left + columnWidth - mBgDividerWidth - mBgPaddingDividerWidth,
                    rowHeight - mBgPaddingDividerWidth - mBgDividerWidth,
                    fillColor
                )
                drawPic(
                    canvas,
                    mPicSelectMark_hourroom_stayinout,
                    left + commonPicWH / 4 + columnWidth / 2,
                    (rowHeight - mBgDividerWidth - commonPicWH) / 2f,
                    left + commonPicWH + (commonPicWH / 4) + columnWidth / 2,
                    (rowHeight - mBgDividerWidth - commonPicWH) / 2f + commonPicWH
                )
            }
            else -> {
            }
        }
    }


    /**
     * Scales the whole bitmap into the target rectangle. If the rectangle's aspect ratio differs
     * from the bitmap's, the image is stretched.
     */
    private fun drawPic(
        canvas: Canvas, bitmapDrawable: BitmapDrawable, left: Float,
        top: Float, right: Float, bottom: Float
    ) {
        mBgPaint.isAntiAlias = true
        canvas.drawBitmap(
            bitmapDrawable.bitmap,
            Rect(0, 0, bitmapDrawable.bitmap.width, bitmapDrawable.bitmap.height),
            RectF(left, top, right, bottom),
            mBgPaint
        )
        // Resets the shared paint so the next helper starts from default settings.
        mBgPaint.reset()
    }

    /**
     * 绘制圆角填充背景
     * @param canvas
     */
    private fun drawFillRec(
        canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float,
        fillColor: Int
    ) {
        // Fill style must be set here because every helper leaves mBgPaint reset.
        mBgPaint.isAntiAlias = true
        mBgPaint.style = Paint.Style.FILL
        mBgPaint.color = fillColor
        val rect = RectF(left, top, right, bottom)
        // The eight values are x and y radii for the four corners, all set to mBgAngle, so the
        // rectangle is evenly rounded.
        mBgPath!!.addRoundRect(
            rect, floatArrayOf(
                mBgAngle, mBgAngle, mBgAngle, mBgAngle,
                mBgAngle, mBgAngle, mBgAngle, mBgAngle
            ), Path.Direction.CW
        )
        canvas.drawPath(mBgPath!!, mBgPaint)
        // Without this reset, the next call would redraw this rectangle along with its own shape,
        // using the new color.
        mBgPath!!.reset()
        mBgPaint.reset()
    }

    /**
     * 绘制圆角边框
     * @param canvas
     */
    private fun drawStrikeRec(
        canvas: Canvas, left: Float, top: Float, right: Float,
        bottom: Float, strikeColor: Int, strikeWidth: Float
    ) {
        // A stroke is centred on the path, so half of strikeWidth falls outside the rectangle and
        // half inside. That is why callers that fill after stroking hide the inner half.
        mBgPaint.isAntiAlias = true
        mBgPaint.style = Paint.Style.STROKE
        mBgPaint.color = strikeColor
        mBgPaint.strokeWidth = strikeWidth
        val rect = RectF(left, top, right, bottom)
        mBgPath!!.addRoundRect(
            rect, floatArrayOf(
                mBgAngle, mBgAngle, mBgAngle, mBgAngle,
                mBgAngle, mBgAngle, mBgAngle, mBgAngle
            ), Path.Direction.CW
        )
        canvas.drawPath(mBgPath!!, mBgPaint)
        mBgPath!!.reset()
        mBgPaint.reset()
    }

    /**
     * 绘制文字，超出最大宽度时末尾省略
     * @param canvas
     * @param isBold 是否加粗
     */
    private fun drawItemText(
        canvas: Canvas, top: Float, left: Float, params: String?,
        isBold: Boolean, mSelectItemColor: Int, mDateTextSize: Float, maxContentWidth: Float
    ) {
        // A null string becomes empty, so a missing channel or name draws nothing instead of
        // failing.
        var params: String = params ?: ""
        mFontPaint.isAntiAlias = true
        mFontPaint.color = mSelectItemColor
        mFontPaint.textSize = mDateTextSize
        if (isBold) {
            mFontPaint.typeface = Typeface.DEFAULT_BOLD
        } else {
            mFontPaint.typeface = Typeface.DEFAULT
        }
        // Width is taken from the glyph bounds as an integer. Ellipsizing happens only when that
        // width exceeds the limit, and then the end of the text is replaced by an ellipsis that
        // fits maxContentWidth.
        if (maxContentWidth < getFontLength(mFontPaint, params)) {
            params = TextUtils.ellipsize(
                params,
                TextPaint(mFontPaint),
                maxContentWidth,
                TextUtils.TruncateAt.END
            ).toString()
        }
        // The baseline is placed so the text's bounding box sits below top; see getBaselineY for
        // the arithmetic.
        val mTextY =
            top + getBaselineY(mFontPaint, getFontHeight(mFontPaint, params))
        canvas.drawText(params, left, mTextY, mFontPaint)
        // Resets so a bold typeface or a color from one call never carries over to the next.
        mFontPaint.reset()
    }


    /*
     * 判断Type是否连续, 连续则可以合并宽度
     * */
    private fun getItemContentWidth(position: Int, type: Int, checked: Boolean): Float {
        // Each time the next cell continues the run, the cursor is advanced and the function
        // recurses on the next position, adding one columnWidth per continuation. For example,
        // with a run at positions 4–6, the call at 4 returns 2 × columnWidth and leaves the cursor
        // two columns further on. The type argument stays fixed, so every neighbour is compared
        // against the first cell's type.
        return if (isNext(type, position, mRoomContents)) {
            // Moving the shared cursor here is what makes drawItemBg skip the merged cell instead
            // of drawing it again as its own block.
            currentColumn++
            columnWidth + getItemContentWidth(
                position + 1, type, checked
            )
        } else {
            // When the run stops, the call adds nothing, so an unmerged cell returns 0 and
            // drawItem's added columnWidth makes it exactly one column wide.
            0f
        }
    }


    /*
     * 判断已选中的Type是否连续, 连续则后一个不响应点击事件
     * */
    private fun isLast(type: Int, position: Int, contentList: List<ForwardRoomCell>): Boolean {
        // Position 0 is never a continuation. Otherwise a cell continues the previous one when
        // both have the same type and equal comeDateStr values; Kotlin's nullable String equals
        // treats two null dates as equal.
        var result = false
        if (position != 0 && contentList[position - 1].type == type) {
            // 连续的判断规则：类型一样，到店日期相同
            val comeDate1 = contentList[position - 1].stayInCellData?.comeDateStr
            val comeDate2 = contentList[position].stayInCellData?.comeDateStr

            if (comeDate1.equals(comeDate2, ignoreCase = false)) {
                result = true
            }
        }
        return result
    }


    /*
     * 判断Type是否与后一个连续
     * */
    private fun isNext(type: Int, position: Int, contentList: List<ForwardRoomCell>): Boolean {
        // Mirror of isLast, looking at the next cell: the final position never continues, and the
        // same type and comeDateStr rule applies.
        var result = false
        if (position != contentList.size - 1 && contentList[position + 1].type == type) {
            val comeDate1 = contentList[position + 1].stayInCellData?.comeDateStr
            val comeDate2 = contentList[position].stayInCellData?.comeDateStr

            if (comeDate1.equals(comeDate2, ignoreCase = false)) {
                result = true
            }
        }
        return result
    }

    /*
   * 获取文字高度
   */
    private fun getFontHeight(paint: Paint, content: String): Int {
        // Measures the actual glyph bounds of this string, so the height varies with the
        // characters; an empty string gives 0.
        val bounds = Rect()
        paint.getTextBounds(content, 0, content.length, bounds)
        return bounds.height()
    }

    /**
     * Ink width of the glyph bounds, which can be slightly smaller than the advance width that
     * ellipsize measures with.
     */
    private fun getFontLength(mPaint: Paint, str: String): Int {
        val rect = Rect()
        mPaint.getTextBounds(str, 0, str.length, rect)
        return rect.width()
    }


    /*
     * 获取文字baseline Y坐标
     */
    private fun getBaselineY(mPaint: Paint, height: Int): Float {
        // Computes height / 2 + ((bottom − top) / 2 − bottom), with the font metric part in
        // integer arithmetic. For example, with fmi.top = −30, fmi.bottom = 8 and a text height of
        // 20, the result is 10 + (19 − 8) = 21 px below the given top.
        val fmi = mPaint.fontMetricsInt
        return (height * 1.0 / 2
                + ((fmi.bottom - fmi.top) / 2 - fmi.bottom)).toFloat()
    }

    /**
     * Gap in dp between the tops of the two text lines; every use converts it with
     * UIsUtils.dipToPx.
     */
    val drawLineW = 17

    val halfLeftPosWeigth = 20

    val middle_padd = 8

    /**
     * Side length of the hour-room overlay icons.
     */
    val commonPicWH: Float = UIsUtils.dipToPx(20).toFloat()

    /**
     * Side length of the lock icon in half-cell lock variants.
     */
    val commonPicWHLock: Float = UIsUtils.dipToPx(24).toFloat()

    //选中
    private fun getSelectCurrentColumn(x: Float): Int {
        // Truncating division; for example, x = 200 with a 64 px column gives column 3.
        return (x / columnWidth).toInt()
    }

    /**
     * With a single row, any y inside the view gives 0.
     */
    private fun getSelectCurrentRow(y: Float): Int {
        return (y / rowHeight).toInt()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only ACTION_UP triggers a click. Returning true for every other action, including
        // ACTION_DOWN, keeps the gesture with this view so the UP event arrives.
        if (event.action == MotionEvent.ACTION_UP) {
            val currentColumn = getSelectCurrentColumn(event.x)

            // Moves a tap on any column of a merged run to the run's first cell, which is the cell
            // drawItem used to draw the whole block.
            val clickItemIndex = getClickItemIndex(currentColumn)
            // Filters out taps right of the last cell, and returned positions outside the list.
            if (clickItemIndex > -1 && clickItemIndex < mRoomContents.size) {
                val type: Int = mRoomContents[clickItemIndex].type
                val preType: Int = mRoomContents[clickItemIndex].stayInCellDataPre.type

                val currentTime = mRoomContents[clickItemIndex].currentDate
                val staytime = mRoomContents[clickItemIndex].columnDate

                // Both dates are forced non-null here, so a missing date throws. The check is true
                // for the current day and any later day.
                val isGreaterNow = staytime!!.compareTo(currentTime!!) >= 0

                LogUtils.d("type= $type  ,pType= $preType")
                // A lock cell on a date before currentDate whose pre type is not an hour-room type
                // ignores the tap: no toggle, no redraw, and the event is reported as not handled.
                if (type == ForwardRoomStateActivity.lockRoomType
                    && preType != ForwardRoomStateActivity.hourRoomStayInType
                    && preType != ForwardRoomStateActivity.hourRoomStayOutType
                    && preType != ForwardRoomStateActivity.hourRoomStayInOutType
                    && !isGreaterNow
                ) {
                    //今天之前的锁房--不点击
                    return false
                }
                // The cell is toggled first and redrawn after, so the new cellChecked value shows
                // on the next frame.
                onCellClick(type, clickItemIndex)
                invalidate()
            }
        }
        return true
    }

    /**
     * Order matters here. onBefCellClick sees the cell with its old cellChecked value, the flag is
     * then flipped, and onAfterCellClick gets the cell with its new value plus
     * ForwardRoomStateActivity.cellCheckedCount as read at that moment.
     */
    fun onCellClick(type: Int, column: Int) {
        onRoomStateContentAdapter?.let {//该位置的 rowIndex和columIndex
            // When a listener is set, both pre indices are forced non-null, so a cell without them
            // throws before anything is toggled.
            val preRowIndex = mRoomContents[column].preRowIndex!!
            val preColumIndex = mRoomContents[column].preColumIndex!!
            it.onBefCellClick(preRowIndex, preColumIndex, mRoomContents[column])

        }

        val cellChecked = mRoomContents[column].cellChecked
        LogUtils.d(
            "cellCheck= " + cellChecked + "   ,layoutId2222: " + mRoomContents[column].stayInCellData.layoutId

        )

        // The flag is flipped only on the run's first cell; drawItem reads the flag from that same
        // cell for the whole merged block, so the block's look changes as one unit.
        if (cellChecked) {
            mRoomContents[column].cellChecked = false
        } else {
            mRoomContents[column].cellChecked = true
        }

        //调用adapter方法，业务逻辑处理
        onRoomStateContentAdapter?.onAfterCellClick(
            mRoomContents[column],
            ForwardRoomStateActivity.cellCheckedCount
        )
    }

    private fun isItemClick(item: Int): Boolean {
        return mRoomContents[item].type < 1
    }

    /**
     * Returns customerName unless it is null or empty, otherwise contactorName. `!!` throws
     * NullPointerException if the chosen name is null.
     */
    fun initNameText(stayInfo: RoomTypeBean.ForwardRoomStayInfo): String {
        return if (TextUtils.isEmpty(stayInfo.customerName)) stayInfo.contactorName!! else stayInfo.customerName!!
    }

    /**
     * Walks left one cell at a time while the cell continues the previous one. For example, with a
     * run at 3–5 and cell 2 different, a tap at 5 goes to 4, then 3, and stops at 3. Positions
     * outside the list, and default or lock cells, are returned unchanged.
     */
    fun getClickItemIndex(position: Int): Int {
        var position = position
        if (isAvailablePosition(position) && !isSingleItem(position)) {
            val type = mRoomContents[position].type
            if (isLast(type, position, mRoomContents)) {
                position--
                position = getClickItemIndex(position)
            }
        }
        return position
    }

    /**
     * Returns false for a position past the end. Default and lock cells never merge, so they are
     * treated as standalone and getClickItemIndex does not walk back from them.
     */
    private fun isSingleItem(position: Int): Boolean {
        if (position >= mRoomContents.size) {
            return false
        }
        return mRoomContents[position].type == ForwardRoomStateActivity.defaultType
                || mRoomContents[position].type == ForwardRoomStateActivity.lockRoomType
    }

    /**
     * Valid range is 0 to size − 1; anything else makes getClickItemIndex return the position as
     * is.
     */
    private fun isAvailablePosition(position: Int): Boolean {
        val size = mRoomContents.size
        return position >= 0 && position < size
    }

}
