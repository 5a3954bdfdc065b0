/*
 * Shows a full-width dialog at the bottom of the screen that lets the user pick Chinese or
 * English. Tapping either option stores the language through MultiLanguageUtil, repaints both
 * options so the active one is highlighted, posts a LoginLanguageEvent on the event bus and closes
 * the dialog. showView is the entry point: it shows the dialog and then refreshes the highlight.
 */
package com.ixdarex.common.customview

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixdarex.common.R
import com.ixdarex.common.bean.LoginLanguageEvent
import com.ixdarex.common.utils.EventBusUtils
import com.ixdarex.common.utils.MultiLanguageUtil
import org.jetbrains.anko.textColor

/**
 * A null context throws at the !! before the dialog is built.
 */
class LanguageDialog(context: Context?) : Dialog(context!!, R.style.TransDialogStyle) {
    /**
     * Resolved on first access, which must come after setContentView in onCreate.
     */
    private val zhTv by lazy { findViewById<TextView>(R.id.zh_tv) }
    private val engTv by lazy { findViewById<TextView>(R.id.eng_tv) }
    private val dismissTv by lazy { findViewById<TextView>(R.id.dismiss_tv) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.language_layout)
        setCancelable(false)
        setCanceledOnTouchOutside(true)
        //透明的区域，点击消失效果
        val window = window
        window!!.setGravity(Gravity.BOTTOM) // 此处可以设置dialog显示的位置
        val lp = window.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setWindowAnimations(R.style.pop_bottom_anim) // 添加动画

        zhTv.setOnClickListener {
            // These tags are the same strings updateView compares against, so the highlight
            // follows the stored choice.
            MultiLanguageUtil.getInstance().updateLanguage("zh-CN")
            updateView()
            resetLanguage()
        }

        engTv.setOnClickListener {
            MultiLanguageUtil.getInstance().updateLanguage("en-US")
            updateView()
            resetLanguage()
        }

        dismissTv.setOnClickListener {
            dismiss()
        }

        updateView()

        setOnDismissListener {
            dismiss()
        }
    }

    /**
     * Both language options end here after updating the language: the event is posted first, then
     * the dialog closes.
     */
    private fun resetLanguage() {
        EventBusUtils.postEvent(LoginLanguageEvent())
        dismiss()
    }


    private fun updateView() {
        // Only "zh-CN" highlights the Chinese option; any other stored value, including none,
        // highlights English.
        if (MultiLanguageUtil.getInstance().getLanguageType() == "zh-CN") {
            zhTv.apply {
                textColor = ContextCompat.getColor(context, R.color.colorWhite)
                background = ContextCompat.getDrawable(context, R.drawable.shape_ff4487fa_radius_4)
            }
            engTv.apply {
                textColor = ContextCompat.getColor(context, R.color.cFF5D6572)
                background = ContextCompat.getDrawable(context, R.drawable.shape_fff5f7fa_radius_4)
            }
        } else {
            zhTv.apply {
                textColor = ContextCompat.getColor(context, R.color.cFF5D6572)
                background = ContextCompat.getDrawable(context, R.drawable.shape_fff5f7fa_radius_4)
            }
            engTv.apply {
                textColor = ContextCompat.getColor(context, R.color.colorWhite)
                background = ContextCompat.getDrawable(context, R.drawable.shape_ff4487fa_radius_4)
            }
        }
    }

    fun showView() {
        // Re-applies the highlight so it matches the language stored at the moment of showing.
        // show() runs onCreate (setContentView) first, so the views exist when updateView looks them up.
        show()
        updateView()
    }
}
