/*
 * Binds notice-setting rows into a RecyclerView, each row showing a name and an on/off toggle
 * drawn as a background image. The toggle's current state lives in the view's tag as a drawable
 * resource id. A click flips the tag and the background locally, then passes the row's bean and
 * the pre-click drawable id to the listener given to setDailyConfigOnCheckedChangeListener. The
 * click handler calls that listener directly, so one must be set before any toggle can be clicked.
 */
package com.beldavik.pms.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarex.common.utils.SensorsUtils;
import com.beldavik.pms.home.R;
import com.beldavik.pms.home.activity.MessageSettingsActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

public class MessageSettingsAdapter extends BaseRecyclerAdapter {
    private DailyConfigOnCheckedChangeListener dailyConfigOnCheckedChangeListener;

    @Override
    public CommonHolder setViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder and row layout.
        return new MemeberHolder(parent.getContext(), parent);
    }

    public DailyConfigOnCheckedChangeListener getDailyConfigOnCheckedChangeListener() {
        return dailyConfigOnCheckedChangeListener;
    }

    public void setDailyConfigOnCheckedChangeListener(DailyConfigOnCheckedChangeListener dailyConfigOnCheckedChangeListener) {
        this.dailyConfigOnCheckedChangeListener = dailyConfigOnCheckedChangeListener;
    }

    public interface DailyConfigOnCheckedChangeListener {
        /**
         * systemFlag is a drawable resource id, either ic_notice_open or ic_notice_close, not a
         * 0/1 value.
         */
        void onCheckedChanged(MessageSettingsActivity.NoticeBody message, int systemFlag);
    }

    class MemeberHolder extends CommonHolder<MessageSettingsActivity.NoticeBody> {
        TextView daily_config_title;
        TextView sw_daily_mode;

        public MemeberHolder(Context context, ViewGroup viewGroup) {
            super(context, viewGroup, R.layout.item_message_settings_config);
        }

        @Override
        public void findViews(View view) {
            daily_config_title = view.findViewById(R.id.daily_config_title);
            sw_daily_mode = view.findViewById(R.id.sw_daily_mode);
        }

        @Override
        public void bindData(MessageSettingsActivity.NoticeBody bean) {

            daily_config_title.setText(bean.name);
            itemView.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
            // enable is compared as the string "1", so any other value, null included, shows the
            // closed image.
            if ("1".equals(bean.enable)) {
                sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_open);
                // The tag mirrors the background so the click handler can read the current state
                // without consulting the bean.
                sw_daily_mode.setTag(R.drawable.ic_notice_open);
            } else {
                sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_close);
                sw_daily_mode.setTag(R.drawable.ic_notice_close);
            }
            // Rows without hasChecked keep showing their state but do not react to clicks.
            if (bean.hasChecked) {
                sw_daily_mode.setClickable(true);
                sw_daily_mode.setEnabled(true);
            } else {
                sw_daily_mode.setClickable(false);
                sw_daily_mode.setEnabled(false);
            }
            sw_daily_mode.setOnClickListener(v -> {
                // the listener receives the state from before the toggle
                int flag = (int) sw_daily_mode.getTag();
                if (flag == R.drawable.ic_notice_close) {
                    sw_daily_mode.setTag(R.drawable.ic_notice_open);
                    sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_open);
                } else {
                    sw_daily_mode.setTag(R.drawable.ic_notice_close);
                    sw_daily_mode.setBackgroundResource(R.drawable.ic_notice_close);
                }
                SensorsUtils.setViewNameProperties(v,bean.nameZh);
                // bean.enable is not changed here, so the bean and the shown state differ until
                // the listener or a rebind brings them back in line.
                dailyConfigOnCheckedChangeListener.onCheckedChanged(bean, flag);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
