/*
 * Sends analytics data to the Sensors Data SDK. setSuperProperties builds properties attached to
 * every later event (language, user roles, hotel details) from the session stored in UserCenter,
 * registers them in place of any earlier ones, and sets the user profile. The values are a
 * snapshot taken at the time of the call, and later events carry it until the method runs again.
 * Each other method builds one JSON property object and sends one page view, startup, click or
 * timed event. Most methods catch exceptions and print the stack trace, so a failure drops that
 * data without reaching the caller.
 */
package com.ixdarex.common.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.bean.home.RoleBean;
import com.ixdarex.common.bean.home.StaffInfoBean;
import com.ixdarex.common.bean.loginLib.UserInfo;
import com.ixdarex.common.db.UserCenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据埋点工具类
 */
public class SensorsUtils {

    public static void setSuperProperties() {
        String languageType = "";
        // Any language type other than "zh-CN" gets the English label.
        if (MultiLanguageUtil.getInstance().getLanguageType().equals("zh-CN")) {
            languageType = "中文";
        } else {
            languageType = "英语";
        }
        UserCenter userCenter = UserCenter.getInstance(Utils.getApp());
        UserInfo userInfo = userCenter.getUserInfoBean();
        StaffInfoBean staffinfoBean = userCenter.getUserRoles();
        // "-" is the role placeholder when there is no staff info or role list, and it is also
        // reused as the user id when no user is logged in.
        String userRole = "-";

        StringBuilder rolsBuilder = new StringBuilder(userRole);
        if (staffinfoBean != null) {
            // User groups 2 and 4 replace the role list with a single admin label. Only other
            // groups read the role list, and a null or empty list leaves "-".
            if (staffinfoBean.getUserGroup() == 2) {
                rolsBuilder = new StringBuilder();
                rolsBuilder.append("管理员");
            } else if (staffinfoBean.getUserGroup() == 4) {
                rolsBuilder = new StringBuilder();
                rolsBuilder.append("超级管理员");
            } else {
                if (staffinfoBean.getRoles() != null && !staffinfoBean.getRoles().isEmpty()) {
                    rolsBuilder = new StringBuilder();
                    for (RoleBean roleBean : staffinfoBean.getRoles()) {
                        // Example: roles with nameCn "A" and "B" build "A,B,", and the trailing
                        // comma is then removed, giving "A,B".
                        rolsBuilder.append(roleBean.getNameCn()).append(",");
                    }
                    if (rolsBuilder.length() >= 1) {
                        rolsBuilder.deleteCharAt(rolsBuilder.length() - 1);
                    }
                }
            }
        }

        String roleTogether = rolsBuilder.toString();
        String systemVersion = "-";
        ChooseHotel hotelBean = userCenter.getLoginHotelBean();

        if (hotelBean != null) {
            // typeVersion 1 maps to one edition label and any other value to the second. The value
            // stays "-" when no hotel is stored.
            systemVersion = hotelBean.typeVersion==1? "致简版" :"致臻版";
        }

        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("program_type", "Android-PMS");
            superProperties.put("system_version", systemVersion);
            superProperties.put("language_type", languageType);
            superProperties.put("ly_platform", "PMS");
            superProperties.put("ly_system", "-");
            superProperties.put("lyuser_roles", roleTogether);

            String hotelId = "-";
            String hotelName = "-";
            String systemType = "-";
            String hotelType = "-";
            String groupName = "-";
            if (hotelBean != null) {
                hotelId = String.valueOf(hotelBean.id);
                hotelName = hotelBean.name;
                // Only groupId 66 gets the group label and a hotel type taken from
                // managementTypeName, using the unset label when that name is empty. Every other
                // group gets "其他" for both.
                groupName = hotelBean.groupId == 66 ? "旅悦集团" : "其他";
                // systemType values 1, 2 and 3 each map to their own label, and any other value
                // maps to "其他".
                systemType = hotelBean.systemType == 1 ? "正式门店" : hotelBean.systemType == 2? "测试门店" : hotelBean.systemType == 3? "正式商业化门店": "其他";
                hotelType = hotelBean.groupId == 66 ? (TextUtils.isEmpty(hotelBean.managementTypeName) ? "未设置" : hotelBean.managementTypeName) : "其他";
            }
            superProperties.put("hotel_id", hotelId);
            superProperties.put("hotel_name", hotelName);
            superProperties.put("group_name", groupName);
            superProperties.put("system_type", systemType);
            superProperties.put("hotel_type", hotelType);

            // Clearing before registering drops every super property set earlier, including any
            // registered outside this method, so later events carry exactly the set built here.
            SensorsDataAPI.sharedInstance().clearSuperProperties();
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //userid
        try {
            // The profile update has its own try block, so it still runs if building the super
            // properties failed.
            JSONObject ulineProperties = new JSONObject();
            // The id is the logged-in user's id, or "-" when there is no stored user info.
            ulineProperties.put("lyuser_id", userInfo != null ? userInfo.id : userRole);
            ulineProperties.put("lyuser_roles", roleTogether);
            SensorsDataAPI.sharedInstance().profileSet(ulineProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面浏览
     *
     * @param currentElementTitle 页面标题
     * @param lastElementTitle    页面名称
     */
    public static void appViewFragmentScreen(String currentElementTitle, String lastElementTitle) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", currentElementTitle)
                    .put("$screen_name", lastElementTitle);

            // The page is identified only by $title and $screen_name in the properties.
            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面浏览
     *
     * @param currentElementTitle 页面标题
     * @param lastElementTitle    页面，类名作为页面名称
     */
    public static void appViewFragmentScreen(String currentElementTitle, Fragment lastElementTitle) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$title", currentElementTitle)
                    .put("$screen_name", lastElementTitle.getClass().getName());

            SensorsDataAPI.sharedInstance().trackViewScreen(null, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动成功埋点
     *
     * @param start                  启动来源
     * @param landing_page_name      落地页名称
     */
    public static void startUp(String start, String landing_page_name) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("starting_source", start);
            // Login state means only that the stored user info string is non-empty.
            boolean isLogin = !TextUtils.isEmpty(UserCenter.getInstance(Utils.getApp().getApplicationContext()).getUserInfo());
            String locationType = isLogin ? "是" : "否";
            properties.put("is_login", locationType);
            properties.put("landing_page_name", landing_page_name);
            // landing_page_duration is always sent as an empty string.
            properties.put("landing_page_duration", "");
            SensorsDataAPI.sharedInstance().track("startup_success", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置控件的元素名称属性
     *
     * @param view   控件
     * @param eleTit 元素名称
     */
    public static void setViewNameProperties(View view, String eleTit) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("element_name", eleTit);
            SensorsDataAPI.sharedInstance().setViewProperties(view, properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控件点击
     *
     * @param view 控件点击统计属性
     */
    public static void setViewAppClick(View view) {
        // Unlike the other methods, this call is not wrapped in a try/catch, so SDK exceptions
        // reach the caller.
        SensorsDataAPI.sharedInstance().trackViewAppClick(view);
    }


    /**
     * 订单页面点击
     */
    public static void orderEntry(String eleTit, String pageTitle, String btn_name, long duration) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("page_title", eleTit);
            properties.put("operation_entrance", pageTitle);
            properties.put("order_entry", btn_name);
            // Integer division drops the remainder before the value is sent as a string. For
            // example, 2500 gives "2" and 999 gives "0".
            properties.put("event_duration", String.valueOf(duration / 1000));
            SensorsDataAPI.sharedInstance().track("orderentry_duration", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退房页面埋点
     */
    public static void checkOut(String pageTitle, String pms_check_out, long duration) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("operation_entrance", pageTitle);
            properties.put("check_out", pms_check_out);
            // The same truncating division by 1000 applies here.
            properties.put("event_duration", String.valueOf(duration / 1000));
            SensorsDataAPI.sharedInstance().track("checkout_duration", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
