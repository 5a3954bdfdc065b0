// Stands in for QuickSideBar's QuickSideBarTipsView: a bubble showing the touched letter at the
// finger's height.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QuickSideBarTipsView extends FrameLayout {
    private final TextView tipView;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.WHITE);
        // Colour and size are fixed here; the library reads them from the view's attributes.
        tipView.setBackgroundColor(0xFF3A6DC4);
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        addView(tipView, new LayoutParams(size, size, Gravity.END | Gravity.TOP));
    }

    public void setText(String text, int position, float y) {
        tipView.setText(text);
        tipView.setTranslationY(Math.max(0, y - tipView.getHeight() / 2f));
    }
}
