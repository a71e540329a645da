/*
 * Turns a tap on a banner item into onPageTapped on the banner's page listener, passing the
 * banner's stored currentPage; with no listener set the tap is ignored.
 */
package com.dorvimex.ui.base;

import com.dorvimex.zz.ui.adapter.BannerAdapter;

class BannerImageTapListener implements BannerAdapter.OnBannerImageTapListener {
    final BannerSwitchView banner;

    BannerImageTapListener(BannerSwitchView banner) {
        this.banner = banner;
    }

    @Override
    public void onItemClick() {
        if (banner.pageListener != null) {
            banner.pageListener.onPageTapped(banner.currentPage);
        }
    }
}
