// Stands in for the SuperRecyclerView library's ImageUtils: unit conversion for its headers.
package com.superrecycleview.superlibrary.utils;

import android.content.Context;

public class ImageUtils {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
