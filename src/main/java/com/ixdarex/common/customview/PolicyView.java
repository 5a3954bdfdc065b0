/*
 * Composite row holding a point label and a content label, inflated from view_policy_layout, with
 * setters for their text, their colors and the point's visibility.
 */
package com.ixdarex.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarex.common.R;

public class PolicyView extends LinearLayout {


    private TextView contentView;
    private TextView pointView;
    private Context mContext;

    public PolicyView(Context context) {
        this(context,null);
    }

    public PolicyView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PolicyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    private void initView() {
        // With attachToRoot true, the layout's views are added into this LinearLayout, so view is
        // this view and the lookups search its new children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_policy_layout, this,true);
        contentView=(TextView)view.findViewById(R.id.content_tv);
        pointView=(TextView)view.findViewById(R.id.point_tv);
    }

    public void setContent(String content){
        // The setters forward straight to the TextViews found in initView during construction.
        contentView.setText(content);
    }

    public void setPointView(String pointStr){
        pointView.setText(pointStr);
    }

    public void setPointColor(int color){
        pointView.setTextColor(color);
    }

    public void setContentColor(int color){
        contentView.setTextColor(color);
    }

    /**
     * GONE is used rather than INVISIBLE, so a hidden point takes no space in the row.
     */
    public void isShowPointView(boolean isShow){
        if (isShow){
            pointView.setVisibility(View.VISIBLE);
        }else {
            pointView.setVisibility(View.GONE);
        }
    }
}
