/*
 * A ClickableSpan whose click only reports a view click to the Sensors analytics helper.
 * NoCopySpan keeps it from being copied along with its text.
 */
package com.ixdarex.common.utils;

import android.text.NoCopySpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class NoRefCopySpan extends ClickableSpan implements NoCopySpan {
    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }
}
