/*
 * Models one app menu resource, which can nest children of the same type and carries permission
 * and interaction codes that decide how the entry behaves. Every permission helper derives from
 * privilegeFLag, and the interaction checks only return true for entries that lack permission.
 * Copies go through a Gson round trip, and navigation is handed to NavigatorUtils.
 */
package com.ixdarex.common.bean.home;

import android.content.Context;

import com.google.gson.Gson;
import com.ixdarex.common.utils.NavigatorUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppMenuBean implements Serializable {
    private static final long serialVersionUID = -8389922617882412820L;

    /**
     * Kept private so that reads go through getChildList, which never returns null.
     */
    private List<AppMenuBean> childList;

    /**
     * 应用模块父资源code
     */
    public String appParentResCode;

    /**
     * 应用模块资源id
     */
    public int resourceId;

    /**
     * 应用模块编码
     */
    public String appResCode;

    /**
     * 应用模块中文名称
     */
    public String appResNameCn;

    /**
     * 应用模块名称
     */
    public String appResName;

    /**
     * 应用模块所在页面定位
     */
    public String appWeight;
    /**
     * 后台设定是否可见
     */
    public int appVisibility;

    /**
     * 快捷入口图标地址
     */
    public String resFrequentlyIconUrl;

    /**
     * 资源编辑小图标地址
     */
    public String resEditIconUrl;

    /**
     * 应用模块跳转类型
     */
    public int appRedirectType;

    /**
     * 应用模块跳转地址
     */
    public String appRedirectUrl;

    /**
     * 应用icon地址
     */
    public String appIconUrl;

    /**
     * 应用模块描述
     */
    public String appResDesc;

    public String weight;

    /**
     * 交互类型:1-直接跳转,2-弹出Toast,3-不显示入口
     */
    public int interactType;

    /**
     * 权限标识:1-有权限,其他-无权限
     */
    public int privilegeFLag = 1;

    /**
     * 是否添加  -- 根据此字段判断添加状态
     */
    public boolean hasAdd;

    /**
     * 是否为空 --- 无实际意义   （应用商店使用）
     */
    public boolean isDeleted;

    /**
     * 红点bean
     */
    public RedPointBean redPointBean;

    public List<AppMenuBean> getChildList() {
        // Creates and stores an empty list on first access, so items added to the returned list
        // stay on this bean.
        if (childList == null) {
            childList = new ArrayList<>();
        }
        return childList;
    }

    public boolean canAdd() {
        // True only for an entry that is not yet added and still has permission.
        return !hasAdd && !isLocked();
    }

    public boolean isLocked() {
        return !hasPermission();
    }

    /**
     * 有权限
     *
     * @return true 有权限
     */
    public boolean hasPermission() {
        return privilegeFLag == 1;
    }

    public boolean needJump() {
        // The three interaction checks are mutually exclusive and all return false when the entry
        // has permission. Example: privilegeFLag 2 with interactType 2 triggers only
        // needShowToast.
        return !hasPermission() && interactType == 1;
    }

    public boolean needShowToast() {
        return !hasPermission() && interactType == 2;
    }

    public boolean needInVisible() {
        return !hasPermission() && interactType == 3;
    }

    /**
     * 通过Gson序列化得到一份深拷贝
     */
    public AppMenuBean copyBean() {
        Gson gson = new Gson();
        // Children are serialized too, so the copy's childList is a new list rebuilt from the
        // JSON.
        String string = gson.toJson(this);
        return gson.fromJson(string, AppMenuBean.class);
    }

    public static AppMenuBean getEmptyAppMenuBean() {
        AppMenuBean appMenuBean = new AppMenuBean();
        // The placeholder keeps the default privilegeFLag of 1, so it reports permission and is
        // not locked.
        appMenuBean.isDeleted = true;
        appMenuBean.appResName = "";
        return appMenuBean;
    }

    /**
     * 跳转
     */
    public void gotoWorkBeanchDetail(Context context) {
        NavigatorUtils.gotoWorkBenchDetail(context, this);
    }
}
