/*
 * A compound view for a cash cabinet's shift figures, with four inputs (cash in, cash out, card
 * amount, card count) and four read-only results. It starts with its inputs locked and its
 * selector text grey. setFundDetail unlocks the inputs and loads a bean. fundCalculate reads the
 * inputs back into that bean, scaling amounts by 100, then recomputes the derived amounts.
 * getfundCabinetDetail checks the inputs and hands out the bean. That one bean is the state all
 * these calls share, and updateFundDetail redraws every field from it after each load or
 * calculation.
 */
package com.beldavik.pms.datareport.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.bean.datareport.FundCabinetDetailBean
import com.ixdarex.common.db.UserCenter
import com.ixdarex.common.utils.ActivityUtils
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.DoubleUtil
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.datareport.R
import org.jetbrains.anko.textColor

class FundCabinetView : LinearLayout {

    private lateinit var tvFundCabinet: TextView
    private lateinit var tvCashIncome: EditText
    private lateinit var tvCashOutlay: EditText
    private lateinit var tvCardMoney: EditText
    private lateinit var tvCardNum: EditText
    private lateinit var tvInvestmentAmount: TextView
    private lateinit var tvChangeAmount: TextView
    private lateinit var tvLastAddAmount: TextView
    private lateinit var tvCurrentAddAmount: TextView

    /**
     * setFundDetail replaces this bean and fundCalculate changes it in place. getfundCabinetDetail
     * returns this same instance, so later calculations also change the object a caller already
     * holds.
     */
    private lateinit var mFundCabinetDetailBean: FundCabinetDetailBean

    /**
     * Until a listener is set, clicks on the selector text do nothing.
     */
    private var mFundListener: IFundListener? = null

    constructor(context: Context) : super(context) {
        // Each constructor creates an empty bean before initView, because initView ends with
        // updateFundDetail, which reads the bean; an uninitialized lateinit would throw there.
        mFundCabinetDetailBean = FundCabinetDetailBean()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mFundCabinetDetailBean = FundCabinetDetailBean()
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mFundCabinetDetailBean = FundCabinetDetailBean()
        initView()
    }

    fun setOnItemClickListener(listener: IFundListener) {
        this.mFundListener = listener
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.datareport_view_fund_cabinet, this, true)
        tvFundCabinet = findViewById(R.id.tv_fund_cabinet)
        tvCashIncome = findViewById(R.id.tv_cash_income)
        tvCashOutlay = findViewById(R.id.tv_cash_outlay)
        tvCardMoney = findViewById(R.id.tv_card_money)
        tvCardNum = findViewById(R.id.tv_card_num)
        tvInvestmentAmount = findViewById(R.id.tv_investment_amount)
        tvChangeAmount = findViewById(R.id.tv_change_amount)
        tvLastAddAmount = findViewById(R.id.tv_last_add_amount)
        tvCurrentAddAmount = findViewById(R.id.tv_current_add_amount)

        tvFundCabinet.setOnClickListener {
            mFundListener?.onItemClick()
        }

        // The card count accepts digits only, so the toInt call in fundCalculate sees no sign,
        // comma or decimal point.
        tvCardNum.keyListener = DigitsKeyListener.getInstance("0123456789")

        // Grey marks the not-yet-chosen state; setFundDetail switches the text to the darker
        // colour.
        tvFundCabinet.textColor = ContextCompat.getColor(context, R.color.cFF969FA3)

        // Each of these four watchers moves the cursor to the end after any change, including the
        // setText calls made by updateFundDetail.
        tvCashIncome.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvCashIncome.setSelection(s.toString().length)
            }
        })

        tvCashOutlay.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvCashOutlay.setSelection(s.toString().length)
            }
        })

        tvCardMoney.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvCardMoney.setSelection(s.toString().length)
            }
        })

        tvCardNum.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                tvCardNum.setSelection(s.toString().length)
            }
        })

        // The inputs stay unfocusable until setFundDetail calls editTextEdit on them.
        editTextUnEdit(tvCashIncome)
        editTextUnEdit(tvCashOutlay)
        editTextUnEdit(tvCardMoney)
        editTextUnEdit(tvCardNum)

        updateFundDetail()
    }

    fun editTextUnEdit(editText: EditText) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
    }

    /**
     * requestFocus runs on every call, so after setFundDetail the focus rests on the last field
     * unlocked, tvCardNum.
     */
    fun editTextEdit(editText: EditText) {
        editText.isFocusableInTouchMode = true
        editText.isFocusable = true
        editText.requestFocus()
    }

    /**
     * getfundCabinetDetail rejects the view while this text still equals the fund_choose string,
     * so a chosen value must set different text.
     */
    fun updateFundTv(date: String) {
        tvFundCabinet.text = date
    }

    /**
     * 保险柜详情
     * */
    fun setFundDetail(fundCabinetDetailBean: FundCabinetDetailBean) {
        tvFundCabinet.textColor = ContextCompat.getColor(context, R.color.cFF333333)
        editTextEdit(tvCashIncome)
        editTextEdit(tvCashOutlay)
        editTextEdit(tvCardMoney)
        editTextEdit(tvCardNum)
        this.mFundCabinetDetailBean = fundCabinetDetailBean
        updateFundDetail()
    }

    /**
     * 更新保险柜金额信息
     * */
    private fun updateFundDetail() {
        // A negative value stands for "not entered" and shows as blank; fundCalculate stores -1
        // for an empty cash field. Card amount and card count have no such case and are always
        // formatted.
        if (mFundCabinetDetailBean.cashInput < 0){
            tvCashIncome.setText("")
        }else{
            tvCashIncome.setText(CommonUtils.changeMoney(mFundCabinetDetailBean.cashInput))
        }
        if (mFundCabinetDetailBean.cashOutput < 0){
            tvCashOutlay.setText("")
        }else{
            tvCashOutlay.setText(CommonUtils.changeMoney(mFundCabinetDetailBean.cashOutput))
        }
        tvCardMoney.setText(CommonUtils.changeMoney(mFundCabinetDetailBean.bankCardAmount))
        tvCardNum.setText(mFundCabinetDetailBean.bankCardNumber.toString())
        tvInvestmentAmount.text = CommonUtils.changeMoney(mFundCabinetDetailBean.turnInAmount)
        tvChangeAmount.text = CommonUtils.changeMoney(mFundCabinetDetailBean.shiftAmount)
        tvLastAddAmount.text = CommonUtils.changeMoney(mFundCabinetDetailBean.lastShiftRequiredSupplement)
        tvCurrentAddAmount.text = CommonUtils.changeMoney(mFundCabinetDetailBean.thisShiftRequiredSupplement)
    }

    /**
     * 计算保险柜金额信息
     * */
    fun fundCalculate() {
        // Example: the text "1,234.50" with the currency symbol loses its comma and symbol in
        // getMoneyTextTrim, parses to 1234.5 and is stored as 123450.
        if (tvCashIncome.text.toString().isNotEmpty()) {
            mFundCabinetDetailBean.cashInput =
                    DoubleUtil.mul(getMoneyTextTrim(tvCashIncome.text.toString()).toDouble(), 100L)
        } else {
            mFundCabinetDetailBean.cashInput = -1
        }

        if (tvCashOutlay.text.toString().isNotEmpty()) {
            mFundCabinetDetailBean.cashOutput =
                    DoubleUtil.mul(getMoneyTextTrim(tvCashOutlay.text.toString()).toDouble(), 100L)
        } else {
            mFundCabinetDetailBean.cashOutput = -1
        }

        // When a card field is empty, the bean keeps its earlier value rather than taking -1 as
        // the cash fields do.
        if (tvCardMoney.text.toString().isNotEmpty()) {
            mFundCabinetDetailBean.bankCardAmount =
                    DoubleUtil.mul(getMoneyTextTrim(tvCardMoney.text.toString()).toDouble(), 100L)
        }

        if (tvCardNum.text.toString().isNotEmpty()) {
            mFundCabinetDetailBean.bankCardNumber = tvCardNum.text.toString().toInt()
        }

        // Example: cash in 50000, cash out 20000 and last supplement 10000 give 20000, so 20000 is
        // turned in and nothing needs to be supplemented. With cash out 45000 the result is -5000,
        // so 0 is turned in and 5000 must be supplemented.
        val diffMoney =
                mFundCabinetDetailBean.cashInput - mFundCabinetDetailBean.cashOutput - mFundCabinetDetailBean.lastShiftRequiredSupplement

        mFundCabinetDetailBean.turnInAmount = if (diffMoney < 0) 0 else diffMoney

        mFundCabinetDetailBean.thisShiftRequiredSupplement = if (diffMoney < 0) -diffMoney else 0

        // 交接现金 = 当前保险柜结存 - 本班应补足现金
        mFundCabinetDetailBean.shiftAmount =
                mFundCabinetDetailBean.cabinetAmount - mFundCabinetDetailBean.thisShiftRequiredSupplement

        // Redrawing also rewrites the inputs in changeMoney format, so the user's raw typing is
        // replaced by the formatted values.
        updateFundDetail()
    }

    /**
     * 去除一些字符
     * */
    private fun getMoneyTextTrim(s: String): String {
        val userCenter =
                UserCenter.getInstance(ActivityUtils.getTopActivity() as Context)
        val symbolUnit = userCenter.hotelSymbolUnit
        return s.trim()
                .replace(" ", "")
                .replace(symbolUnit!!, "")
                .replace(",", "")
    }

    fun getfundCabinetDetail(): FundCabinetDetailBean? {
        // The checks run in order: a cabinet has been chosen, cash in is filled, cash out is
        // filled. The first failure shows a toast and returns null. The checks read the text
        // fields, but the bean returned holds values from the last fundCalculate, so edits made
        // since then are not in it.
        if (context!!.getString(R.string.fund_choose) == tvFundCabinet.text) {
            ToastUtils.showLong(context!!.getString(R.string.fund_choose))
            return null
        }
        if (tvCashIncome.text.toString().isEmpty()) {
            ToastUtils.showLong(context!!.getString(R.string.cash_income))
            return null
        }
        if (tvCashOutlay.text.toString().isEmpty()) {
            ToastUtils.showLong(context!!.getString(R.string.cash_outlay))
            return null
        }
        return mFundCabinetDetailBean
    }

    /**
     * Implemented by the host to react when the cabinet selector text is tapped.
     */
    interface IFundListener {
        fun onItemClick()
    }

}
