/*
 * Manages one room row in a quick-booking form, holding the room type, price plan, breakfast, room
 * count and a per-night price field. Taps are forwarded through IItemOperationListener with the
 * row's Int tag as its index, so the owner must set the tag before any click or setter that reads
 * it. The owner feeds in price plans (setRoomPricePlanList, or setRoomPricePlanListOnly followed
 * by setRoomPlan) and per-day prices (setRoomPrice), then reads the selection back through the
 * getters and getOrderRoomPrices. Count changes and price edits ask a QuickBookRoomView four
 * parents up to recalculate the total.
 */
package com.beldavik.xpms.roomstatus.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.bean.realroom.OrderLayout
import com.ixdarex.common.bean.realroom.RoomPricePlan
import com.ixdarex.common.bean.realroom.SpecificRoomPrice
import com.ixdarex.common.customview.MoneyEditText
import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.common.extensions.setVisible
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.SPUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.StringUtils
import com.ixdarex.common.utils.SymbolUtils
import com.ixdarex.common.utils.TimeUtils
import com.beldavik.xpms.roomstatus.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

import java.util.ArrayList
import java.util.Calendar

/**
 * Both constructor forms run init, which inflates the layout, so every lateinit view exists before
 * any public method runs.
 */
class QuickBookRoomItemView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(mContext, attrs, defStyleAttr), View.OnClickListener {

  private lateinit var mTvRoomCount: TextView
  private lateinit var mTvRoomNumber: TextView
  private lateinit var mTvRoomType: TextView
  private lateinit var mTvRoomPlan: TextView
  private lateinit var mTvBreakfastType: TextView
  /**
   * Set by setRoomLayout, setTotalRoomNumber and setMaxRoomCount and shown in the can-book text;
   * the plus and minus limits in adjustButtonStatus do not read it.
   */
  private var mMaxRoomCount: Int = 1
  private lateinit var mTvRoomMinus: ImageView
  private lateinit var mTvRoomAdd: ImageView
  /**
   * Index of the chosen plan in mRoomPricePlanList; the plan getters return "" when it is at or
   * past the list size.
   */
  private var mSelectRoomPrice = 0
  private lateinit var mEtItemPrice: MoneyEditText
  private lateinit var mTvRoomIndex: TextView
  private var mHotelLayoutId: String = ""
  private lateinit var mTvRemoveItem: ImageView
  private var mOperationListener: IItemOperationListener? = null
  private lateinit var mLlRoomType: LinearLayout
  private lateinit var mLlBreakfastType: LinearLayout
  private lateinit var mLlRoomPlan: LinearLayout
  private var mHotelLayoutName: String = ""
  private lateinit var mIvBreakfastType: ImageView
  /**
   * Becomes true once the user edits the price after setRoomPrice, and is reset to false by the
   * next setRoomPrice; while true, getOrderRoomPrices uses the typed price for every night instead
   * of mPriceList.
   */
  private var isPriceChange = false
  /**
   * Per-day prices from setRoomPrice, read by night index in getOrderRoomPrices.
   */
  private var mPriceList: List<SpecificRoomPrice>? = null
  private var mPriceListener: ICheckPriceListener? = null
  private var isFree = false
  /**
   * Index into R.array.breakfast_type, not the label; getBreakfastType returns it as a string.
   */
  private var mSelectBreakFastType: Int = 0
  /**
   * When true, breakfast and the price field stay disabled whatever the plan or free flag says.
   */
  private var isStrongControl = false
  /*
   * 当前房间类型的房价计划集合
   */
  private var mRoomPricePlanList: List<RoomPricePlan>? = null

  init {
    initView()
  }

  /**
   * 根据房价计划列表，构造对应的集合
   */
  fun getRoomPricePlanList(): ArrayList<SingleTextPickerView.CardBean> {
    // Each CardBean id is the plan's list position, so an index picked from this list maps
    // straight back into mRoomPricePlanList; the result is empty while no plans are set.
    val list = ArrayList<SingleTextPickerView.CardBean>()
    mRoomPricePlanList?.run {
      for (i in 0 until size) {
        val title = get(i).name
        list.add(SingleTextPickerView.CardBean(i, title))
      }
    }
    return list
  }

  /**
   * Ids are array positions, the same numbering that mSelectBreakFastType uses.
   */
  fun getBreakfastTypeList(): ArrayList<SingleTextPickerView.CardBean> {
    val breakfastItems = resources.getStringArray(R.array.breakfast_type)
    val list = ArrayList<SingleTextPickerView.CardBean>()
    breakfastItems.forEachIndexed { idx, breakfastItem ->
      list.add(SingleTextPickerView.CardBean(idx, breakfastItem))
    }
    return list
  }

  fun initOneItem() {
    // tag as Int throws if the tag is missing or not an Int.
    mOperationListener?.onInitItem(tag as Int)
  }

  /**
   * 选中一个新的房间类型
   */
  fun setRoomLayout(hotelLayoutName: String, hotelLayoutId: String, count: Int) {
    // The count is reset to 1 whatever count says; with count 5 the row shows 1 room and "5 can be
    // booked", with minus disabled.
    mMaxRoomCount = count
    mTvRoomCount.text = "1"
    mTvRoomNumber.text = context.getString(R.string.room_can_book_count, count)
    adjustButtonStatus()
    mHotelLayoutName = hotelLayoutName
    mHotelLayoutId = hotelLayoutId
    mTvRoomType.text = mHotelLayoutName
    // The listener runs after the id and name are stored, so a listener calling getHotelLayoutId
    // sees the new value.
    mOperationListener?.onRoomTypeChange(tag as Int, hotelLayoutId)
  }

  fun setOnItemClickListener(listener: IItemOperationListener) {
    mOperationListener = listener
  }

  fun setPriceListener(listener: ICheckPriceListener) {
    mPriceListener = listener
  }

  override fun setTag(tag: Any) {
    super.setTag(tag)
    // The row label is one-based: tag 0 shows as room 1.
    mTvRoomIndex.text = context.getString(R.string.book_room_index, tag as Int + 1)
  }

  private fun initView() {
    // attachToRoot is true, so the inflated children go straight into this LinearLayout.
    LayoutInflater.from(mContext).inflate(R.layout.item_room_quick_book_room, this, true)
    mTvRoomCount = findViewById(R.id.tv_room_count)
    mTvRoomNumber = findViewById(R.id.tv_room_number)
    mTvRoomType = findViewById(R.id.tv_room_type)
    mTvRoomPlan = findViewById(R.id.tv_room_plan)
    mTvBreakfastType = findViewById(R.id.tv_breakfast_type)
    mTvRoomIndex = findViewById(R.id.tv_room_index)
    mTvRemoveItem = findViewById(R.id.tv_remove_item)
    mLlRoomType = findViewById(R.id.ll_room_type)
    mLlBreakfastType = findViewById(R.id.ll_breakfast_type)
    mLlRoomPlan = findViewById(R.id.ll_room_plan)
    mTvRoomMinus = findViewById(R.id.tv_room_minus)
    mTvRoomAdd = findViewById(R.id.tv_room_add)
    mEtItemPrice = findViewById(R.id.et_item_price)
    mIvBreakfastType = findViewById(R.id.iv_breakfast_type)
    mTvRemoveItem.setOnClickListener(this)
    mLlRoomType.setOnClickListener(this)
    mLlBreakfastType.setOnClickListener(this)
    mLlRoomPlan.setOnClickListener(this)
    mTvRoomMinus.setOnClickListener(this)
    mTvRoomAdd.setOnClickListener(this)
    mEtItemPrice.setText("${SymbolUtils.getPriceSymbol(context)} 0")
    mEtItemPrice.updateLimit(true)
    // The price field is read-only unless the IS_CAN_ORDER_UPDATE_PRICE preference is true;
    // setFree can change this later.
    if (!(SPUtils.getInstance().getBoolean("IS_CAN_ORDER_UPDATE_PRICE", false))) {
      setEtDisable()
    }
    // mMaxRoomCount is still 1 here, so a new row starts at 1 room with minus disabled.
    setMaxRoomCount(mMaxRoomCount)
  }

  private fun setEtDisable() {
    mEtItemPrice.isFocusableInTouchMode = false
    mEtItemPrice.isFocusable = false
    // setEtEnable does not put a click listener back.
    mEtItemPrice.setOnClickListener(null)
    mEtItemPrice.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
  }

  private fun setEtEnable() {
    mEtItemPrice.isFocusableInTouchMode = true
    mEtItemPrice.isFocusable = true
    mEtItemPrice.setTextColor(ContextCompat.getColor(context, R.color.c5D6572))
  }

  override fun onClick(v: View) {
    // The type codes 1, 3 and 4 tell the listener which picker to open, and the field's current
    // text goes with them.
    when (v.id) {
      R.id.tv_remove_item -> {
        mOperationListener?.onRemoveItemByTag(tag as Int)
      }
      R.id.ll_room_type -> {
        mOperationListener?.onSelectRoomInfo(tag as Int,
            1, mTvRoomType.text.toString())
      }
      R.id.ll_room_plan -> {
        mOperationListener?.onSelectRoomInfo(tag as Int,
            3, mTvRoomPlan.text.toString())
      }
      R.id.ll_breakfast_type -> {
        SensorsUtils.setViewNameProperties(v, "早餐")
        mOperationListener?.onSelectRoomInfo(tag as Int,
            4, mTvBreakfastType.text.toString())
      }
      R.id.tv_room_minus -> {
        val roomCount = mTvRoomCount.text.toString().toInt()
        // The button is also unclickable at 1, and this check blocks going below 1 even if a click
        // gets through.
        if (roomCount > 1) {
          mTvRoomCount.text = (roomCount - 1).toString()
        }
        adjustButtonStatus()
        askParentCalculateTotal()
      }
      R.id.tv_room_add -> {
        val roomCount = mTvRoomCount.text.toString().toInt()
        // There is no upper check here; adjustButtonStatus makes plus unclickable once the count
        // reaches 30.
        mTvRoomCount.text = (roomCount + 1).toString()
        adjustButtonStatus()
        askParentCalculateTotal()
      }
    }
    // Runs after every branch, including ids not handled above.
    SensorsDataAutoTrackHelper.trackViewOnClick(v)
  }

  //房间数或房价改变后计算总额
  private fun askParentCalculateTotal() {
    (parent.parent.parent.parent as QuickBookRoomView).calculateTotal()
  }

  /**
   * 界面初始化时，将当前的房间数设置给TextView
   */
  private fun setMaxRoomCount(maxCount: Int) {
    mMaxRoomCount = maxCount
    mTvRoomCount.text = maxCount.toString()
    mTvRoomNumber.text = context.getString(R.string.room_can_book_count,
        maxCount)
    adjustButtonStatus()
  }

  /**
   * The state comes from the displayed count, and the limits are fixed: 1 disables minus, 30
   * disables plus, and any other value, including one above 30, enables both.
   */
  private fun adjustButtonStatus() {
    val roomCount = mTvRoomCount.text.toString().toInt()
    when (roomCount) {
      1 -> {
        mTvRoomMinus.setImageDrawable(ContextCompat.getDrawable(context,
            R.drawable.ic_minus_disable))
        mTvRoomAdd.setImageDrawable(ContextCompat.getDrawable(context,
            R.drawable.ic_add_enable))
        mTvRoomMinus.isClickable = false
        mTvRoomAdd.isClickable = true
      }
      30 -> {
        mTvRoomMinus.setImageDrawable(ContextCompat.getDrawable(context,
            R.drawable.ic_minus_enable))
        mTvRoomAdd.setImageDrawable(ContextCompat.getDrawable(context,
            R.drawable.ic_add_disable))
        mTvRoomMinus.isClickable = true
        mTvRoomAdd.isClickable = false
      }
      else -> {
        mTvRoomMinus.setImageDrawable(ContextCompat.getDrawable(context,
            R.drawable.ic_minus_enable))
        mTvRoomAdd.setImageDrawable(ContextCompat.getDrawable(context,
            R.drawable.ic_add_enable))
        mTvRoomMinus.isClickable = true
        mTvRoomAdd.isClickable = true
      }
    }
  }

  /**
   * 设置早餐类型
   */
  fun setBreakfastType(breakFastType: String) {
    //传递下来的是字符串早餐类型，需找到其对应的下标
    val breakfastItems = resources.getStringArray(R.array.breakfast_type)
    // If several entries match, the last one wins; if none match, the old index stays while the
    // text shows the new string.
    breakfastItems.forEachIndexed { idx, breakfastItem ->
      if(breakFastType == breakfastItem) {
        mSelectBreakFastType = idx
      }
    }
    mTvBreakfastType.text = breakFastType
  }

  /**
   * Unlike setRoomLayout, this leaves the room count and the can-book text untouched.
   */
  fun setRoomType(hotelLayoutName: String, hotelLayoutId: String) {
    mHotelLayoutName = hotelLayoutName
    mHotelLayoutId = hotelLayoutId
    mTvRoomType.text = mHotelLayoutName
    mOperationListener?.onRoomTypeChange(tag as Int, mHotelLayoutId)
  }

  fun setRoomPlan(pricePlan: String) {
    mTvRoomPlan.text = pricePlan

    //根据选中的计价方式记录其对应在列表中的下标，为了后面确定其Id
    mRoomPricePlanList?.run {
      for (i in 0 until size) {
        if (pricePlan == get(i).name) {
          mSelectRoomPrice = i
          mSelectBreakFastType = get(mSelectRoomPrice).breakfastType

          // Breakfast is editable only when strong control is off and the plan's
          // breakfastCanUpdate is 0.
          if (isStrongControl) {
            disableBreakfast()
          } else {
            if (get(mSelectRoomPrice).breakfastCanUpdate == 0) {
              enableBreakfast()
            } else {
              disableBreakfast()
            }
          }
          val breakfastItems = resources.getStringArray(R.array.breakfast_type)
          // An index past the array end is clamped to the last entry; with 3 labels and
          // breakfastType 5, the index becomes 2.
          if (mSelectBreakFastType <= breakfastItems.size - 1) {
            mTvBreakfastType.text = breakfastItems[mSelectBreakFastType]
          } else {
            mSelectBreakFastType = breakfastItems.size - 1
            mTvBreakfastType.text = breakfastItems[breakfastItems.size - 1]
          }
          break
        }
      }
    }

    // Called even when no plan name matched, in which case mSelectRoomPrice keeps its old value.
    mOperationListener?.onRoomPlanChange(tag as Int, mHotelLayoutId)
  }

  /**
   * 获取房价
   */
  fun getPrice(): Double {
    // Returns 0.0 when the text is empty or will not parse as a number.
    val moneyText = mEtItemPrice.getMoneyText()
    //调用去符号之后的文本参加计算，否则会导致程序崩溃
    return if (StringUtils.isEmpty(moneyText)) {
      0.0
    } else {
      try {
        moneyText.toDouble()
      } catch (e: NumberFormatException) {
        0.0
      }
    }
  }

  /**
   * 获取各天房费之和
   */
  fun getTotalDayPrice(): Double {
    // The sum is taken over the price strings from getOrderRoomPrices, so calling this can also
    // fire needShowTip.
    var totalPrice = 0.0
    for (item in getOrderRoomPrices()) {
      totalPrice += item.price.toDouble()
    }
    return totalPrice
  }

  fun setCanDelete() {
    mTvRemoveItem.setImageDrawable(ContextCompat.getDrawable(mContext,
        R.drawable.ic_trash_can))
  }

  fun setCanNotDeleteIcon() {
    mTvRemoveItem.setImageDrawable(ContextCompat.getDrawable(mContext,
        R.drawable.ic_trash_can_not))
  }

  fun getPriceEditText(): EditText {
    return mEtItemPrice
  }

  fun getRoomCount(): Int {
    // Reads the displayed count; the value is written only as whole numbers in this class.
    return mTvRoomCount.text.toString().toInt()
  }

  fun getRoomPricePlanId(): String {
    // Does the same lookup as getPricePlanId but returns "" for any exception.
    return try {
      mRoomPricePlanList?.run {
        if (mSelectRoomPrice >= size) {
          ""
        } else {
          //找到当前选中的价格计划，获取其对应的Id值
          get(mSelectRoomPrice).id
        }
      } ?: ""
    } catch (e: Exception) {
      ""
    }
  }

  fun getHotelLayoutId(): String {
    return mHotelLayoutId
  }

  fun getHotelLayoutName(): String {
    return mHotelLayoutName
  }

  fun getPricePlanId(): String {
    return mRoomPricePlanList?.run {
      if (mSelectRoomPrice >= size) {
        ""
      } else {
        //找到当前选中的价格计划，获取其对应的Id值
        get(mSelectRoomPrice).id
      }
    } ?: ""
  }

  fun getPricePlanCategory(): String {
    return try {
      mRoomPricePlanList?.run {
        if (mSelectRoomPrice >= size) {
          ""
        } else {
          get(mSelectRoomPrice).category
        }
      } ?: ""
    } catch (e: Exception) {
      ""
    }
  }

  fun getBreakfastType(): String {
    // For example, the third label returns "2".
    return mSelectBreakFastType.toString()
  }

  /*
   * 按入住日期逐天构造房价，并校验房价是否超出价格区间
   */
  fun getOrderRoomPrices(): ArrayList<OrderLayout.OrderRoomPrice> {
    // The fourth ancestor must be a QuickBookRoomView, because its start and end dates decide how
    // many nights there are.
    val activity = parent.parent.parent.parent
    val startTime = (activity as QuickBookRoomView).getStartDate()
    val endTime = activity.getEndDate()

    val orderRoomPrices = ArrayList<OrderLayout.OrderRoomPrice>()
    // One entry per night starting at startTime: a difference of 3 gives offsets 0, 1 and 2, and 0
    // or less gives an empty list.
    val totalDay = TimeUtils.daysBetween(startTime, endTime)
    for (i in 0 until totalDay) {
      val orderRoomPrice = OrderLayout.OrderRoomPrice()
      val date = calculateDate(startTime, i)
      //设置日期
      orderRoomPrice.scdate = date

      var maxPrice: Long = 0
      var minPrice: Long = 0
      var reguPrice: Long = 0

      // Bounds come from the price list entry for the same night index.
      if (mPriceList?.run { isNotEmpty() } == true) {
        maxPrice = mPriceList!![i].maxPrice
        minPrice = mPriceList!![i].minPrice
        reguPrice = mPriceList!![i].regulatedLowerPrice
        orderRoomPrice.maxPrice = maxPrice
        orderRoomPrice.minPrice = minPrice
        orderRoomPrice.regulatedLowerPrice = reguPrice
      }

      if (isPriceChange) {
        // A typed price is applied to every night alike.
        orderRoomPrice.price = CommonUtils.changeToMoney(getPrice())
      } else {
        if (mPriceList?.run { isNotEmpty() } == true) {
          orderRoomPrice.price = mPriceList!![i].price.toLong().toString()
        } else {
          orderRoomPrice.price = "0"
        }
      }

      try {
        val price = orderRoomPrice.price.toLong()
        // 后台有配置最高最低价,并且返回的数据有值校验房价区间
        if (maxPrice != minPrice && maxPrice>0
            && (price < minPrice || price > maxPrice)) {
          mPriceListener?.needShowTip(true)
        }
      } catch (e: Exception) {
      }

      // Every night is added whether or not its price is in range.
      orderRoomPrices.add(orderRoomPrice)
    }
    return orderRoomPrices
  }

  private fun calculateDate(date: String, addCount: Int): String {
    val calendar = Calendar.getInstance()
    // The date is parsed and formatted with the same YMR_FORMAT, so the returned string has the
    // same shape as the parent's dates.
    calendar.time = TimeUtils.string2Date(date, TimeUtils.YMR_FORMAT)
    calendar.add(Calendar.DATE, addCount)
    return TimeUtils.YMR_FORMAT.format(calendar.time)
  }

  /**
   * 更新可订房间数
   */
  fun setTotalRoomNumber(count: Int) {
    // The current room count is kept; only the can-book text and the button state are refreshed.
    mMaxRoomCount = count
    mTvRoomNumber.text = context.getString(R.string.room_can_book_count,
        count)
    adjustButtonStatus()
  }

  /**
   * 更新价格
   */
  fun setRoomPrice(price: Double, model: List<SpecificRoomPrice>, isFinaly: Boolean) {
    isPriceChange = false
    mPriceList = model
    // The text listener is removed before setText, so this programmatic update does not set
    // isPriceChange or trigger a recalculation.
    mEtItemPrice.setOnTextChangedListener(null)
    // The floor is checked against the first day only; model must not be empty.
    if (price < model[0].regulatedLowerPrice) {
      mEtItemPrice.error = "低于当日地板价：" + CommonUtils.changeMoney(model[0].regulatedLowerPrice)
    } else {
      mEtItemPrice.error = null
    }
    // Prices arrive in hundredths and are shown divided by 100 with the pattern #.##, so 12850
    // shows as 128.5.
    mEtItemPrice.setText("${SymbolUtils.getPriceSymbol(context)} ${CommonUtils.doubleToString(price / 100, "#.##")}")
    SensorsUtils.setViewNameProperties(mEtItemPrice, "房费")
    mEtItemPrice.setOnTextChangedListener(object : MoneyEditText.OnTextChangedListener {

      override fun onTextChanged(s: String?) {
        // Any edit marks the price as user-typed and recalculates the total right away.
        isPriceChange = true
        askParentCalculateTotal()
        val curPrice = if (!StringUtils.isEmpty(s)) {
          // The currency symbol and spaces are removed before parsing, and unparsable text counts
          // as 0.0.
          s?.trim().toString().replace(SymbolUtils.getPriceSymbol(mContext), "").replace(" ", "")
              .toDoubleOrNull() ?: 0.0
        } else 0.0
        // The typed value is scaled back to hundredths to compare it with the floor; "<symbol>
        // 99.5" becomes 9950.
        if (curPrice * 100 < model[0].regulatedLowerPrice) {
          mEtItemPrice.error = "低于当日地板价："+CommonUtils.changeMoney(
              model[0].regulatedLowerPrice)
        } else {
          mEtItemPrice.error = null
        }
      }

      override fun onFocusChange(hasFocus: Boolean) {
        if (hasFocus) {
          SensorsUtils.setViewAppClick(mEtItemPrice)
        }
      }
    })
    // Only the final call in a batch triggers a total recalculation.
    if (isFinaly) {
      askParentCalculateTotal()
    }
  }

  /**
   * 设置房价计划列表,但是不设置默认选中的房价计划
   */
  fun setRoomPricePlanListOnly(roomPricePlanList: List<RoomPricePlan>) {
    // mSelectRoomPrice is left unchanged, so an old index past the new list's end makes the plan
    // getters return "" until setRoomPlan picks a plan.
    mRoomPricePlanList = roomPricePlanList
  }

  /**
   * 设置可用的房价计划列表，且默认选中第一个
   */
  fun setRoomPricePlanList(roomPricePlanList: List<RoomPricePlan>) {
    // The list must contain at least one plan; the first plan is selected and its breakfast rules
    // are applied, as in setRoomPlan.
    mRoomPricePlanList = roomPricePlanList
    // 默认选择后台返回的第一个
    mSelectRoomPrice = 0
    mTvRoomPlan.text = roomPricePlanList[0].name
    mSelectBreakFastType = roomPricePlanList[0].breakfastType
    if (isStrongControl) {
      disableBreakfast()
    } else {
      if (roomPricePlanList[0].breakfastCanUpdate == 0) {
        enableBreakfast()
      } else {
        disableBreakfast()
      }
    }
    val breakfastItems = resources.getStringArray(R.array.breakfast_type)
    if (mSelectBreakFastType <= breakfastItems.size - 1) {
      mTvBreakfastType.text = breakfastItems[mSelectBreakFastType]
    } else {
      mSelectBreakFastType = breakfastItems.size - 1
      mTvBreakfastType.text = breakfastItems[breakfastItems.size - 1]
    }
  }

  /**
   * 自由模式
   */
  fun setFree(free: Boolean, strongControl: Boolean) {
    isFree = free
    isStrongControl = strongControl
    // Signals the owner before the price field's state changes.
    mOperationListener?.onInitItem(tag as Int)
    // The price field is editable only when neither strong control nor free mode is on; breakfast
    // is not touched here and follows the flag at the next plan selection.
    if (isStrongControl) {
      setEtDisable()
    } else {
      if (isFree) {
        setEtDisable()
      } else {
        setEtEnable()
      }
    }
  }

  private fun enableBreakfast() {
    mLlBreakfastType.isEnabled = true
    mTvBreakfastType.setTextColor(ContextCompat.getColor(context, R.color.c5D6572))
    mIvBreakfastType.setVisible(true)
  }

  private fun disableBreakfast() {
    mLlBreakfastType.isEnabled = false
    mTvBreakfastType.setTextColor(ContextCompat.getColor(context, R.color.cC5CBCE))
    mIvBreakfastType.setVisible(false)
  }

  /**
   * Receives true from getOrderRoomPrices for each night priced outside its configured range.
   */
  interface ICheckPriceListener {
    fun needShowTip(isShow: Boolean)
  }

  /**
   * This class itself calls only onSelectRoomInfo, onRemoveItemByTag, onRoomTypeChange,
   * onRoomPlanChange and onInitItem.
   */
  interface IItemOperationListener {
    fun onSelectRoomInfo(tag: Int, type: Int, date: String)
    fun onRemoveItemByTag(tag: Int)
    fun onRoomTypeChange(tag: Int, layoutId: String)
    fun onTimeChange(arriveDate: String, leaveDate: String)
    fun onRoomPlanChange(tag: Int, layoutId: String)
    fun onRoomCountChange(roomCount: Int)
    fun onRoomPriceChange(roomPrice: String)
    fun onInitItem(tag: Int)
    fun onDateSelect(arriveDate: String, leaveDate: String, isSelectArrive: Boolean)
  }
}
