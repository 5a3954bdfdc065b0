/*
 * Holds app-menu state in memory for the whole process: the full menu tree, the frequently-used
 * resource attachment, and the currently selected menu item. A selection can be set directly or
 * looked up by a path of appResCodes that walks down the tree from the top level. clearCache drops
 * all three values, and setData creates a new list again afterwards.
 */
package com.ixdarex.common.repository

import android.text.TextUtils
import com.ixdarex.common.bean.home.AppMenuBean
import com.ixdarex.common.bean.home.FrequentlyUsedResourceAttachment

object AppMenuRepository {
    /*** 菜单数据  */
    private var sAppMenuBeans: ArrayList<AppMenuBean>? = null
    private var sAttachment: FrequentlyUsedResourceAttachment? = null
    private var sSelectAppMenu: AppMenuBean? = null

    @JvmStatic
    fun getAppMenuBean(): AppMenuBean {
        // Never returns null: with no selection, or after setSelectData(null), a new empty bean is
        // created and kept.
        if (sSelectAppMenu == null) {
            sSelectAppMenu = AppMenuBean.getEmptyAppMenuBean()
        }
        return sSelectAppMenu!!
    }

    @JvmStatic
    fun setSelectData(appMenuBean: AppMenuBean?) {
        sSelectAppMenu = appMenuBean
    }

    @JvmStatic
    fun setSelectDataByAppResCode(vararg appResCodeArgs: String) {
        sSelectAppMenu = findAppMenuBeanByAppResCode(*appResCodeArgs)
    }

    @JvmStatic
    fun setData(items: List<AppMenuBean>?) {
        // A null items argument keeps the previous contents. Otherwise the items are copied into
        // the repository's own list, so later changes to the caller's list do not show up here.
        if (null == sAppMenuBeans) {
            sAppMenuBeans = ArrayList()
        }
        if (items != null && sAppMenuBeans != null) {
            sAppMenuBeans?.apply {
                clear()
                addAll(items)
            }
        }
    }

    @JvmStatic
    fun setAttachments(attachment: FrequentlyUsedResourceAttachment) {
        sAttachment = attachment
    }

    @JvmStatic
    fun getAttachment() = sAttachment

    /**
     * 查询高频应用中的bean
     */
    @JvmStatic
    fun findAttachmentByAppResCode(
        appResCode: String,
        resourceAttachment: FrequentlyUsedResourceAttachment?,
    ): AppMenuBean? {
        val appMenuBean: AppMenuBean? = resourceAttachment?.frequentlyUsedResourceList
            ?.firstOrNull { it.appResCode == appResCode }

        //去除空的appResCode
        appMenuBean?.apply {
            // This removes children from the attachment's own list in place, so the stored
            // attachment changes too.
            childList?.removeIf { TextUtils.isEmpty(it.appResCode) }
        }

        return appMenuBean
    }

    /**
     * 根据appResCode查找bean
     */
    @JvmStatic
    fun findAppMenuBeanByAppResCode(vararg appResCodeArgs: String?): AppMenuBean? {
        try {
            var bean: AppMenuBean? = null
            sAppMenuBeans?.run {
                if (isNotEmpty()) {
                    // Each code searches one level deeper. For example, ("A", "B") finds A at the
                    // top level and then B among A's children. If a code is missing, the loop
                    // stops and the result is null.
                    var list: ArrayList<AppMenuBean>? = ArrayList(this)
                    for (appResCode in appResCodeArgs) {
                        bean = list?.firstOrNull { it -> it.appResCode == appResCode }
                        // If a child list is not an ArrayList, list becomes null, so the next code
                        // finds nothing.
                        list = bean?.childList as? ArrayList<AppMenuBean>
                        if (null == bean) {
                            break
                        }
                    }
                }
            }
            return bean
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 清除内存
     */
    @JvmStatic
    fun clearCache() {
        sAppMenuBeans = null
        sAttachment = null
        sSelectAppMenu = null
    }
}
