package com.ixdarex.common.customview.magicindicator.abs;

/**
 * A navigator driven by page changes, as the MagicIndicator library's IPagerNavigator.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
