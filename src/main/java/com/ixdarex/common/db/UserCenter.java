/*
 * Keeps the signed-in user's session on the device: user info, selected hotel and group, roles,
 * price limits, message and IM tokens, business dates and a few UI choices. Each is held in
 * CommSharedPreferencesUtil as a string or int, with objects stored as JSON. One instance, built
 * from the application context, serves all callers. Setters serialize beans and clear the key on
 * null; getters parse the JSON back and, when nothing is stored, return null or a fresh empty bean
 * depending on the method. A SYSTEM flag decides whether business dates come from PMS job values
 * or POS service time, and some setters also call SensorsUtils or SensorsDataAPI.
 */
package com.ixdarex.common.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixdarex.common.LyConfig;
import com.ixdarex.common.R;
import com.ixdarex.common.bean.HotelPriceBean;
import com.ixdarex.common.bean.home.ChooseGroup;
import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.bean.home.GroupStaffAttachment;
import com.ixdarex.common.bean.home.StaffInfoBean;
import com.ixdarex.common.bean.loginLib.LoginFlagBean;
import com.ixdarex.common.bean.loginLib.UserInfo;
import com.ixdarex.common.bean.message.MessageToken;
import com.ixdarex.common.net.CommParamsInterceptorUtil;
import com.ixdarex.common.net.persistentcookiejar.persistence.SerializableCookie;
import com.ixdarex.common.utils.CommSharedPreferencesUtil;
import com.ixdarex.common.utils.DeviceUtils;
import com.ixdarex.common.utils.GsonUtil;
import com.ixdarex.common.utils.JsonUtils;
import com.ixdarex.common.utils.SPUtils;
import com.ixdarex.common.utils.SensorsUtils;
import com.ixdarex.common.utils.TimeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * 用户数据中心
 */

public class UserCenter {

    private Context mContext;
    private static UserCenter instance;
    private CommSharedPreferencesUtil sharedPreferences;

    private UserCenter(Context mContext) {
        // Keeps the application context, not the caller's, so the singleton does not hold on to an
        // activity.
        this.mContext = mContext.getApplicationContext();
        sharedPreferences = CommSharedPreferencesUtil.getInstance(mContext.getApplicationContext());
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static UserCenter getInstance(Context mContext) {
        if (instance == null) {
            instance = new UserCenter(mContext);
        }
        return instance;
    }

    /**
     * 获取系统组装当前业务日期，兼容PMS和POS
     *
     * @return String
     */
    public String getSystemBusinessDate() {
        // The SYSTEM key defaults to SYSTEM_PMS, so with no flag stored the PMS job business date
        // is returned even when it is empty; any other value takes the POS service date and falls
        // back to today's date when none is stored.
        String system = SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS");
        if (system.equals("SYSTEM_PMS"))
            return getInstance(mContext).getJobBusinessDate();
        String serviceTime = getInstance(mContext).getServiceTime();
        if (TextUtils.isEmpty(serviceTime))
            serviceTime = TimeUtils.getCurrentDay();
        return serviceTime;
    }

    /**
     * 获取系统组装当前业务时间，兼容PMS和POS
     *
     * @return String
     */
    public String getSystemBusinessTime() {
        // Makes the same choice as getSystemBusinessDate: PMS returns the stored request time in
        // milliseconds as text, and other systems return the POS millisecond time, falling back to
        // TimeUtils.getCurrentTime when it is empty.
        String system = SPUtils.getInstance().getString("SYSTEM", "SYSTEM_PMS");
        if (system.equals("SYSTEM_PMS"))
            return getInstance(mContext).getJobBusinessTime();
        String serviceMillisTime = getInstance(mContext).getServiceMillisTime();
        if (TextUtils.isEmpty(serviceMillisTime))
            serviceMillisTime = TimeUtils.getCurrentTime();
        return serviceMillisTime;
    }

    /**
     * 获取POS的系统时间
     *
     * @return String
     */
    public String getServiceTime() {
        return sharedPreferences.getString("service_time", "");
    }

    /**
     * A positive time stores both the formatted date and the raw millisecond value; zero or a
     * negative time clears both, so getSystemBusinessDate then falls back to today.
     */
    public void setServiceTime(long time) {
        if (time > 0) {
            // 减去 4 小时后按 UTC+8 格式化
            sharedPreferences.putString("service_time", TimeUtils.millis2StringYMRByTimezone(time - 14400000L, 8));
            // The millisecond value is kept unshifted, unlike the formatted date above.
            sharedPreferences.putString("service_millis_time", String.valueOf(time));
        } else {
            sharedPreferences.putString("service_time", "");
            sharedPreferences.putString("service_millis_time", "");
        }
    }

    public String getServiceMillisTime() {
        return sharedPreferences.getString("service_millis_time");
    }

    /**
     * An empty json means sign-out: the login flag is cleared and analytics logs in with the
     * Android ID instead of a user id. Otherwise the json must parse to a UserInfo, whose id
     * becomes the analytics login.
     */
    public void setUserInfo(String json) {
        if (TextUtils.isEmpty(json)) {
            setUserFlag(null);
            SensorsDataAPI.sharedInstance().login(DeviceUtils.getAndroidID());
        } else {
            UserInfo tmpInfo = JsonUtils.fromJson(json, UserInfo.class);
            SensorsDataAPI.sharedInstance().login(String.valueOf(tmpInfo.id));
        }
        // The json is stored even when empty, and super properties are refreshed only after a
        // non-empty value is saved.
        sharedPreferences.putString("T_local_user", json);
        if (!TextUtils.isEmpty(json))
            SensorsUtils.setSuperProperties();
    }

    public void setGroupStaffAttach(GroupStaffAttachment attach) {
        if (attach == null)
            sharedPreferences.putString("GROUP_STAFF_ATTACH", "");
        else
            sharedPreferences.putString("GROUP_STAFF_ATTACH", GsonUtil.beanToJson(attach));
    }

    /**
     * Returns a new empty attachment rather than null when nothing is stored, so callers need no
     * null check.
     */
    public GroupStaffAttachment getGroupStaffAttach() {
        String localJson = sharedPreferences.getString("GROUP_STAFF_ATTACH");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, GroupStaffAttachment.class);
        } else {
            return new GroupStaffAttachment();
        }
    }

    public void setUserFlag(LoginFlagBean flag) {
        if (flag == null)
            sharedPreferences.putString("LOGIN_FLAG", "");
        else
            sharedPreferences.putString("LOGIN_FLAG", GsonUtil.beanToJson(flag));
    }

    public LoginFlagBean getUserFlag() {
        String localJson = sharedPreferences.getString("LOGIN_FLAG");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, LoginFlagBean.class);
        } else {
            return new LoginFlagBean();
        }
    }

    public void setUserRoles(StaffInfoBean bean) {
        if (bean == null)
            sharedPreferences.putString("USER_ROLES", "");
        else
            sharedPreferences.putString("USER_ROLES", GsonUtil.beanToJson(bean));

        if (null != bean)
            SensorsUtils.setSuperProperties();
    }

    /**
     * Returns null when no roles are stored, for instance right after setLoginHotelBean has
     * removed them.
     */
    public StaffInfoBean getUserRoles() {
        String localJson = sharedPreferences.getString("USER_ROLES");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, StaffInfoBean.class);
        } else {
            return null;
        }
    }

    public String getUserInfo() {
        return sharedPreferences.getString("T_local_user");
    }

    /**
     * Selecting a hotel drops data tied to the previous one: the two home page caches, the IM
     * token and dispatch host, and the saved roles are removed, so they must be set again after
     * this call.
     */
    public void setLoginHotelBean(String json) {
        sharedPreferences.remove(LyConfig.LoginTAG.HOME_PAGE_SUMMARY_DATA_CACHE);
        sharedPreferences.remove(LyConfig.LoginTAG.HOME_PAGE_MENU_DATA_CACHE);
        sharedPreferences.putString("T_Login_Hotel_Bean_V2", json);
        sharedPreferences.remove("IM_TOKEN");
        sharedPreferences.remove("IM_DISPATCH_HOST");
        sharedPreferences.remove("USER_ROLES");
        if (!TextUtils.isEmpty(json))
            SensorsUtils.setSuperProperties();
    }

    public void setLoginGroupBean(String json) {
        sharedPreferences.putString("T_Login_Group_Bean", json);
    }

    public void setCmMessageTokenBean(String json) {
        sharedPreferences.putString("T_CM_ACCESS_TOKEN_BEAN", json);
    }

    public MessageToken getCmMessageTokenBean() {
        String localJson = sharedPreferences.getString("T_CM_ACCESS_TOKEN_BEAN");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, MessageToken.class);
        } else {
            return null;
        }
    }

    public ChooseHotel getLoginHotelBean() {
        String localJson = sharedPreferences.getString("T_Login_Hotel_Bean_V2");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, ChooseHotel.class);
        } else {
            return null;
        }
    }

    /**
     * Writes the same key as setLoginHotelBean but clears no caches, tokens or roles; null removes
     * the key, so getLoginHotelBean then returns null.
     */
    public void setChooseHotel(ChooseHotel bean) {
        if (null != bean)
            sharedPreferences.putString("T_Login_Hotel_Bean_V2", JsonUtils.toJson(bean));
        else
            sharedPreferences.remove("T_Login_Hotel_Bean_V2");
    }

    /**
     * Unlike getLoginHotelBean, an empty store yields a new ChooseGroup, not null.
     */
    public ChooseGroup getLoginGroupBean() {
        String localJson = sharedPreferences.getString("T_Login_Group_Bean");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, ChooseGroup.class);
        } else {
            return new ChooseGroup();
        }
    }

    public void setChooseGroup(ChooseGroup bean) {
        if (null != bean)
            sharedPreferences.putString("T_Login_Group_Bean", JsonUtils.toJson(bean));
        else
            sharedPreferences.remove("T_Login_Group_Bean");
    }

    public void setLimitPrice(HotelPriceBean bean) {
        if (null != bean)
            sharedPreferences.putString("LIMIT_PRICE", JsonUtils.toJson(bean));
        else
            sharedPreferences.remove("LIMIT_PRICE");
    }

    /**
     * The three price getters share one pattern: parse the stored JSON, or return null when the
     * key is empty or removed.
     */
    public HotelPriceBean getLimitPrice() {
        String localJson = sharedPreferences.getString("LIMIT_PRICE");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, HotelPriceBean.class);
        } else {
            return null;
        }
    }
    public void setHourRoomOrderLimitPrice(HotelPriceBean bean) {
        if (null != bean)
            sharedPreferences.putString("HOUR_ROOM_ORDER_LIMIT_PRICE", JsonUtils.toJson(bean));
        else
            sharedPreferences.remove("HOUR_ROOM_ORDER_LIMIT_PRICE");
    }

    public HotelPriceBean getHourRoomOrderLimitPrice() {
        String localJson = sharedPreferences.getString("HOUR_ROOM_ORDER_LIMIT_PRICE");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, HotelPriceBean.class);
        } else {
            return null;
        }
    }

    public void setStrongControlPrice(HotelPriceBean bean) {
        if (null != bean)
            sharedPreferences.putString("STRONG_CONTROL_PRICE", JsonUtils.toJson(bean));
        else
            sharedPreferences.remove("STRONG_CONTROL_PRICE");
    }

    public HotelPriceBean getStrongControlPrice() {
        String localJson = sharedPreferences.getString("STRONG_CONTROL_PRICE");
        if (!TextUtils.isEmpty(localJson)) {
            return JsonUtils.fromJson(localJson, HotelPriceBean.class);
        } else {
            return null;
        }
    }

    /**
     * An empty or null token removes the key rather than storing an empty string.
     */
    public void putIMToken(String accessToken) {
        if (!TextUtils.isEmpty(accessToken))
            sharedPreferences.putString("IM_TOKEN", accessToken);
        else
            sharedPreferences.remove("IM_TOKEN");
    }

    /**
     * Returns a format pattern with a %s slot for the amount, so a symbol of $ gives "$ %s"; with
     * no hotel stored, the money_sign resource is used instead.
     */
    public String getHotelSymbol() {
        ChooseHotel bean = instance.getLoginHotelBean();
        if (bean != null) {
            return bean.symbol + " %s";
        }
        return mContext.getString(R.string.money_sign);
    }

    /**
     * Returns the bare symbol without the %s slot, falling back to the money_sign_unit resource
     * when no hotel is stored.
     */
    public String getHotelSymbolUnit() {
        ChooseHotel bean = instance.getLoginHotelBean();
        if (bean != null) {
            return bean.symbol;
        }
        return mContext.getString(R.string.money_sign_unit);
    }

    /**
     * Returns null when no user JSON is stored, which is also the state after setUserInfo is
     * called with an empty string.
     */
    public UserInfo getUserInfoBean() {
        String result = getUserInfo();
        if (!TextUtils.isEmpty(result)) {
            return JsonUtils.fromJson(result, UserInfo.class);
        }

        return null;
    }

    /**
     * 获取cookie
     */
    public List<Cookie> getCookie() {
        // Reads the cookie store directly from the CookiePersistence preferences rather than the
        // cookie jar; each stored value must be a String, as the cast requires.
        SharedPreferences sp = mContext.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
        List<Cookie> cookies = new ArrayList<>(sp.getAll().size());
        for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
            String cookieString = (String) entry.getValue();
            // Entries that do not decode to a cookie are skipped, so the list may be shorter than
            // the store.
            Cookie cookie = new SerializableCookie().decode(cookieString);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }

        return cookies;
    }

    /**
     * 清除cookie
     */
    public void clearCookie() {
        // Clearing goes through the HTTP layer's cookie jar rather than the preferences file that
        // getCookie reads.
        CommParamsInterceptorUtil.getInstance().getCookieJar().clear();
    }

    /**
     * 业务开始时间
     */
    public void setJobTime(String time) {
        sharedPreferences.putString("T_JOB_TIME", time);
    }

    public String getJobTime() {
        return sharedPreferences.getString("T_JOB_TIME", "");
    }

    public void setJobStartDate(String time) {
        sharedPreferences.putString("T_JOB_STARTDATE", time);
    }

    public String getJobStartDate() {
        return sharedPreferences.getString("T_JOB_STARTDATE", "");
    }

    public void setJobEndDate(String time) {
        sharedPreferences.putString("T_JOB_ENDDATE", time);
    }

    public String getJobEndDate() {
        return sharedPreferences.getString("T_JOB_ENDDATE", "");
    }

    public void setJobBusinessDate(String time) {
        sharedPreferences.putString("T_JOB_BusinessDate", time);
    }

    public String getJobBusinessDate() {
        return sharedPreferences.getString("T_JOB_BusinessDate", "");
    }

    /**
     * Stored as the decimal text of the long, so getJobBusinessTime returns it as a string; for
     * example, 12345 becomes "12345".
     */
    public void setJobBusinessTime(long time) {
        sharedPreferences.putString("T_JOB_REQUEST_TIME", String.valueOf(time));
    }

    public String getJobBusinessTime() {
        return sharedPreferences.getString("T_JOB_REQUEST_TIME");
    }

    public void setLastTimePhone(String phone) {
        sharedPreferences.putString("T_Login_Last_Time_Phone", phone);
    }

    public String getLastTimePhone() {
        return sharedPreferences.getString("T_Login_Last_Time_Phone");
    }

    /**
     * Reads back as 0 through getChangeLang until a value is saved.
     */
    public void setChangeLang(int selection) {
        sharedPreferences.putInt("T_LoginSwitchLang", selection);
    }

    public int getChangeLang() {
        return sharedPreferences.getInt("T_LoginSwitchLang", 0);
    }

    public void setChangeTab(int selection) {
        sharedPreferences.putInt("T_MeSwitchLang", selection);
    }

    public int getChangeTab() {
        return sharedPreferences.getInt("T_MeSwitchLang", 0);
    }

    public void setSwitchMSG(int selection) {
        sharedPreferences.putInt("T_SwitchMSG", selection);
    }

    public int getSwitchMSG() {
        return sharedPreferences.getInt("T_SwitchMSG", 0);
    }

}
