// Stands in for the Anko helpers the app imports: view properties (textColor, backgroundDrawable,
// imageResource, singleLine, padding), dip() and the layout size constants.
@file:JvmName("AnkoStandIn")

package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

/** The app imports this name; a View's own setBackgroundDrawable is what calls reach. */
@JvmName("setBackgroundDrawableOf")
fun View.setBackgroundDrawable(drawable: Drawable?) {
    background = drawable
}

/** Write-only: an ImageView does not keep the id of the image it shows. */
var ImageView.imageResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setImageResource(value)

var TextView.singleLine: Boolean
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(value) = setSingleLine(value)

/** Sets the same padding on all four sides; reads the left one. */
var View.padding: Int
    get() = paddingLeft
    set(value) = setPadding(value, value, value, value)
