/*
 * Open ValueFormatter subclass with no overrides, so it keeps the default formatting.
 */
package com.beldavik.xpms.smartmagic.widget

import com.github.mikephil.charting.formatter.ValueFormatter

open class StringDataAxisValueFormatter:ValueFormatter (){
}
