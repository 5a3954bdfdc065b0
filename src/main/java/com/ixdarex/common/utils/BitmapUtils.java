package com.ixdarex.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;

import com.ixdarex.common.callback.StatusCallback;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * The bitmap as JPEG, Base64 without line breaks.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The view as currently laid out, drawn into a new bitmap.
     */
    public static Bitmap getViewBp(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes title and the current time ("yyyy-MM-dd HH:mm") in color at textSize sp onto the
     * lower left of the image at filePath, saving it in place. Runs off the calling thread;
     * callback.success gets filePath, callback.fail runs when the file can't be read or written.
     */
    public static void addTimeWatermark(final Context context, final String filePath, final String title,
                                        final int color, final float textSize,
                                        final StatusCallback<String> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap source = BitmapFactory.decodeFile(filePath);
                    if (source == null) {
                        callback.fail();
                        return;
                    }
                    Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
                    source.recycle();
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(color);
                    paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                            context.getResources().getDisplayMetrics()));
                    float margin = paint.getTextSize();
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
                    float timeY = bitmap.getHeight() - margin;
                    canvas.drawText(time, margin, timeY, paint);
                    if (title != null && !title.isEmpty()) {
                        canvas.drawText(title, margin, timeY - paint.getTextSize() * 1.3f, paint);
                    }
                    try (OutputStream out = new FileOutputStream(filePath)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    bitmap.recycle();
                    callback.success(filePath);
                } catch (Exception e) {
                    LogUtils.e("addTimeWatermark", e.getMessage());
                    callback.fail();
                }
            }
        }).start();
    }
}
