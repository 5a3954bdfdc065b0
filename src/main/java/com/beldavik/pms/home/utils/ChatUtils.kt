package com.beldavik.pms.home.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.View
import androidx.core.content.ContextCompat
import com.beldavik.pms.home.R

/**
 * Text helpers for chat bubbles.
 */
object ChatUtils {

    /**
     * The message with each web address turned into a link in [colorRes] that opens the address.
     * Null gives an empty text.
     */
    @JvmStatic
    fun dealUrlMsg(context: Context, msg: String?, colorRes: Int): CharSequence {
        if (msg.isNullOrEmpty()) return ""
        val spannable = SpannableString(msg)
        val color = ContextCompat.getColor(context, colorRes)
        val matcher = Patterns.WEB_URL.matcher(msg)
        while (matcher.find()) {
            val url = matcher.group()
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val address = if (url.startsWith("http://") || url.startsWith("https://")) url else "http://$url"
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(address))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    if (intent.resolveActivity(widget.context.packageManager) != null) {
                        widget.context.startActivity(intent)
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = true
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * The sensitive-word notice, in the warning colour.
     */
    @JvmStatic
    fun dealSensitiveWord(context: Context, msg: String): CharSequence {
        val spannable = SpannableString(msg)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.cFFFF4D4F)),
            0, msg.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
