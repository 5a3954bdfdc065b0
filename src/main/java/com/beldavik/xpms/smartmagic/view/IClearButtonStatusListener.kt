/*
 * Callback the filter popup hands to its adapters to restyle its clear button.
 */
package com.beldavik.xpms.smartmagic.view

interface IClearButtonStatusListener {

    fun onStatusCheck()

}
