/*
 * Binds the flattened country list to rows and to sticky section headers built on the label
 * setListener stores on each bean. The header id comes from the first character of that label, so
 * consecutive rows with the same label share one header. Row clicks go to the listener set with
 * setCountryCodeItemListener, and nothing happens until one is set.
 */
package com.beldavik.pms.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdarex.common.utils.GlideUtils;
import com.beldavik.pms.login.R;
import com.beldavik.pms.login.activity.CountryCodeActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import de.hdodenhof.circleimageview.CircleImageView;

public class CountryCodeAdapter extends CountryCodeListAdapter<CountryCodeAdapter.CountryCodeContentHolder> implements StickyRecyclerHeadersAdapter<CountryCodeAdapter.CountryCodeHeaderHolder> {
    private Context context;
    private CountryCodeActivity.CountryCodeItemListener countryCodeItemListener;

    public void setCountryCodeItemListener(CountryCodeActivity.CountryCodeItemListener countryCodeItemListener) {
        this.countryCodeItemListener = countryCodeItemListener;
    }

    public CountryCodeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CountryCodeContentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code_content, parent, false);
        return new CountryCodeContentHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryCodeContentHolder holder, final int position) {
        // Both name columns and the number come straight from the bean at this position.
        holder.nationTv.setText(getItem(position).getChinaName());
        holder.flagTv.setText(getItem(position).getEnglishName());
        holder.codeTv.setText(getItem(position).getNumber());
        // The flag image is loaded from the app assets, from a file named after the flag code, for
        // example flag "CN" reads nation_flags/CN.png.
        GlideUtils.loadLocalRes("file:///android_asset/nation_flags/" + getItem(position).getFlag() + ".png",  holder.nationFlagIv, null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryCodeItemListener != null){
                    // Uses the position captured when this row was bound to look up the item.
                    countryCodeItemListener.onItenClick(getItem(position));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the label's first character, so section "A" gets
        // id 65; the group-0 label's id comes from its first character.
        return getItem(position).getFirstLetter().charAt(0);
    }

    @Override
    public CountryCodeHeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code_header, parent, false);
        return new CountryCodeHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(CountryCodeHeaderHolder holder, int position) {
        // The header shows the full label, so the group-0 section shows the whole localized
        // string.
        holder.headerTv.setText(getItem(position).getFirstLetter());
    }

    class CountryCodeContentHolder extends RecyclerView.ViewHolder {
        public CircleImageView nationFlagIv;
        public TextView flagTv, nationTv, codeTv;

        public CountryCodeContentHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundResource(R.drawable.shape_recycler_item_click_effect);
            nationFlagIv = (CircleImageView) itemView.findViewById(R.id.national_flag_iv);
            flagTv = (TextView) itemView.findViewById(R.id.flag_tv);
            nationTv = (TextView) itemView.findViewById(R.id.nation_tv);
            codeTv = (TextView) itemView.findViewById(R.id.code_tv);
        }
    }

    class CountryCodeHeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerTv;

        public CountryCodeHeaderHolder(View itemView) {
            super(itemView);
            headerTv = (TextView) itemView.findViewById(R.id.header_tv);
        }
    }
}
