/*
 * Binds search results to rows that use the same layout as the full country list. The activity
 * fills it through setDataList. Each holder first finds its views, then binds a bean and reports
 * taps to the listener set with setCountryCodeItemListener. It has no section headers or row
 * positions of its own, so a click passes the bound bean straight to the listener.
 */
package com.beldavik.pms.login.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdarex.common.utils.GlideUtils;
import com.beldavik.pms.login.R;
import com.beldavik.pms.login.activity.CountryCodeActivity;
import com.beldavik.pms.login.bean.CountryCodeBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.superrecycleview.superlibrary.adapter.BaseRecyclerAdapter;
import com.superrecycleview.superlibrary.adapter.CommonHolder;

import de.hdodenhof.circleimageview.CircleImageView;

public class CountryCodeSearchAdapter  extends BaseRecyclerAdapter<CountryCodeBean> {

    private CountryCodeActivity.CountryCodeItemListener countryCodeItemListener;

    public void setCountryCodeItemListener(CountryCodeActivity.CountryCodeItemListener countryCodeItemListener) {
        this.countryCodeItemListener = countryCodeItemListener;
    }

    @Override
    public CommonHolder<CountryCodeBean> setViewHolder(ViewGroup parent, int viewType) {
        // A new holder is built for each view the library asks for; the parent's context is used
        // for inflation.
        return new CountryCodeHolder(parent.getContext(), parent);
    }

    class CountryCodeHolder extends CommonHolder<CountryCodeBean>{
        private Context context;
        public CircleImageView nationFlagIv;
        public TextView flagTv, nationTv, codeTv;
        public CountryCodeHolder(Context context, ViewGroup parent) {
            // Inflates the same row layout as the full list, so both lists share view ids and look
            // the same.
            super(context, parent, R.layout.item_country_code_content);
            this.context = context;
        }

        @Override
        public void findViews(View itemView) {
            // Gives the row its pressed-state background, as the full list's holder does.
            itemView.setBackgroundResource(R.drawable.shape_recycler_item_click_effect);
            nationFlagIv = (CircleImageView) itemView.findViewById(R.id.national_flag_iv);
            flagTv = (TextView) itemView.findViewById(R.id.flag_tv);
            nationTv = (TextView) itemView.findViewById(R.id.nation_tv);
            codeTv = (TextView) itemView.findViewById(R.id.code_tv);
        }

        @Override
        public void bindData(CountryCodeBean countryCodeBean) {
            // Relies on findViews having run for this holder; before that the view fields are
            // null.
            nationTv.setText(countryCodeBean.getChinaName());
            flagTv.setText(countryCodeBean.getEnglishName());
            codeTv.setText(countryCodeBean.getNumber());
            // Loads the flag from the assets by flag code, the same way as the full list.
            GlideUtils.loadLocalRes("file:///android_asset/nation_flags/" + countryCodeBean.getFlag() + ".png",  nationFlagIv, null);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (countryCodeItemListener != null){
                        // Passes the bean captured at bind time, so the result matches the row as
                        // it was shown.
                        countryCodeItemListener.onItenClick(countryCodeBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }
    }

}
