/*
 * A form row view that inflates its own layout and reads XML attributes once during construction.
 * Those flags decide which children show: the title, a read-only text or an editable field for the
 * value, a required star, and a scan icon or an arrow. When the title-arrow flag is set, tapping
 * the left area opens a picker of ID types. The picked code is stored in idType, its label
 * replaces the title, and the listener is told whether the code is 1. setIdType applies the same
 * code-to-label mapping from code, and getContainStr reads whichever value view isEdit selected.
 */
package com.beldavik.xpms.order.widget

import android.content.Context
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixdarex.common.customview.SingleTextPickerView
import com.ixdarex.core.messagebus.manager.LeMessageManager
import com.ixdarex.core.messagebus.message.LeMessage
import com.ixdarex.core.messagebus.config.LeMessageIds
import com.ixdarex.core.protocol.card.IDCardActivityConfig
import com.beldavik.xpms.order.R

/**
 * @Describe  自定义的中间一整排文字描述的View
 */
class LyCheckInPeopleItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * These lazy lookups only work once the layout is inflated, which init does before anything
     * touches them.
     */
    private val perferenceTitleArrow by lazy { v<ImageView>(R.id.perference_title_arrow) }
    private val lineIdType by lazy { v<View>(R.id.line_id_type) }
    private val llLeft by lazy { v<LinearLayout>(R.id.ll_left) }
    private val perferenceScan by lazy { v<ImageView>(R.id.perference_scan) }
    private val perferenceArrow by lazy { v<ImageView>(R.id.perference_arrow) }
    private val rlRight by lazy { v<RelativeLayout>(R.id.rl_right) }
    private val tvMustStar by lazy { v<TextView>(R.id.tv_must_star) }
    private val rootBg by lazy { v<RelativeLayout>(R.id.root_bg) }

    private var titleStr: String? = null
    private var msgHintStr: String? = null

    private var mEdit: EditText? = null
    private var mMsg: TextView? = null
    private var mArrow: ImageView? = null
    /**
     * Holds the attribute title at first and the ID type label after a pick or setIdType, so
     * getIdName reads this view.
     */
    internal var mTitle: TextView? = null
    /**
     * A code from the set 1, 2, 3, 4, 35 or 99 used by the picker and setIdType, defaulting to 1.
     */
    internal var idType = 1

    private var isArrow = true
    private var isTitleArrow = false
    private var isScan = false
    private var isEdit = false
    private var isMust = false
    private var isId = false

    private var oldMesStr: String? = null

    private var onChangeListener: OnChangeListener? = null

    /**
     * Order matters: initView looks up children and reads the flags, so inflation and attribute
     * parsing must both come first.
     */
    init {
        View.inflate(context, R.layout.item_check_in_people_info, this)
        initAttrs(context, attrs, defStyleAttr)
        initView()
    }

    /**
     * The view type is inferred from the caller's type argument, for example
     * v<ImageView>(R.id.perference_scan).
     */
    private fun <T : View?> v(id: Int): T = findViewById(id)

    private fun initAttrs(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Each flag falls back to its field's initial value when the attribute is absent, so
        // is_arrow defaults to true and the rest to false.
        val arr = context.obtainStyledAttributes(attrs, R.styleable.LyCheckInItemView, defStyleAttr, 0)
        try {
            isScan = arr.getBoolean(R.styleable.LyCheckInItemView_is_scan, isScan)
            isTitleArrow = arr.getBoolean(R.styleable.LyCheckInItemView_is_title_arrow, isTitleArrow)
            isArrow = arr.getBoolean(R.styleable.LyCheckInItemView_is_arrow, isArrow)
            isEdit = arr.getBoolean(R.styleable.LyCheckInItemView_is_edit, isEdit)
            isMust = arr.getBoolean(R.styleable.LyCheckInItemView_is_must, isMust)
            isId = arr.getBoolean(R.styleable.LyCheckInItemView_is_id, isId)
            titleStr = arr.getString(R.styleable.LyCheckInItemView_perference_title)
            msgHintStr = arr.getString(R.styleable.LyCheckInItemView_perference_msg_hint)
        } finally {
            // Recycling in finally releases the typed array even if a lookup throws.
            arr.recycle()
        }
    }

    private fun initView() {
        mTitle = findViewById(R.id.perference_title)
        mMsg = findViewById(R.id.perference_msg)
        mArrow = findViewById(R.id.perference_arrow)
        mEdit = findViewById(R.id.perference_edit)

        if (isTitleArrow) {
            perferenceTitleArrow.visibility = View.VISIBLE
            lineIdType.visibility = View.VISIBLE
            llLeft.setOnClickListener {
                // The list is rebuilt on every tap, in the same order as the index mapping below.
                val listCardBeans: ArrayList<SingleTextPickerView.CardBean> = ArrayList()
                listCardBeans.add(
                    SingleTextPickerView.CardBean(
                        1,
                        getContext().getString(R.string.order_id_type_shengfen)
                    )
                ) //身份证
                listCardBeans.add(
                    SingleTextPickerView.CardBean(
                        2,
                        getContext().getString(R.string.order_id_type_huzha)
                    )
                )
                listCardBeans.add(
                    SingleTextPickerView.CardBean(
                        3,
                        getContext().getString(R.string.order_id_type_junguanzheng)
                    )
                )//军官证
                listCardBeans.add(
                    SingleTextPickerView.CardBean(
                        4,
                        getContext().getString(R.string.order_id_type_gangaotai)
                    )
                )//港澳台
                listCardBeans.add(
                    SingleTextPickerView.CardBean(
                        35,
                        getContext().getString(R.string.order_id_type_taibaozheng)
                    )
                )//台胞证
                listCardBeans.add(
                    SingleTextPickerView.CardBean(
                        99,
                        getContext().getString(R.string.order_id_type_other)
                    )
                )//其它

                // Turns the stored code into a list position, for example 35 gives 4; a code
                // outside the six leaves 0, so the first entry is preselected.
                var selectIndex = 0 //默认身份证
                when (idType) {
                    1 -> selectIndex = 0
                    2 -> selectIndex = 1
                    3 -> selectIndex = 2
                    4 -> selectIndex = 3
                    35 -> selectIndex = 4
                    99 -> selectIndex = 5
                }
                val singleTextPickerView = SingleTextPickerView(
                    getContext(),getContext().getString(R.string.order_check_id_card),
                    listCardBeans, selectIndex
                )
                singleTextPickerView.setListener(object : SingleTextPickerView.IClickListener {
                    // The listener is called before idType is assigned, so a getidType call made
                    // from inside it still returns the previous code.
                    override fun onSelectItem(date: SingleTextPickerView.CardBean) {
                        //证件类型改变时，是判断是否展示国籍
                        onChangeListener?.onIsOpration(1 == date.id)
                        idType=date.id
                        mTitle?.text = date.cardNo
                    }
                })
                singleTextPickerView.showTimePicker()
            }
        } else {
            perferenceTitleArrow.visibility = View.GONE
            lineIdType.visibility = View.GONE
        }


        if (isScan) {
            perferenceScan.visibility = View.VISIBLE
            // In scan mode the scan icon takes the arrow's place in the right area.
            perferenceArrow.visibility = View.GONE
            // The click is set on the whole right area, not only the icon, and it dispatches a
            // go-activity message carrying an IDCardActivityConfig.
            rlRight.setOnClickListener {
                LeMessageManager.getInstance().dispatchMessage(
                        LeMessage(
                                LeMessageIds.MSG_ACTION_GO_ACTIVITY,
                                IDCardActivityConfig(context, 257)
                        )
                )
            }
        } else {
            perferenceScan.visibility = View.GONE
            perferenceArrow.visibility = View.VISIBLE
        }

        if (isMust) {
            tvMustStar.visibility = View.VISIBLE
        } else {
            tvMustStar.visibility = View.GONE
        }

        // A null or empty title hides the title view completely, not just its text.
        if (TextUtils.isEmpty(titleStr)) {
            mTitle?.visibility = View.GONE
        } else {
            mTitle?.visibility = View.VISIBLE
            mTitle?.text = titleStr
        }

        // isEdit chooses which of the two value views is shown, and the hint is put on that one.
        if (isEdit) {
            mMsg?.visibility = View.GONE
            mEdit?.visibility = View.VISIBLE
            mEdit?.hint = msgHintStr
        } else {
            mMsg?.visibility = View.VISIBLE
            mEdit?.visibility = View.GONE
            mMsg?.hint = msgHintStr
        }
        // When isArrow is false the whole right area is hidden, which takes the scan icon and its
        // click with it.
        if (isArrow) {
            rlRight.visibility = View.VISIBLE
        } else {
            rlRight.visibility = View.GONE
        }

        // Limits typing to ASCII digits and letters; the limit is set on the edit field only, so
        // it matters only when isEdit is true.
        if (isId) {
            mEdit?.keyListener = DigitsKeyListener.getInstance("0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ")
        }

    }

    /**
     * 设置不是必填项
     */
    fun setNoMust() {
        // Nothing turns the star back on after this, since initView is the only other place that
        // reads isMust.
        isMust = false
        tvMustStar.visibility = View.GONE
    }


    fun setMsgStr(msgStr: String?) {
        // Null or empty input clears the visible value view and puts the attribute hint back.
        if (TextUtils.isEmpty(msgStr)) {
            if (isEdit) {
                mEdit?.setText("")
                mEdit?.hint = msgHintStr
            } else {
                mMsg?.text = ""
                mMsg?.hint = msgHintStr
            }
        } else {
            if (isEdit) {
                mEdit?.setText(msgStr)
            } else {
                mMsg?.text = msgStr
            }
        }
    }


    /**
     * 获取值
     *
     * @return
     */
    fun getContainStr(): String {
        // Reads from the same view that setMsgStr writes to, chosen by isEdit.
        return if (isEdit) {
            mEdit?.text.toString()
        } else {
            mMsg?.text.toString()
        }
    }

    /**
     * 获取证件类型
     *
     * @return
     */
    fun getidType(): Int {
        return idType
    }

    /**
     * 获取证件类型
     *
     * @return
     */
    fun getIdName(): String {
        return mTitle?.text.toString()
    }


    /**
     * 设置证件类型
     *
     * @param idType
     */
    fun setIdType(idType: Int) {
        // Codes outside the five listed, for example 7, show the "other" label, but idType keeps
        // 7, and the picker would then preselect the first entry.
        this.idType = idType
        var id = R.string.order_id_type_shengfen
        if (this.idType == 1) {
            id = R.string.order_id_type_shengfen
        } else if (this.idType == 2) {
            id = R.string.order_id_type_huzha
        } else if (this.idType == 3) {
            id = R.string.order_id_type_junguanzheng
        } else if (this.idType == 4) {
            id = R.string.order_id_type_gangaotai
        } else if (this.idType == 35) {
            id = R.string.order_id_type_taibaozheng
        } else {
            id = R.string.order_id_type_other
        }
        mTitle?.text = context.getString(id)

        // Uses the same rule as the picker, so only code 1 sends true.
        onChangeListener?.onIsOpration(idType == 1)
    }

    /**
     * 返回编辑框
     */
    fun getEdit(): EditText? {
        return mEdit
    }

    /**
     * init sends no notification, so a listener set after construction hears only later picks and
     * setIdType calls.
     */
    fun setOnChangeListener(onChangeListener: OnChangeListener) {
        this.onChangeListener = onChangeListener
    }
    /**
     * A single callback that carries true when the current ID type code is 1.
     */
    interface OnChangeListener {
        fun onIsOpration(isOpration: Boolean)
    }

    //设置是否可以弹窗选择/new京外用户选择国籍 外国人用户
    fun setIsOpration(isOpration: Boolean) {
        // False greys the row and fills the read-only text with a fixed string; true clears that
        // text so the select-nation hint shows. Only mMsg changes here, never mEdit.
        if (!isOpration) {
            rootBg.background = ContextCompat.getDrawable(context, R.color.cFFF1F3F5)
            mMsg?.text = context.getString(R.string.channelorder_other)
            mMsg?.setTextColor(ContextCompat.getColor(context, R.color.cAAAAAA))

        } else {
            rootBg.background = ContextCompat.getDrawable(context, R.color.transparent)
            mMsg?.text = ""
            mMsg?.hint = context.getString(R.string.order_check_in_hint_select_nation)
            mMsg?.setTextColor(ContextCompat.getColor(context, R.color.cff666666))
        }
    }


}
