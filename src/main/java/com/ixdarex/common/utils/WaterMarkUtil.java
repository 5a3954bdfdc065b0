/*
 * Builds the watermark text from the user that UserCenter returns and installs a drawable as the
 * view's foreground. The drawable then paints that text in a rotated grid over whatever the view
 * draws. Nothing is installed when the activity, the view or the user is missing, or when the
 * resulting text is empty.
 */
package com.ixdarex.common.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.ixdarex.common.bean.loginLib.UserInfo;
import com.ixdarex.common.db.UserCenter;

/**
 * Lays the signed-in user's name and the last four digits of the phone, tilted and repeated, over
 * a report view so screenshots show who took them.
 */
public final class WaterMarkUtil {

    private WaterMarkUtil() {
    }

    public static void showWatermarkView(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        UserInfo user = UserCenter.getInstance(activity).getUserInfoBean();
        String text = "";
        if (user != null) {
            // realName wins when it is non-empty; otherwise name is used even if null, and the
            // concatenation below turns a null into empty text.
            String name = !TextUtils.isEmpty(user.realName) ? user.realName : user.name;
            String mobile = user.mobile == null ? "" : user.mobile;
            // For mobile "12345678" the suffix is " 5678"; a mobile with fewer than four
            // characters adds nothing.
            text = (name == null ? "" : name)
                    + (mobile.length() >= 4 ? " " + mobile.substring(mobile.length() - 4) : "");
        }
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // scaledDensity makes the 14-unit text size follow the user's font scale.
        view.setForeground(new WaterMarkDrawable(text, view.getResources().getDisplayMetrics().scaledDensity));
    }

    private static final class WaterMarkDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        WaterMarkDrawable(String text, float scaledDensity) {
            this.text = text;
            // Alpha 0x14 of 0xFF, about 8% opaque black.
            paint.setColor(Color.parseColor("#14000000"));
            paint.setTextSize(14 * scaledDensity);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float textWidth = paint.measureText(text);
            // Columns are spaced one text width plus four text heights apart, and rows six text
            // heights apart.
            float stepX = textWidth + paint.getTextSize() * 4;
            float stepY = paint.getTextSize() * 6;
            canvas.save();
            canvas.rotate(-30, bounds.centerX(), bounds.centerY());
            // The canvas is rotated about the centre, so the loops cover a square reaching one
            // diagonal out from the centre, which keeps the tilted grid over every corner.
            // Example: a 300×400 bounds gives a diagonal of 500, so rows run from centerY-500 to
            // centerY+500.
            int diagonal = (int) Math.hypot(bounds.width(), bounds.height());
            for (float y = bounds.centerY() - diagonal; y < bounds.centerY() + diagonal; y += stepY) {
                for (float x = bounds.centerX() - diagonal; x < bounds.centerX() + diagonal; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // TRANSLUCENT because only the text is painted and the rest of the bounds stays
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
