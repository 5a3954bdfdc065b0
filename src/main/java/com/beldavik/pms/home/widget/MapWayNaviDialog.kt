package com.beldavik.pms.home.widget

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.ixdarex.common.bean.LocationBean
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R

/**
 * Bottom sheet for a guest's shared position: shows the address and hands the place to a map app
 * for navigation.
 */
class MapWayNaviDialog(context: Context) : Dialog(context, R.style.TransDialogStyle) {

    private var mLocationBean: LocationBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_map_way_navi)
        setCanceledOnTouchOutside(true)
        val window = window!!
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = lp

        findViewById<TextView>(R.id.address_tv).text = mLocationBean?.address
        findViewById<TextView>(R.id.navi_tv).setOnClickListener {
            openMap()
            dismiss()
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener { dismiss() }
    }

    /**
     * Keeps the place and shows the dialog.
     */
    fun setData(locationBean: LocationBean) {
        mLocationBean = locationBean
        show()
        findViewById<TextView>(R.id.address_tv).text = locationBean.address
    }

    private fun openMap() {
        val bean = mLocationBean ?: return
        val uri = Uri.parse("geo:${bean.latitude},${bean.longitude}?q=${bean.latitude},${bean.longitude}(${Uri.encode(bean.address ?: "")})")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastUtils.showShort(context.getString(R.string.home_no_map_app))
        }
    }
}
