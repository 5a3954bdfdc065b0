// Stands in for QuickSideBar's QuickSideBarView: a column of letters; touching or dragging over it
// reports the letter under the finger.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bigkoo.quicksidebar.listener.OnQuickSideBarTouchListener;

import java.util.ArrayList;
import java.util.List;

public class QuickSideBarView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts empty, so nothing is drawn until setLetters is called; the library starts with its
     * own letter list.
     */
    private List<String> letters = new ArrayList<>();
    private OnQuickSideBarTouchListener listener;
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Colour and text size are fixed and the attributes go unread here, unlike the library,
        // which takes them from the layout's attributes.
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLetters(List<String> letters) {
        this.letters = letters == null ? new ArrayList<>() : letters;
        invalidate();
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return letters.isEmpty() ? 0 : getHeight() / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        for (int i = 0; i < letters.size(); i++) {
            paint.setFakeBoldText(i == choose);
            canvas.drawText(letters.get(i), getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) return false;
        int index = (int) (event.getY() / itemHeight());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) listener.onLetterTouching(false);
                break;
            default:
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index, itemHeight() * index + getTop());
                    }
                }
                if (listener != null) listener.onLetterTouching(true);
                break;
        }
        invalidate();
        return true;
    }
}
