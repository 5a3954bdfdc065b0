// Stands in for youth banner 1.4's OnBannerListener: a page was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
