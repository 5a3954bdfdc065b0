/*
 * Shows the hotel's notification settings: a master switch for new-message notices and a list of
 * five notice categories, each with its own on/off state. doBusiness asks the presenter for the
 * notice map, and onGetNoticeList turns that map into NoticeBody rows while also deciding the
 * master switch's state. Toggling the master switch or a row sends a switch request for the
 * logged-in hotel, and onGetNoticeSwitch reloads the list afterwards. The master switch keeps its
 * state in its view tag, which holds the drawable id currently shown.
 */
package com.beldavik.pms.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdarex.common.bean.home.ChooseHotel;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.mvp.MvpBaseActivity;
import com.ixdarex.common.utils.SensorsUtils;
import com.ixdarex.common.utils.ToastUtils;
import com.beldavik.pms.home.R;
import com.beldavik.pms.home.adapter.MessageSettingsAdapter;
import com.beldavik.pms.home.presenter.MessageSettingsPresenter;
import com.beldavik.pms.home.view.IMessageSettingsView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MessageSettingsActivity extends MvpBaseActivity<IMessageSettingsView, MessageSettingsPresenter> implements IMessageSettingsView {


    RecyclerView recyclerView;
    private MessageSettingsAdapter messageSettingsAdapter;
    RelativeLayout sysNotice_rl;
    TextView sys_sw_daily_mode;
    List<NoticeBody> mDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One row of the list. enable holds the server's status string, treated as on when it is "1";
     * type is the code sent with a switch request; hasChecked copies the master switch state.
     */
    public static class NoticeBody {
        public String name;
        public String nameZh;
        public String typeName;
        public int type;
        public String enable;
        public boolean hasChecked = true;
    }

    @Override
    public MessageSettingsPresenter createPresenter() {
        return new MessageSettingsPresenter(this);
    }

    @Override
    public void showProgress(int msgRes) {
        showProgressHUD(msgRes);
    }


    @Override
    public void onCompleted(int msgRes) {
        dismissProgressHUD(msgRes);
    }


    @Override
    public void onError(Throwable e, int msgRes) {
        dismissProgressHUD(msgRes);
        if (!TextUtils.isEmpty(e.getMessage())) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_settings;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // initUI must run before setAdapter, which uses the recyclerView and sys_sw_daily_mode
        // found there.
        initTitleBar();
        initUI();
        setAdapter();
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void doBusiness() {
        getPresenter().requestNoticieList(true);
    }


    @Override
    public void onWidgetClick(View view) {

    }

    private void initUI() {

        sysNotice_rl = (RelativeLayout) findView(R.id.sysNotice_rl);
        sys_sw_daily_mode = (TextView) findView(R.id.sys_sw_daily_mode);
        mCommonTitleBar.setCenterTextView(getString(R.string.massage_setup));
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    void setAdapter() {
        messageSettingsAdapter = new MessageSettingsAdapter();
        recyclerView.setAdapter(messageSettingsAdapter);
        // The hotel is read once here, and both listeners below send this hotel's id with every
        // request.
        ChooseHotel chooseHotel = UserCenter.getInstance(this).getLoginHotelBean();

        // A row toggle sends the opposite of its current value: enable "1" sends "2", and anything
        // else, including null, sends "1".
        messageSettingsAdapter.setDailyConfigOnCheckedChangeListener((pin, position) ->
                getPresenter().requestNoticieSwitch(pin.type, "1".equals(pin.enable) ? "2" : "1", String.valueOf(chooseHotel.id)));

        // The tag starts as the closed drawable id; the click handler and createDatalist compare
        // against it to learn the current state.
        sys_sw_daily_mode.setTag(R.drawable.ic_notice_close);
        sys_sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_close);
        sys_sw_daily_mode.setOnClickListener(v -> {
            SensorsUtils.setViewNameProperties(v, "接收新消息通知");
            // The tag and drawable flip at once, before any answer from the server. The master
            // switch always sends type 1, with "1" to open and "2" to close.
            if ((int) sys_sw_daily_mode.getTag() == R.drawable.ic_notice_close) {
                sys_sw_daily_mode.setTag(R.drawable.ic_notice_open);
                sys_sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_open);
                getPresenter().requestNoticieSwitch(1, "1", String.valueOf(chooseHotel.id));
            } else {
                sys_sw_daily_mode.setTag(R.drawable.ic_notice_close);
                sys_sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_close);
                getPresenter().requestNoticieSwitch(1, "2", String.valueOf(chooseHotel.id));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public void onGetNoticeList(Map<String, String> map, boolean isFirst) {
        if (map == null)
            return;
        // Rebuilding the rows also resets the master switch from the map, so every reload can
        // change it.
        mDataList = createDatalist(map, isFirst);
        messageSettingsAdapter.setDataList(mDataList);
        messageSettingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetNoticeSwitch(int type, String enable) {
        // Type 1 is the master switch. Its state is stored in UserCenter as 1 or 0 and the list is
        // reloaded as a first load, while other types reload with isFirst false.
        if (type == 1) {
            if ("1".equals(enable)) {
                sys_sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_open);
                UserCenter.getInstance(this).setSwitchMSG(1);
            } else {
                sys_sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_close);
                UserCenter.getInstance(this).setSwitchMSG(0);
            }
            getPresenter().requestNoticieList(true);
        } else {
            getPresenter().requestNoticieList(false);
        }
    }

    List<NoticeBody> createDatalist(Map<String, String> map, boolean isFirst) {
        boolean isOpen;
        int isSw = UserCenter.getInstance(this).getSwitchMSG();
        // The switch shows open if switchState says so or the stored switch is 1. For example, a
        // stored 0 and a map with no "1" value on a first load give closed.
        if (switchState(map, isFirst) || isSw == 1) {
            sys_sw_daily_mode.setTag(R.drawable.ic_notice_open);
            sys_sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_open);
        } else {
            sys_sw_daily_mode.setTag(R.drawable.ic_notice_close);
            sys_sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_close);
        }
        // Every row's hasChecked copies this one value, so all rows follow the master switch.
        isOpen = (int) sys_sw_daily_mode.getTag() == R.drawable.ic_notice_open ? true : false;
        List<NoticeBody> list = new ArrayList<>();
        // Rows appear in a fixed order with type codes 2, 3, 5, 6 and 7, and a key missing from
        // the map leaves that row's enable null.
        NoticeBody orderNotice = new NoticeBody();
        String orderStatus = map.get("noticeOrder");
        orderNotice.name = getString(R.string.order_dynamic);
        orderNotice.nameZh = "订单动态";
        orderNotice.typeName = "noticeOrder";
        orderNotice.enable = orderStatus;
        orderNotice.hasChecked = isOpen;
        orderNotice.type = 2;

        list.add(orderNotice);

        NoticeBody eventNotice = new NoticeBody();
        String eventStatus = map.get("noticeEvent");
        eventNotice.name = getString(R.string.reminder_affair);
        eventNotice.nameZh = "提醒事项";
        eventNotice.typeName = "noticeEvent";
        eventNotice.enable = eventStatus;
        eventNotice.hasChecked = isOpen;
        eventNotice.type = 3;
        list.add(eventNotice);

        NoticeBody channelChatNotice = new NoticeBody();
        String channelChatStatus = map.get("noticeChannelChat");
        channelChatNotice.name = getString(R.string.ota_chatroom);
        channelChatNotice.nameZh = "渠道聊天室";
        channelChatNotice.typeName = "noticeChannelChat";
        channelChatNotice.enable = channelChatStatus;
        channelChatNotice.hasChecked = isOpen;
        channelChatNotice.type = 5;
        list.add(channelChatNotice);

        NoticeBody directConnectNotice = new NoticeBody();
        String directConnectStatus = map.get("noticeDirectConnectionDynamic");
        directConnectNotice.name = getString(R.string.home_direct_connect);
        directConnectNotice.nameZh = "直连动态";
        directConnectNotice.typeName = "noticeDirectConnectionDynamic";
        directConnectNotice.enable = directConnectStatus;
        directConnectNotice.hasChecked = isOpen;
        directConnectNotice.type = 6;

        list.add(directConnectNotice);

        NoticeBody guestRoomNotice = new NoticeBody();
        String guestRoomStatus = map.get("noticeGuestRoomMessage");
        guestRoomNotice.name = getString(R.string.guest_room_event);
        guestRoomNotice.nameZh = "客房消息";
        guestRoomNotice.typeName = "noticeGuestRoomMessage";
        guestRoomNotice.enable = guestRoomStatus;
        guestRoomNotice.hasChecked = isOpen;
        guestRoomNotice.type = 7;
        list.add(guestRoomNotice);

        return list;
    }

    /**
     * On a first load the result is whether any map value is "1". On later loads it is always
     * true, because state starts true. For example, a reload with every value "2" still returns
     * true, so createDatalist shows the switch open.
     */
    private boolean switchState(Map<String, String> map, boolean isFirst) {
        boolean isSwitch = false;
        boolean state = true;
        for (String string : map.values()) {
            if ("1".equals(string)) {
                isSwitch = true;
                break;
            }
        }

        if (isFirst) {
            state = isSwitch;
        } else {
            state = state || isSwitch;
        }
        return state;
    }
}
