/*
 * Resizes the banner's ViewPager to the height the adapter reports for a selected page; the
 * pager's params must be FrameLayout params, and reapplying them requests a new layout.
 */
package com.dorvimex.ui.base;

import android.widget.FrameLayout;

import com.dorvimex.zz.ui.adapter.BannerAdapter;

class BannerHeightListener implements BannerAdapter.OnBannerHeightListener {
    final BannerSwitchView banner;

    BannerHeightListener(BannerSwitchView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageSelected(int height) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) banner.viewPager.getLayoutParams();
        layoutParams.height = height;
        banner.viewPager.setLayoutParams(layoutParams);
    }
}
