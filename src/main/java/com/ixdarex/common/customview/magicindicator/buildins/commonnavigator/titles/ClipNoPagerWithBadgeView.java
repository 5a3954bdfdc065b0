/*
 * Title view that builds a new badge TextView from a MagicTitleBean each time one is set. It hands
 * the badge and its layout params to the superclass's setBadge. A null bean, or one that does not
 * ask for unread, passes null for both.
 */
package com.ixdarex.common.customview.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdarex.common.R;
import com.ixdarex.common.bean.MagicTitleBean;

/**
 * A ClipPagerWithBadgeView whose badge shows the unread count of its MagicTitleBean.
 */
public class ClipNoPagerWithBadgeView extends ClipPagerWithBadgeView {

    public ClipNoPagerWithBadgeView(Context context, int type) {
        super(context, type);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Shows the unread badge when the bean asks for it: the count, or a dot for 0. */
    public void setMagicTitleBean(MagicTitleBean bean) {
        if (bean == null || !bean.isShowUnRead()) {
            setBadge(null, null);
            return;
        }
        TextView badge = new TextView(getContext());
        badge.setBackgroundResource(R.drawable.shape_badge_red);
        badge.setTextColor(getResources().getColor(R.color.colorWhite));
        badge.setTextSize(10);
        badge.setGravity(Gravity.CENTER);
        int count = bean.getUnReadNum();
        // Counts above 99 read "99+". A zero or negative count leaves the text empty, which gives
        // a plain dot.
        badge.setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
        // Badge height in px: at density 3 a count gives 48 and the dot 24.
        int size = (int) (getResources().getDisplayMetrics().density * (count > 0 ? 16 : 8));
        // A count badge widens with its text while the dot stays square; setMinWidth keeps a
        // one-digit badge no narrower than it is tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                count > 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : size, size);
        badge.setMinWidth(size);
        params.gravity = Gravity.TOP;
        setBadge(badge, params);
    }
}
