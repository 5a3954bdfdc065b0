/*
 * Fills a ViewFlipper with one inflated row per to-do item and decides whether it rotates.
 * setNeedDealFlipping removes the old rows first, so calling it again replaces the content instead
 * of appending. Taps are debounced by CommonUtils.isFastClick. Items of type 3 open a workbench
 * entry found in AppMenuRepository; all other items open bean.msgUrl in PopProtocolActivity.
 * Rotation, every 4000 ms, runs only when there is more than one row.
 */
package com.beldavik.pms.home.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.widget.TextView
import android.widget.ViewFlipper

import com.ixdarex.common.activity.PopProtocolActivity
import com.ixdarex.common.bean.owner.ToDoBean
import com.ixdarex.common.repository.AppMenuRepository
import com.ixdarex.common.utils.CommonUtils
import com.ixdarex.common.utils.NavigatorUtils
import com.ixdarex.common.utils.SensorsUtils
import com.ixdarex.common.utils.ToastUtils
import com.beldavik.pms.home.R

/**
 * 处理首页待办事宜轮播图
 */
class FlippingUtils {
    companion object {
        fun setNeedDealFlipping(context: Context, vf: ViewFlipper, todoList: List<ToDoBean>, sensorPre: String) {
            vf.setInAnimation(context, R.anim.information_in)
            vf.setOutAnimation(context, R.anim.information_out)
            vf.flipInterval = 4000
            vf.removeAllViews()

            for (bean in todoList) {
                // This cast needs context to be an Activity; any other Context throws
                // ClassCastException on the first item, while an empty list never reaches it.
                val child = (context as Activity).layoutInflater.inflate(R.layout.need_deal_child_layout, null)
                val childNeedDealTitleTv = child.findViewById<TextView>(R.id.child_need_deal_title_tv)
                childNeedDealTitleTv.text = bean.name

                child.setOnClickListener {
                    if (!CommonUtils.isFastClick()) {
                        if (bean.type == 3) {
                            val code = AppMenuRepository.findAppMenuBeanByAppResCode(
                                "q6AfEGmd",
                                "q6AfEGmdykYGBhyF",
                                "q6AfEGmdykYGBhyFu40s8Ewq"
                            )
                            // A null lookup result means there is no matching menu entry, so the
                            // user gets a no-permission toast instead of navigation.
                            if (code == null) {
                                ToastUtils.showLong(context.getString(com.ixdarex.common.R.string.no_permission))
                            } else {
                                NavigatorUtils.gotoWorkBenchDetail(context, code)
                            }
                        } else {
                            // Items with an empty or null msgUrl ignore the tap completely.
                            if (!TextUtils.isEmpty(bean.msgUrl)) {
                                // Tags the tapped view with a name built from the caller's
                                // sensorPre prefix before navigating.
                                SensorsUtils.setViewNameProperties(it, "$sensorPre-待办事项")

                                PopProtocolActivity.startActivity(
                                    context, bean.msgUrl, bean.name, bean.name,
                                    true
                                )
                            }
                        }
                    }
                }
                vf.addView(child)
            }
            // An empty list or a single row stops flipping, since there is nothing to rotate to.
            // The isFlipping check keeps a running flipper from being restarted.
            if (vf.childCount > 1) {
                if (!vf.isFlipping) {
                    vf.startFlipping()
                }
            } else {
                vf.stopFlipping()
            }
        }
    }
}
